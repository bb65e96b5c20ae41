/*
 * Displays a consultation QR code, built by QRCodeUtil from a URL plus the logo image, and saves
 * it when the user long-presses it. On start it renders a URL already stored in SpUtil. Without
 * one, it posts a "dataTime" timestamp to the create endpoint. The refresh button writes a fresh
 * timestamp and calls update when a URL is stored, or create otherwise. handleQrCode parses each
 * reply on the UI thread, renders the code and stores qrCodeUrl and agentName so later launches
 * skip the request. The bitmap field links drawing to saving: saveQRCode writes it as a PNG and
 * notifies the media store.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.QRCodeUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码问诊
 */
public class QRCodeActivity extends BaseActivity {
    /**
     * Log tag used by handleQrCode and saveQRCode.
     */
    private static final String TAG = QRCodeActivity.class.getSimpleName();

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may read them before
     * that call.
     */
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.qr_code)
    ImageView mQrCode;
    @BindView(R.id.refresh_code)
    TextView mRefreshCode;
    @BindView(R.id.pharmacy_name)
    TextView mPharmacyName;
    @BindView(R.id.loading_state)
    TextView mLoadState;

    /**
     * Last QR code drawn on screen, shared by both render paths and the long-press save. It stays
     * null until a code is rendered, which the save handler checks.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // window, and must precede init, which writes to them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCommonTitle.setText("扫码问诊");

        // Both values are stored by handleQrCode after a successful reply.
        String qrCodeUrl = SpUtil.getString("qrCodeUrl");
        String agentName=SpUtil.getString("agentName");
        // A stored URL is re-rendered locally at 512 by 512 pixels with no network call.
        if (!TextUtils.isEmpty( qrCodeUrl )) {
             bitmap = QRCodeUtil.getLogoQRCodeImg( this, qrCodeUrl, 512, 512, BitmapFactory.decodeResource( getResources(), R.mipmap.logo ));
            mQrCode.setImageBitmap( bitmap );
            mPharmacyName.setText(agentName);
            mLoadState.setText("长按保存二维码");
        } else {
            // The timestamp is created only when none is stored, so launches that still lack a URL
            // keep sending the same dataTime; only refresh replaces it.
            if (TextUtils.isEmpty( SpUtil.getString( "dataTime" ) )) {
                SpUtil.putString( "dataTime", "" + System.currentTimeMillis() );
            }

            Map<String, Object> params = new HashMap<>();
            params.put( "dataTime", SpUtil.getString( "dataTime" ) );
            requestQrCode( "https://gateway.example/hospital-agent-service/qrcode/create", params );
        }
        // Both branches return false, so the long press is not reported as consumed.
        mQrCode.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(bitmap == null){
                    showToast( "图片不存在" );
                    return false;
                }
                boolean saveSuccess = saveQRCode( bitmap );
                showToast( saveSuccess ? "保存成功" : "保存失败" );
                return false;
            }
        } );
    }


    @OnClick({R.id.common_back, R.id.refresh_code})
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.refresh_code:
                // Unlike init, refresh always overwrites the stored timestamp before sending it.
                SpUtil.putString( "dataTime", ""+System.currentTimeMillis() );
                String qrCodeUrl = SpUtil.getString( "qrCodeUrl" );
                Map<String, Object> params = new HashMap<>();
                params.put( "dataTime", SpUtil.getString( "dataTime" ) );
                // Update when a URL was stored earlier, create when none exists; both replies go
                // through handleQrCode the same way.
                if(!TextUtils.isEmpty( qrCodeUrl )){
                    requestQrCode( "https://gateway.example/hospital-agent-service/qrcode/update", params );
                }else {
                    requestQrCode( "https://gateway.example/hospital-agent-service/qrcode/create", params );
                }
                break;
        }
    }

    /**
     * Shows the loading indicator and posts params through HttpUtil. On a 2xx reply it hands the
     * body text to handleQrCode via runOnUiThread, since that method writes to views.
     */
    private void requestQrCode(String url, Map<String, Object> params) {
        showLoading();
        HttpUtil.post( url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure only hides the loading indicator; no message is shown.
                closeLoading();
            }

            @Override
            public void onResponse(Call call, Response response)  throws IOException {
                closeLoading();
                if (response.isSuccessful()) {
                    // The body is read into a string before switching threads, since a response
                    // body can be consumed only once.
                    final String result = response.body().string();
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            handleQrCode( result );
                        }
                    } );
                } else {
                    // Non-2xx replies are closed without reading the body and reported as a failed
                    // refresh.
                    response.close();
                    showToast( "刷新失败" );
                }
            }
        } );
    }

    /**
     * Expects head.respStatus and, on success, data.orUrl and data.agentName. Status "0" renders
     * and stores the code, "-1" and "2" show a message, and any other status does nothing. For
     * example {"head":{"respStatus":"0"},"data":{"orUrl":"u","agentName":"a"}} draws a code for
     * "u", shows "a" and stores both.
     */
    private void handleQrCode(String result) {
        LogUtil.e( TAG, "response:" + result );
        try {
            JSONObject jsonObject = new JSONObject( result );
            JSONObject head = jsonObject.optJSONObject( "head" );
            String respStatus = head.optString( "respStatus" );
            if (TextUtils.equals( respStatus, "0" )) {
                JSONObject data = jsonObject.optJSONObject( "data" );
                // A success status without a data object changes nothing.
                if (data != null) {
                    String qrCodeUrl = data.optString( "orUrl" );
                    String agentName = data.optString( "agentName" );
                    bitmap = QRCodeUtil.getLogoQRCodeImg( this, qrCodeUrl, 512, 512, BitmapFactory.decodeResource( getResources(), R.mipmap.logo ));
                    mQrCode.setImageBitmap( bitmap );
                    mPharmacyName.setText(agentName);
                    mLoadState.setText("长按保存二维码");
                    // Storing both values lets the next init render directly instead of calling
                    // the server.
                    SpUtil.putString( "agentName", agentName );
                    SpUtil.putString( "qrCodeUrl", qrCodeUrl );
                }
            } else if (TextUtils.equals( respStatus, "-1" )) {
                showToast( "登录失效，请退出重新登录" );
            } else if (TextUtils.equals( respStatus, "2" )) {
                showToast( "二维码失效" );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast( "二维码获取失败：" + e );
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isAvailable) {

    }

    /**
     * Fetches an image from codeUrl on a new thread, decodes it and stores it through saveQRCode.
     * An empty URL does nothing, and errors are only logged.
     */
    private void downloadQRCode(final String codeUrl) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    if (!TextUtils.isEmpty( codeUrl )) {
                        URL url = new URL( codeUrl );
                        inputStream = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream( inputStream );
                        boolean saveSuccess = saveQRCode( bitmap );
                        showToast( saveSuccess ? "保存成功" : "保存失败" );
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } ).start();
    }

    /**
     * 保存二维码图片
     *
     * @param bitmap 二维码图片
     */
    private boolean saveQRCode(Bitmap bitmap) {
        boolean saveSuccess = false;
        // App-specific external pictures directory, created if absent.
        File pictureDir = getExternalFilesDir( Environment.DIRECTORY_PICTURES );
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        String fileName = "km" + System.currentTimeMillis() + ".png";
        File pictureFile = new File( pictureDir, fileName );
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( pictureFile );
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, fos );
            fos.flush();
            // 最后通知图库更新
            MediaStore.Images.Media.insertImage( getContentResolver(), pictureFile.getAbsolutePath(), pictureFile.getName(), null );

            // The scan broadcast uses a URI from getUriFromFile, so its form depends on the API
            // level.
            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
            Uri uri = getUriFromFile( pictureFile );
            intent.setData( uri );
            sendBroadcast( intent );
            // Reached only when writing, inserting and broadcasting all completed; any exception
            // leaves this false and is logged.
            saveSuccess = true;
        } catch (Exception e) {
            Log.e( TAG, "", e );
        } finally {
            // The stream is closed on every path, including after an exception.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveSuccess;
    }

    /**
     * On API 24 and above this returns a FileProvider content URI, whose authority string must
     * match a provider declared in the manifest. Older versions get a plain file URI.
     */
    private Uri getUriFromFile(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile( this, "com.lanbeza.medicineshop.fileProvider", file );
        } else {
            fileUri = Uri.fromFile( file );
        }
        return fileUri;
    }
}
