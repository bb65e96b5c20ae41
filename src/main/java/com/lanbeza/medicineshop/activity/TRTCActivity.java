/*
 * Runs a one-to-one video call over the TRTC SDK. onCreate reads the user, room and signature from
 * the launching intent and builds a reusable toast. It then either sets up the SDK and joins at
 * once, or requests the missing permissions and joins from onRequestPermissionsResult. The inner
 * listener reacts to SDK callbacks: the first remote user to publish video is shown in the second
 * view, and when that user's video stops the screen opens MainActivity and closes. onDestroy
 * leaves the room and releases the shared SDK instance, whichever way the screen was closed.
 */
package com.lanbeza.medicineshop.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.constant.Constant;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing CancelAdapt opts this screen out of AutoSize's density adaptation, so the video
 * layout uses the system's own density.
 */
public class TRTCActivity extends BaseActivity implements CancelAdapt {
    private static final String TAG = TRTCActivity.class.getSimpleName();
    /**
     * Null until init runs and null again after exitRoom. switchCamera checks for null, but
     * enterRoom does not, so enterRoom must always follow init.
     */
    private TRTCCloud mTRTCCloud;

    private String mUserId;
    private String mRoomId;
    private String mUserSig;
    private static final int REQ_PERMISSION_CODE = 0x1000;
    /**
     * Counts the granted results within one permission callback. It is reset to zero after each
     * callback, so a later request starts counting from nothing.
     */
    private int mGrantedCount = 0;

    /**
     * Passed to startLocalPreview when joining; switchCamera later overwrites it from the toggle
     * icon's selected state.
     */
    private boolean mIsFrontCamera = true;

    private Toast toast;
    private TextView toastMsg;
    /**
     * Set by every onUserVideoAvailable callback, for any user. While false, taps on the video
     * views do not swap them.
     */
    private boolean remoteAvailable = false;
    /**
     * True between onResume and onPause; network-quality toasts are dropped while it is false.
     */
    private boolean showNetworkToast;
    /**
     * Id of the first remote user whose video became available. While it is set, later users are
     * not shown, and nothing in this class clears it.
     */
    private String remoteId;
    /**
     * Id of the view that is currently large. It is -1 until onCreate sets it to the first view,
     * which holds the local preview.
     */
    private int largeVideoViewId = -1;
    @BindView(R.id.tXCloudVideoView1)
    TXCloudVideoView mTXCloudVideoView1;
    @BindView(R.id.tXCloudVideoView2)
    TXCloudVideoView mTXCloudVideoView2;
    @BindView(R.id.tXCloudVideoView_box)
    RelativeLayout mTXCloudVideoViewBox;
    @BindView(R.id.trtc_hang_up)
    ImageView mTrtcHangUp;
    @BindView(R.id.trtc_switch_camera)
    ImageView mTrtcSwitchCamera;

    /**
     * The back button sends the leave notice and closes without asking, while the hang-up icon
     * asks first through the confirmation dialog.
     */
    @OnClick({R.id.trtc_back, R.id.trtc_hang_up, R.id.trtc_switch_camera, R.id.tXCloudVideoView1, R.id.tXCloudVideoView2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trtc_back:
                HashMap<String,Object> leaveRoomMap = new HashMap<>();
                leaveRoomMap.put("userId",mUserId);
                leaveRoomMap.put("roomId",mRoomId);
                // Tells the server that this user left the room; the request carries only userId
                // and roomId.
                HttpUtil.post(TRTCActivity.class,
                        "LEAVE_ROOM",
                        "https://gateway.clinic.example/hospital-video-service/trtc/leaveRoom",
                        leaveRoomMap);
                finish();
                break;
            case R.id.trtc_hang_up:
                showHangUpCloseDialog();
                break;
            case R.id.trtc_switch_camera:
                switchCamera();
                break;
            case R.id.tXCloudVideoView1:
            case R.id.tXCloudVideoView2:
                switchVideoView(v.getId());
                break;
        }
    }

