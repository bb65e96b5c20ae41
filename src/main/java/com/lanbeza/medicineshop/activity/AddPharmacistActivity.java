/*
 * Collects a pharmacist's name, a certificate photo and a drawn signature, then posts them to the
 * server. Each image is previewed, compressed and uploaded, and the URL the upload returns is
 * stored in a field. setSaveBtn enables saving only while both URLs and the name are non-empty,
 * and it runs again after every change to any of them. Saving sends a request tagged
 * "PHARMACIST_ADD" and shows a loading indicator. onEvent closes that indicator and reads the
 * reply only for events whose class is this activity. The delete icons clear a stored URL and make
 * the image tappable again.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.ImageUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;
import com.kyanogen.signatureview.SignatureView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPharmacistActivity extends BaseActivity {
    @BindView(R.id.certificate_image)
    ImageView mCertificateImage;
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.signature_image)
    ImageView mSignatureImage;
    @BindView(R.id.save_pharmacist)
    TextView mSavePharmacist;
    @BindView(R.id.pharmacist_name)
    EditText mPharmacistName;
    @BindView(R.id.del_certificate_image)
    ImageView mDelCertificateImage;
    @BindView(R.id.del_signature_image)
    ImageView mDelSignatureImage;
    private static final String TAG = AddPharmacistActivity.class.getSimpleName();
    /**
     * Request code that links the picker launch in onClick to the matching branch in
     * onActivityResult.
     */
    private final int REQUEST_CERTIFICATE = 1;
    /**
     * Certificate URL returned by the upload. It is null until an upload completes and "" after
     * deletion, and setSaveBtn treats both as empty.
     */
    private String pharmacistCertificatePhoto;
    /**
     * Signature URL returned by the upload, with the same null and "" states as the certificate
     * URL.
     */
    private String pharmacistSignUrl;

    /**
     * Single handler for the six views that the binding class wires to onClick.
     */
    @OnClick({R.id.del_signature_image, R.id.certificate_image, R.id.common_back, R.id.signature_image, R.id.save_pharmacist, R.id.del_certificate_image})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.signature_image:
                showSignatureDialog();
                break;
            case R.id.certificate_image:
                ImagePickerActivity.startImagePicker(this, REQUEST_CERTIFICATE);
                break;
            case R.id.save_pharmacist:
                addPharmacist();
                break;
            case R.id.del_certificate_image:
                // Deleting undoes a completed upload: the preview and URL are cleared, and the
                // image is enabled again so a tap reopens the picker. setSaveBtn then disables
                // saving because the URL is empty.
                mCertificateImage.setImageBitmap(null);
                mDelCertificateImage.setVisibility(View.GONE);
                mCertificateImage.setEnabled(true);
                pharmacistCertificatePhoto = "";
                setSaveBtn();
                break;
            case R.id.del_signature_image:
                // Same reset for the signature: tapping the image opens the drawing dialog again.
                mSignatureImage.setImageBitmap(null);
                mDelSignatureImage.setVisibility(View.GONE);
                mSignatureImage.setEnabled(true);
                pharmacistSignUrl = "";
                setSaveBtn();
                break;
        }
    }

    private void addPharmacist() {
        // Every space is removed, not only the outer ones, so "Li Ming" is sent as "LiMing".
        String pharmacistName = mPharmacistName.getText().toString().replaceAll(" ", "");
        //显示进度
        showLoading();
        //请求参数
        HashMap<String, Object> params = new HashMap<>();
        // The two URLs come from the upload callbacks. Because the save button is enabled only
        // when both are non-empty, this request normally carries real URLs.
        params.put("pharmacistCertificatePhoto", pharmacistCertificatePhoto);
        params.put("pharmacistName", pharmacistName);
        params.put("pharmacistSignUrl", pharmacistSignUrl);
        //请求
        HttpUtil.post(AddPharmacistActivity.class, "PHARMACIST_ADD",
                "https://gateway.example/hospital-agent-service/pharmacist/add", params);
    }


    @Override
    public void onNetworkStatusChange(boolean isConnected) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with REQUEST_CERTIFICATE is handled here. The picker must return
        // the local file path under the "imagePath" extra.
        super.onActivityResult(requestCode, resultCode, data);
        //选择单张图片
        if (resultCode == RESULT_OK && requestCode == REQUEST_CERTIFICATE) {
            String imagePath = data.getStringExtra("imagePath");
            // The local file is shown at once, before compression and upload finish. The URL field
            // stays unset until onComplete runs.
            Glide.with(this).load(imagePath).into(mCertificateImage);
            // Compression produces a new file, and that file is uploaded instead of the original.
            ImageUtil.compress(this, new File(imagePath), new ImageUtil.CompressCallback() {
                @Override
                public void onSuccess(File imageFile) {
                    ImageUtil.uploadImage("https://gateway.example/hospital-basicdata-service/files-open/upload", imageFile.getAbsolutePath(), new ImageUtil.UploadCallback() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onComplete(String respUrl, String respDesc) {
                            closeLoading();
                            LogUtil.e(TAG, "onComplete:respUrl>>" + respUrl + "    respDesc>>" + respDesc);
                            // Storing the URL and disabling the image means a second pick needs
                            // the delete icon first. That keeps one certificate per form.
                            pharmacistCertificatePhoto = respUrl;
                            mDelCertificateImage.setVisibility(View.VISIBLE);
                            mCertificateImage.setEnabled(false);
                            setSaveBtn();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // Nothing can be uploaded: the preview goes, so the image can be picked again.
                    Glide.with(AddPharmacistActivity.this).clear(mCertificateImage);
                    showToast("图片上传失败");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, and init must follow bind, because init
        // uses the bound views.
        setContentView(R.layout.activity_add_pharmacist);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCommonTitle.setText("添加药师");
        // Both URLs are still null here, so the save button starts disabled.
        setSaveBtn();

        // Returning true consumes only hardware Enter key events, so Enter adds no line break. IME
        // actions arrive with a null event and are not consumed.
        mPharmacistName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //拦截回车
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Typing or clearing the name re-evaluates the save button on each edit.
        mPharmacistName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setSaveBtn();
            }
        });
    }

    private void setSaveBtn() {
        // Example: with both URLs set and the name field cleared, the third test fails and saving
        // stays disabled. Typing one character enables it again.
        mSavePharmacist.setEnabled(!TextUtils.isEmpty(pharmacistCertificatePhoto) &&
                !TextUtils.isEmpty(pharmacistSignUrl) && !TextUtils.isEmpty(mPharmacistName.getText()));
    }

    /**
     * Shows a dialog containing a drawing pad that slides in from the bottom. Close slides it out
     * and then dismisses it. Clear wipes the pad. Confirm turns the drawing into a file, then
     * compresses and uploads it like the certificate.
     */
    private void showSignatureDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_signature, null);
        Dialog dialog = DialogUtil.showDialog(this, contentView);
        View signature = contentView.findViewById(R.id.signature);
        Animation bottom_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        // Any leftover animation is cleared before the slide-in is attached, so the panel always
        // starts from its entry animation.
        signature.clearAnimation();
        signature.setAnimation(bottom_in);
        SignatureView signatureView = contentView.findViewById(R.id.signature_view);
        signatureView.setPenSize(20);
        //关闭
        contentView.findViewById(R.id.signature_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in onAnimationEnd rather than right away, so the
                // slide-out stays visible before the window disappears.
                Animation bottom_out = AnimationUtils.loadAnimation(AddPharmacistActivity.this, R.anim.bottom_out);
                bottom_out.setAnimationListener(new Animation.AnimationListener() {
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
                signature.startAnimation(bottom_out);
            }
        });
        //清除
        contentView.findViewById(R.id.signature_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank pad has nothing to clear, so the call is skipped.
                if (signatureView.isBitmapEmpty()) {
                    return;
                }
                signatureView.clearCanvas();
            }
        });
        //确认
        contentView.findViewById(R.id.signature_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty drawing cannot be confirmed, and the dialog stays open.
                if (signatureView.isBitmapEmpty()) {
                    return;
                }
                dialog.dismiss();
                // The bitmap is saved to a file because compress takes a File. The preview uses
                // the bitmap directly.
                Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                Glide.with(AddPharmacistActivity.this).load(signatureBitmap).into(mSignatureImage);
                File imageFile = ImageUtil.saveImage(AddPharmacistActivity.this, signatureBitmap);
                //图片压缩上传
                ImageUtil.compress(AddPharmacistActivity.this, imageFile, new ImageUtil.CompressCallback() {
                    @Override
                    public void onSuccess(File imageFile) {
                        ImageUtil.uploadImage("https://gateway.example/hospital-basicdata-service/files-open/upload", imageFile.getAbsolutePath(), new ImageUtil.UploadCallback() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onComplete(String respUrl, String respDesc) {
                                closeLoading();
                                // As with the certificate, the URL is set only here, and the image
                                // is disabled until the delete icon is used.
                                pharmacistSignUrl = respUrl;
                                LogUtil.e(TAG, "onComplete:respUrl>>" + respUrl + "    respDesc>>" + respDesc);
                                mSignatureImage.setEnabled(false);
                                mDelSignatureImage.setVisibility(View.VISIBLE);
                                setSaveBtn();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing can be uploaded: the preview goes, so the signature can be drawn
                        // again.
                        Glide.with(AddPharmacistActivity.this).clear(mSignatureImage);
                        showToast("图片上传失败");
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        //不处理其他界面的事件消息
        if (getClass() != event.getClazz()) {
            return;
        }
        // The indicator is closed for any event for this class, even one with a name other than
        // "PHARMACIST_ADD".
        closeLoading();
        String resp = event.getData().toString();
        if (TextUtils.equals(event.getName(), "PHARMACIST_ADD")) {
            try {
                JSONObject head = new JSONObject(resp).getJSONObject("head");
                // A respStatus of "0" means success. Any other value shows the server's respDesc,
                // and a reply that is not JSON or has no head shows a failure.
                if (TextUtils.equals(head.optString("respStatus"), "0")) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.toast_success, null);
                    TextView toastMsg = contentView.findViewById(R.id.toast_msg);
                    toastMsg.setText("保存成功");
                    showCustomToast(contentView);
                    // RESULT_OK tells the screen that launched this one that a pharmacist was
                    // saved, and finish closes the form.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(head.optString("respDesc"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("保存失败");
            }
        }
    }
}
