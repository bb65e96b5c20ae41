/*
 * Lets the user take a photo or pick an image, stores it as a JPEG in a new file under the
 * external cache, passes it through ImageUtil.compress and returns the resulting path to the
 * caller. startImagePicker launches it for a result. onCreate creates the empty target file and
 * slides the panel in. A click either closes with an animation or hides the panel and starts the
 * camera or a content chooser. onActivityResult then converts or compresses the image, and every
 * cancelled or failed step finishes without calling setResult, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.utils.ImageUtil;
import com.lanbeza.medicineshop.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImagePickerActivity extends BaseActivity {
    private static final String TAG = ImagePickerActivity.class.getSimpleName();

    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The two request codes only tell the camera and album results apart in onActivityResult.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_ALBUM = 2;

    /**
     * The single target file: the camera writes into it, album images are re-encoded into it, and
     * it is handed to compress.
     */
    private File mImage;

    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.layout_body)
    LinearLayout mLayoutBody;
    @BindView(R.id.select_from_camera)
    TextView mSelectFromCamera;
    @BindView(R.id.select_from_album)
    TextView mSelectFromAlbum;
    @BindView(R.id.select_cancel)
    TextView mSelectCancel;

    private Animation animation;

    /**
     * The caller receives "imagePath" in its own onActivityResult under the given requestCode.
     */
    public static void startImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onNetworkStatusChange(boolean isNetworkConnected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ButterKnife.bind(this);
        init();
        // A picker recreated while the camera app is in front keeps the file that app writes into,
        // in place of the empty one init has just made.
        if (savedInstanceState != null) {
            mImage.delete();
            mImage = (File) savedInstanceState.getSerializable("image");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the path survives the activity being recreated.
        outState.putSerializable("image", mImage);
    }

    @OnClick({R.id.root_view, R.id.select_cancel, R.id.select_from_camera, R.id.select_from_album})
    protected void onClick(View view) {
        switch (view.getId()) {
            // A tap on the dimmed area outside the panel closes the picker just like Cancel.
            case R.id.root_view:
            case R.id.select_cancel:
                closeActivity();
                break;
            case R.id.select_from_camera:
                // The panel is hidden and the background made fully transparent while the other
                // app runs; it is never shown again, since each result path ends in finish.
                mLayoutBody.setVisibility(View.GONE);
                mRootView.setBackgroundColor(Color.parseColor("#00000000"));
                selectFromCamera();
                break;
            case R.id.select_from_album:
                mLayoutBody.setVisibility(View.GONE);
                mRootView.setBackgroundColor(Color.parseColor("#00000000"));
                selectFromAlbum();
                break;
        }
    }

    private void selectFromAlbum() {
        Intent intent = new Intent();
        intent.setType(IMAGE_UNSPECIFIED);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser has an empty title; the chosen image's URI comes back in the result Intent's
        // data.
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_ALBUM);
    }

    private void selectFromCamera() {
        Intent intent = new Intent();
        // The camera app writes straight into mImage, created in init. MediaStore.EXTRA_OUTPUT is
        // the extra key the capture intent reads for the target URI. The grant flags let the
        // camera app write through the content URI.
        Uri uri = getUriFromFile(mImage);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * finish() runs only from onAnimationEnd, so the picker stays open until the bottom_out
     * animation completes. startAnimation starts it and redraws the view.
     */
    private void closeActivity() {
        // Stops the bottom_in animation from init if it is still running, before the closing one
        // starts.
        mLayoutBody.clearAnimation();
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutBody.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the user backing out, finishes with no result
        // set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    compress(mImage);
                    break;
                case REQUEST_ALBUM:
                    Uri uri = data.getData();
                    // The content URI is decoded and re-encoded into mImage, so later steps always
                    // work on a local file.
                    boolean isSuc = convertImage(mImage, uri);
                    if (isSuc) {
                        compress(mImage);
                    } else {
                        finish();
                    }
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses mLayoutBody; setAnimation starts bottom_in
     * when the panel is first drawn.
     */
    private void init() {
        mImage = createImage();
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        mLayoutBody.clearAnimation();
        mLayoutBody.setAnimation(animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Calling it after super.finish makes the fade apply to this activity closing, whatever
        // path led to finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Decodes the whole bitmap from the URI and writes it to file as JPEG at quality 85, replacing
     * the file's contents. It returns true only if every step succeeds; if decoding yields null,
     * the compress call throws, the catch logs it and the result stays false.
     */
    private boolean convertImage(File file, Uri uri) {
        boolean isSuc = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            fileOutputStream = new FileOutputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
            fileOutputStream.flush();
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuc;
    }

    private Uri getUriFromFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.lanbeza.medicineshop.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * The name comes from the current time in milliseconds, for example 1700000000000.jpg in the
     * kmhealth folder. If createNewFile fails, the error is logged and the File is still returned.
     */
    private File createImage() {
        File dir = new File(getExternalCacheDir(), "kmhealth");
        if (!dir.exists()) {
            // mkdir creates only this one level, so it relies on the external cache directory
            // already existing.
            dir.mkdir();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "createImageFile:" + e);
        }
        return file;
    }

    /**
     * The path sent back is that of the File given to onSuccess, which need not be the file passed
     * in.
     */
    private void compress(File file) {
        ImageUtil.compress(this, file, new ImageUtil.CompressCallback() {
            @Override
            public void onSuccess(File file) {
                Intent intent = new Intent();
                intent.putExtra("imagePath", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
                LogUtil.e(TAG, "onSuccess");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "onError:" + e);
                finish();
            }
        });
    }
}