    /**
     * Confirm repeats the leave notice, opens MainActivity and finishes; the SDK room itself is
     * left later, in onDestroy through exitRoom. Cancel only dismisses the dialog, and the call
     * goes on.
     */
    private void showHangUpCloseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_close,null);
        Dialog dialog = DialogUtil.showDialog(this,view);
        Button confirm = view.findViewById(R.id.confirm);
        Button cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Object> leaveRoomMap = new HashMap<>();
                leaveRoomMap.put("userId",mUserId);
                leaveRoomMap.put("roomId",mRoomId);
                HttpUtil.post(TRTCActivity.class,
                        "LEAVE_ROOM",
                        "https://gateway.clinic.example/hospital-video-service/trtc/leaveRoom",
                        leaveRoomMap);
                startActivity(new Intent(TRTCActivity.this, MainActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the size and position of the two video views by exchanging their layout params.
     * Example: with view 1 large, tapping view 2 stores view 2's id, view 2 takes view 1's params
     * and view 1 takes view 2's, and the wider of the two is then brought to the front of the
     * container.
     */
    private void switchVideoView(int id) {
        // Tapping the view that is already large, or any tap before remote video exists, changes
        // nothing.
        if (id == largeVideoViewId) {
            return;
        }
        if (!remoteAvailable) {
            return;
        }

        largeVideoViewId = id;
        // 两个view互换位置
        ViewGroup.LayoutParams params1 = mTXCloudVideoView1.getLayoutParams();
        ViewGroup.LayoutParams params2 = mTXCloudVideoView2.getLayoutParams();
        ViewGroup.LayoutParams temp = params1;
        mTXCloudVideoView1.setLayoutParams(params2);
        mTXCloudVideoView2.setLayoutParams(temp);
        // 将大view动态放到后面
        params1 = mTXCloudVideoView1.getLayoutParams();
        params2 = mTXCloudVideoView2.getLayoutParams();
        // The casts hold because both views sit in the RelativeLayout box, and the widths are read
        // after the swap.
        if (((RelativeLayout.LayoutParams)params1).width > ((RelativeLayout.LayoutParams)params2).width) {
            mTXCloudVideoViewBox.bringChildToFront(mTXCloudVideoView1);
        } else {
            mTXCloudVideoViewBox.bringChildToFront(mTXCloudVideoView2);
        }
        // Redraws the box so that the new stacking order is shown.
        mTXCloudVideoViewBox.invalidate();
    }

    /**
     * Most callbacks only log and defer to the base class. The ones that change the screen are
     * onExitRoom, onUserVideoAvailable, onError and onNetworkQuality.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        private WeakReference<TRTCActivity> weakReference;

        public TRTCCloudImplListener(TRTCActivity activity) {
            super();
            weakReference = new WeakReference<TRTCActivity>(activity);
        }

        @Override
        public void onEnterRoom(long result) {
            LogUtil.e(TAG,"onEnterRoom:" + result);
        }

        @Override
        public void onExitRoom(int reason) {
            LogUtil.e(TAG,"onExitRoom:" + reason);
            showToast("视频已挂断");
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            LogUtil.e(TAG,"onSwitchRole:" + errMsg);
            super.onSwitchRole(errCode, errMsg);

        }

        @Override
        public void onConnectionLost() {
            LogUtil.e(TAG,"onConnectionLost:");
            super.onConnectionLost();
        }

        @Override
        public void onConnectionRecovery() {
            LogUtil.e(TAG,"onConnectionRecovery:");
            super.onConnectionRecovery();
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            LogUtil.e(TAG,"onRemoteUserEnterRoom:" + userId);
            super.onRemoteUserEnterRoom(userId);

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            LogUtil.e(TAG,"onRemoteUserLeaveRoom:" + userId);
            LogUtil.e(TAG,"onRemoteUserLeaveRoom:" + reason);
            super.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            LogUtil.e(TAG,"onUserSubStreamAvailable:" + userId);
            super.onUserSubStreamAvailable(userId, available);
        }

        /**
         * remoteAvailable follows the latest callback for any user. The first user to publish
         * video is bound to the second view and made large; when that same user stops, the call
         * ends. Example: A publishes, then B publishes, so only A is shown. If B then stops,
         * remoteAvailable turns false and view swapping is blocked, but the call goes on.
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            LogUtil.e(TAG,"onUserVideoAvailable:" + userId + "&&" +available);
            remoteAvailable = available;
            if (available) {
                if (TextUtils.isEmpty(remoteId)) {
                    remoteId = userId;
                    mTXCloudVideoView2.setVisibility(View.VISIBLE);
                    // View 2 is made visible before the stream is attached to it. remoteAvailable
                    // was already set above, so the following switchVideoView is not blocked.
                    mTRTCCloud.startRemoteView(remoteId, mTXCloudVideoView2);
                    switchVideoView(R.id.tXCloudVideoView2);
                }
            } else {
                if (TextUtils.equals(userId, remoteId)) {
                    showToast("对方已结束视频通话");
                    mTRTCCloud.stopRemoteView(remoteId);
                    startActivity(new Intent(TRTCActivity.this,MainActivity.class));
                    finish();
                }
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            LogUtil.e(TAG,"onWarning:" + warningMsg);
            super.onWarning(warningCode, warningMsg, extraInfo);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            LogUtil.e(TAG,"onError:" + errMsg);
            showToast("onError: " + errMsg + "[" + errCode + "]");
            TRTCActivity activity = weakReference.get();
        }

        /**
         * Only the entry for the current remote user is checked, and the loop stops at the first
         * match. The local quality is checked afterwards, so when both are very bad, two messages
         * go through the one shared Toast in a row.
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            for (TRTCCloudDef.TRTCQuality quality: remoteQuality) {
                if (TextUtils.equals(quality.userId,remoteId)) {
                    matchQuality(quality);
                    break;
                }
            }
            matchQuality(localQuality);
        }
    }

    /**
     * Only the very-bad quality level shows anything. A userId equal to remoteId gets the
     * remote-side message, and any other userId gets the local-side one.
     */
    private void matchQuality(TRTCCloudDef.TRTCQuality quality) {
        String userId = quality.userId;
        if (quality.quality == TRTCCloudDef.TRTC_QUALITY_Vbad) {
            LogUtil.e(TAG,"matchQuality:" + userId + "&&" + mUserId);
            if (TextUtils.equals(userId, remoteId)) {
                showTRTCToast("对方网络环境差");
            } else {
                showTRTCToast("当前网络环境差");
            }
        }
    }

    /**
     * Reuses the single Toast built in onCreate and changes only its text.
     */
    private void showTRTCToast(String msg) {
        if (!showNetworkToast) {
            return;
        }
        toastMsg.setText(msg);
        toast.show();
    }

    /**
     * The back key opens the hang-up dialog instead of closing the screen; returning true keeps
     * the default back handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHangUpCloseDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels any network toast being shown and blocks new ones while the screen is not in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
        showNetworkToast = false;
    }

    @Override
    protected void onResume() {
        showNetworkToast = true;
        super.onResume();
    }

    /**
     * Leaving the room here covers every way the screen closes: the back button, the dialog's
     * confirm and the remote hang-up path.
     */
    @Override
    protected void onDestroy() {
        exitRoom();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // Each granted entry in this callback adds one. Example: with four permissions
            // requested and three granted, the count is 3, not 4, so the error toast shows and the
            // room is not joined.
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) mGrantedCount++;
            }
            // Joins only if every requested permission was granted. Otherwise, and when the
            // request was cancelled with empty results, the screen stays open without joining.
            if (permissions.length > 0 && mGrantedCount == permissions.length) {
                init();
                enterRoom();
            } else {
                Toast.makeText(this, getString(R.string.rtc_permisson_error_tip), Toast.LENGTH_SHORT).show();
            }
            mGrantedCount = 0;
        }
    }

    /**
     * Views are bound before the intent is read, and the toast is built before init, since the SDK
     * callbacks that start after joining use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc);
        ButterKnife.bind(this);

        handleIntent();
        // The local preview starts in view 1, so view 1 counts as the large view at first.
        largeVideoViewId = R.id.tXCloudVideoView1;

        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_msg,null);
        toastMsg = toastView.findViewById(R.id.toast_msg);
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);

        // When permissions are missing, joining waits for onRequestPermissionsResult.
        if (checkPermission()) {
            init();
            enterRoom();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Events meant for other classes are ignored.
        if (event.getClazz() != getClass()) {
            return;
        }

    }

    @Override
    public void onNetworkStatusChange(boolean isConnect) {

    }

    /**
     * Below Android 6.0 it returns true at once, since permissions are then granted at install.
     * Otherwise it requests only those of the four that are not yet granted and returns false, so
     * the caller must not join; the answer comes back in onRequestPermissionsResult under
     * REQ_PERMISSION_CODE.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            String wrStr = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(this, wrStr) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(wrStr);
            }
            String camera = Manifest.permission.CAMERA;
            if (ActivityCompat.checkSelfPermission(this, camera) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(camera);
            }
            String audio = Manifest.permission.RECORD_AUDIO;
            if (ActivityCompat.checkSelfPermission(this, audio) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(audio);
            }
            String rdStr = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(this, rdStr) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(rdStr);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the process-wide SDK instance and attaches a new listener that wraps this activity.
     */
    private void init() {
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        TRTCCloud.setLogLevel(1);
        TRTCCloud.setConsoleEnabled(true);
    }

    /**
     * Each extra is copied only when present, so a missing one leaves its field null. A null room
     * id later makes enterRoom throw when it parses it.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("user_id") != null) {
                mUserId = intent.getStringExtra("user_id");
                LogUtil.e(TAG,"mUserId:" + mUserId);
            }
            if (intent.getStringExtra("room_id") != null) {
                mRoomId = intent.getStringExtra("room_id");
            }
            if (intent.getStringExtra("user_sig") != null) {
                mUserSig = intent.getStringExtra("user_sig");
            }
        }
    }

    private void switchCamera() {
        // Without the permissions the call was never set up, so there is no camera to switch.
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.switchCamera();
        // Flips the icon's selected state on each call and copies the new state into
        // mIsFrontCamera.
        mIsFrontCamera = !mTrtcSwitchCamera.isSelected();
        mTrtcSwitchCamera.setSelected(mIsFrontCamera);
    }

    /**
     * Stops local capture before leaving and detaches the listener, so no more callbacks reach
     * this closing screen. The shared instance is destroyed even when init never ran.
     */
    private void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Applies the beauty and encoder settings, starts local audio and the preview in view 1, then
     * joins as anchor in video-call mode.
     */
    public void enterRoom() {
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        beautyManager.setBeautyStyle(TXBeautyManager.BEAUTY_STYLE_SMOOTH);
        // A beauty level of 0 applies no smoothing, even though the smooth style is selected.
        beautyManager.setBeautyLevel(0);
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 108;
        encParam.videoFps = 15;
        encParam.videoBitrate = 1000;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        // Lets the SDK lower the resolution when bandwidth drops.
        encParam.enableAdjustRes = true;
        mTRTCCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // TRTC SDKAppID
        trtcParams.sdkAppId = Constant.SDKAPPID;
        trtcParams.userId = mUserId;
        // Throws NumberFormatException if room_id was missing or is not a decimal integer. At that
        // point the encoder settings are already applied, but audio, preview and joining have not
        // started.
        trtcParams.roomId = Integer.parseInt(mRoomId);
        trtcParams.userSig = mUserSig;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        mTRTCCloud.enableAudioVolumeEvaluation(300);
        mTRTCCloud.setAudioRoute(0);
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCloudVideoView1);
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    private void muteAudio() {
        mTRTCCloud.startLocalAudio();
    }

}
