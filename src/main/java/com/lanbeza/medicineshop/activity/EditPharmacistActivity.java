/*
 * Edits one pharmacist record passed in through the intent: it shows the name, the certificate
 * photo and the signature. The user can replace the certificate through an image picker, or draw a
 * signature in a dialog; each image is uploaded and the returned URL is stored on the shared
 * Pharmacist object. Either image can be cleared, and the record can be saved or deleted by HTTP
 * POST. Replies come back as events on the main thread, matched by class and request name. Save is
 * enabled only while both image URLs are non-empty.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Pharmacist;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.ImageUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.kyanogen.signatureview.SignatureView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPharmacistActivity extends BaseActivity {
    private static final String TAG = EditPharmacistActivity.class.getSimpleName();
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.pharmacist_name)
    TextView mPharmacistName;
    @BindView(R.id.certificate_image)
    ImageView mCertificateImage;
    @BindView(R.id.signature_image)
    ImageView mSignatureImage;
    @BindView(R.id.delete_pharmacist)
    TextView mDeletePharmacist;
    @BindView(R.id.save_pharmacist)
    TextView mSavePharmacist;
    @BindView(R.id.del_certificate_image)
    ImageView mDelCertificateImage;
    @BindView(R.id.del_signature_image)
    ImageView mDelSignatureImage;
    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    private final int REQUEST_CERTIFICATE = 1;
    /**
     * Shared state for the whole screen. init sets it before any click can happen. Uploads and the
     * clear buttons change its URLs, and savePharmacist sends its current values.
     */
    private Pharmacist pharmacist;

    @OnClick({R.id.common_back,R.id.certificate_image,R.id.signature_image,R.id.del_certificate_image,R.id.del_signature_image,R.id.save_pharmacist,R.id.delete_pharmacist})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.certificate_image:
                // The picked image comes back in onActivityResult under REQUEST_CERTIFICATE.
                ImagePickerActivity.startImagePicker(this, REQUEST_CERTIFICATE);
                break;
            case R.id.del_certificate_image:
                mCertificateImage.setImageBitmap(null);
                mDelCertificateImage.setVisibility(View.GONE);
                mCertificateImage.setEnabled(true);
                pharmacist.setPharmacistCertificatePhoto("");
                setSaveBtn();
                break;
            case R.id.del_signature_image:
                mSignatureImage.setImageBitmap(null);
                mDelSignatureImage.setVisibility(View.GONE);
                mSignatureImage.setEnabled(true);
                pharmacist.setPharmacistSignUrl("");
                setSaveBtn();
                break;
            case R.id.signature_image:
                showSignatureDialog();
                break;
            case R.id.delete_pharmacist:
                showDelPharmacistDialog();
                break;
            case R.id.save_pharmacist:
                savePharmacist();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading indicator; onEvent closes it when the reply arrives. The request is tagged
     * with this class and PHARMACIST_EDIT, which is how onEvent picks out the reply.
     */
    private void savePharmacist() {
        showLoading();
        String url = "https://gateway.pharmacy-service.example/hospital-agent-service/pharmacist/edit";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", pharmacist.getId());
        params.put("pharmacistName", pharmacist.getPharmacistName());
        params.put("pharmacistCertificatePhoto", pharmacist.getPharmacistCertificatePhoto());
        params.put("pharmacistSignUrl", pharmacist.getPharmacistSignUrl());
        HttpUtil.post(EditPharmacistActivity.class, "PHARMACIST_EDIT", url, params);
    }

    /**
     * A cancel or confirm dialog. Only the confirm button sends the delete request, before
     * dismissing.
     */
    private void showDelPharmacistDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        final Dialog dialog = DialogUtil.showDialog(this, view);
        TextView textView = view.findViewById(R.id.common_content);
        textView.setText("是否删除该药师信息？");
        Button left = view.findViewById(R.id.common_left_btn);
        Button right = view.findViewById(R.id.common_right_btn);
        left.setText("取消");
        right.setText("确定");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePharmacist();
                dialog.dismiss();
            }
        });
    }

    /**
     * No loading indicator is shown for this request. onEvent still calls closeLoading when the
     * PHARMACIST_DEL reply arrives.
     */
    private void deletePharmacist() {
        String url = "https://gateway.pharmacy-service.example/hospital-agent-service/pharmacist/del";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", pharmacist.getId());
        HttpUtil.post(EditPharmacistActivity.class, "PHARMACIST_DEL", url, params);
    }


    @Override
    public void onNetworkStatusChange(boolean connected) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CERTIFICATE) {
                String imagePath = data.getStringExtra("imagePath");
                String url = "https://gateway.pharmacy-service.example/hospital-basicdata-service/files-open/upload";
                ImageUtil.uploadImage(url, imagePath, new ImageUtil.UploadCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onComplete(String respUrl, String respDesc) {
                        // On upload completion the server URL replaces the stored certificate.
                        // Disabling the image stops a tap from reopening the picker until the user
                        // clears it.
                        closeLoading();
                        pharmacist.setPharmacistCertificatePhoto(respUrl);
                        LogUtil.e(TAG, "onComplete:respUrl>>" + respUrl + "    respDesc>>" + respDesc);
                        Glide.with(EditPharmacistActivity.this).load(respUrl).into(mCertificateImage);
                        mDelCertificateImage.setVisibility(View.VISIBLE);
                        mCertificateImage.setEnabled(false);
                        setSaveBtn();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pharmacist);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCommonTitle.setText("编辑药师");
        // The Pharmacist is read from the serializable extra named pharmacist.
        pharmacist = (Pharmacist) getIntent().getSerializableExtra("pharmacist");
        mPharmacistName.setText(pharmacist.getPharmacistName());
        String pharmacistCertificatePhoto = pharmacist.getPharmacistCertificatePhoto();
        String pharmacistSignUrl = pharmacist.getPharmacistSignUrl();
        Glide.with(this).load(pharmacistCertificatePhoto).into(mCertificateImage);
        Glide.with(this).load(pharmacistSignUrl).into(mSignatureImage);
        // The clear button is shown, and the image locked, only for a non-empty URL. For example,
        // with a certificate URL but an empty signature, the certificate is locked, the signature
        // stays tappable, and Save starts disabled.
        if (!TextUtils.isEmpty(pharmacistCertificatePhoto)) {
            mDelCertificateImage.setVisibility(View.VISIBLE);
            mCertificateImage.setEnabled(false);
        }
        if (!TextUtils.isEmpty(pharmacistSignUrl)) {
            mDelSignatureImage.setVisibility(View.VISIBLE);
            mSignatureImage.setEnabled(false);
        }
        setSaveBtn();
    }

    private void setSaveBtn() {
        // Example: a certificate URL and an empty signature give false, so Save is disabled. Once
        // the signature upload sets its URL, the next call enables Save.
        mSavePharmacist.setEnabled(!TextUtils.isEmpty(pharmacist.getPharmacistCertificatePhoto()) &&
                !TextUtils.isEmpty(pharmacist.getPharmacistSignUrl()));
    }

    /**
     * Opens a bottom sheet that slides in, with a drawing view set to pen size 20. Close, clear
     * and commit each act on the same dialog.
     */
    private void showSignatureDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_signature, null);
        final Dialog dialog = DialogUtil.showDialog(this, view);
        final View signature = view.findViewById(R.id.signature);
        final Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        signature.clearAnimation();
        signature.setAnimation(bottomIn);
        final SignatureView signatureView = view.findViewById(R.id.signature_view);
        signatureView.setPenSize(20);
        view.findViewById(R.id.signature_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal waits for the slide-out animation to end, so the animation is visible
                // before the dialog goes.
                final Animation bottomOut = AnimationUtils.loadAnimation(EditPharmacistActivity.this, R.anim.bottom_out);
                bottomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                signature.clearAnimation();
                signature.startAnimation(bottomOut);
            }
        });
        view.findViewById(R.id.signature_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing an already empty canvas does nothing.
                if (signatureView.isBitmapEmpty()) {
                    return;
                }
                signatureView.clearCanvas();
            }
        });
        view.findViewById(R.id.signature_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank canvas cannot be committed. Otherwise the dialog closes first, then the
                // drawn bitmap is written to a file whose path is uploaded.
                if (signatureView.isBitmapEmpty()) {
                    return;
                }
                dialog.dismiss();
                Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                File f = ImageUtil.saveImage(EditPharmacistActivity.this, signatureBitmap);
                String url = "https://gateway.pharmacy-service.example/hospital-basicdata-service/files-open/upload";
                ImageUtil.uploadImage(url, f.getAbsolutePath(), new ImageUtil.UploadCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onComplete(String respUrl, String respDesc) {
                        closeLoading();
                        // Same completion steps as the certificate upload: store the URL, show the
                        // image, lock it, show its clear button, and re-check Save.
                        pharmacist.setPharmacistSignUrl(respUrl);
                        LogUtil.e(TAG, "onComplete:respUrl>>" + respUrl + "    respDesc>>" + respDesc);
                        Glide.with(EditPharmacistActivity.this).load(respUrl).into(mSignatureImage);
                        mSignatureImage.setEnabled(false);
                        mDelSignatureImage.setVisibility(View.VISIBLE);
                        setSaveBtn();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        if (this.getClass() != event.getClazz()) {
            return;
        }
        closeLoading();
        String data = event.getData().toString();
        String name = event.getName();
        JSONObject head;
        switch (name) {
            case "PHARMACIST_DEL":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    head = jsonObject.getJSONObject("head");
                    // A respStatus of "0" is treated as success. Any other value shows respDesc
                    // and leaves the screen open; a reply without a head is a failure.
                    if (TextUtils.equals(head.optString("respStatus"), "0")) {
                        View successView = LayoutInflater.from(this).inflate(R.layout.toast_success, null);
                        TextView successMsg = successView.findViewById(R.id.toast_msg);
                        successMsg.setText("删除成功");
                        showCustomToast(successView);
                        // RESULT_OK followed by finish tells the opening screen that the record
                        // changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(head.optString("respDesc"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no head, is a failure. The screen
                    // stays open with the loading indicator already closed.
                    e.printStackTrace();
                    showToast("删除失败");
                }
                break;
            case "PHARMACIST_EDIT":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    head = jsonObject.getJSONObject("head");
                    // Same success rule as for delete: a respStatus of "0" shows a success toast
                    // and closes with RESULT_OK. Any other status shows respDesc and keeps the
                    // screen open.
                    if (TextUtils.equals(head.optString("respStatus"), "0")) {
                        View successView = LayoutInflater.from(this).inflate(R.layout.toast_success, null);
                        TextView successMsg = successView.findViewById(R.id.toast_msg);
                        successMsg.setText("保存成功");
                        showCustomToast(successView);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(head.optString("respDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON, or a reply with no head, shows a save-failed toast and keeps
                    // the edits on screen.
                    showToast("保存失败");
                }
                break;
            default:
                break;
        }
    }
}
