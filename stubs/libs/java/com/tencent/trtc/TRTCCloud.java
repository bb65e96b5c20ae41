// Stand-in for the TRTC SDK's TRTCCloud (the real one needs native libraries): checks room
// parameters, keeps room/camera/audio state, draws solid-colour previews into TXCloudVideoViews and
// reports events to the listener on the main thread. No real audio or video is sent.
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {

    private static final String TAG = "TRTCCloud";
    private static final int ERR_ENTER_ROOM_PARAM = -3316;
    private static final int FRONT_COLOR = 0xFF3A6EA5;
    private static final int BACK_COLOR = 0xFF5A8F4E;
    private static final int REMOTE_COLOR = 0xFF444444;

    private static TRTCCloud sInstance;
    private static int sLogLevel;
    private static boolean sConsoleEnabled;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final Map<String, View> mRemoteViews = new HashMap<>();
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCVideoEncParam mEncParam;
    private int mVolumeInterval;
    private int mAudioRoute;
    private boolean mLocalAudio;
    private boolean mInRoom;
    private boolean mFrontCamera = true;
    private View mLocalPreview;

    private TRTCCloud(Context context) {
        mContext = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    /** Levels at or below 2 print the stand-in's info lines, when the console is enabled. */
    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    private static void log(String msg) {
        if (sConsoleEnabled && sLogLevel <= 2) {
            Log.i(TAG, msg);
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    /**
     * The encoder settings are only stored and never read, so resolution, frame rate and bitrate
     * change nothing here.
     */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mEncParam = param;
    }

    /**
     * The interval is only stored and no volume callbacks are ever posted, whereas the SDK then
     * reports user volumes to the listener at that interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeInterval = intervalMs;
    }

    /**
     * The route is only stored, whereas the SDK switches playback between speakerphone and
     * earpiece.
     */
    public void setAudioRoute(int route) {
        mAudioRoute = route;
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        stopLocalPreview();
        mFrontCamera = frontCamera;
        mLocalPreview = new View(view.getContext());
        mLocalPreview.setBackgroundColor(frontCamera ? FRONT_COLOR : BACK_COLOR);
        view.addView(mLocalPreview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void stopLocalPreview() {
        detach(mLocalPreview);
        mLocalPreview = null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        if (mLocalPreview != null) {
            mLocalPreview.setBackgroundColor(mFrontCamera ? FRONT_COLOR : BACK_COLOR);
        }
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        final TRTCCloudListener listener = mListener;
        // Only userId, userSig and a positive roomId are checked here. Any failure reports the
        // same single code through both onError and onEnterRoom. On success, onEnterRoom gets the
        // milliseconds elapsed since the call, which is positive as in the SDK.
        if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)
                || params.roomId <= 0) {
            log("enterRoom refused: invalid params");
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERR_ENTER_ROOM_PARAM, "invalid enter room params", new Bundle());
                    listener.onEnterRoom(ERR_ENTER_ROOM_PARAM);
                }
            }, listener);
            return;
        }
        mInRoom = true;
        log("enterRoom " + params.roomId + " as " + params.userId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        }, listener);
    }

    public void exitRoom() {
        if (!mInRoom) {
            return;
        }
        mInRoom = false;
        for (View view : mRemoteViews.values()) {
            detach(view);
        }
        mRemoteViews.clear();
        log("exitRoom");
        final TRTCCloudListener listener = mListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoom(0);
            }
        }, listener);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        stopRemoteView(userId);
        View remote = new View(view.getContext());
        remote.setBackgroundColor(REMOTE_COLOR);
        view.addView(remote, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRemoteViews.put(userId, remote);
    }

    public void stopRemoteView(String userId) {
        detach(mRemoteViews.remove(userId));
    }

    /**
     * Test hook: acts as a remote user in the room starting (true) or stopping (false) its video,
     * reported to the listener on the main thread. Ignored when not in a room.
     */
    public void simulateRemoteUserVideo(final String userId, final boolean available) {
        final TRTCCloudListener listener = mListener;
        if (mInRoom) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserVideoAvailable(userId, available);
                }
            }, listener);
        }
    }

    private void post(Runnable event, TRTCCloudListener listener) {
        if (listener != null) {
            mMain.post(event);
        }
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
