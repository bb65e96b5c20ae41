/*
 * Walks a video consultation from start to finish. The registration form creates a VIDEO demand
 * and starts TRTCActivity with room, user and signature extras. The test then drives that activity
 * through permissions, a simulated remote stream, camera switching and hang-up. The backend
 * records leave-room calls, which arrive asynchronously and are polled with waitUntil. Two shorter
 * tests build TRTCActivity directly from a hand-made intent to cover denied permissions and the
 * back arrow.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.lanbeza.medicineshop.R;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/**
 * Job 8: a video consultation from the registration form to the call and back.
 */
public class VideoConsultationTest extends ConsultationTestBase {

    /**
     * Reads the background colour of the first child in a video container, which tells the two
     * camera previews apart. The container must already hold a child, or getChildAt(0) returns
     * null.
     */
    private static int color(ViewGroup videoView) {
        return ((ColorDrawable) videoView.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void videoDemandOpensTheCallAndHangUpReturnsToMain() throws Exception {
        RegisterActivity register = openRegister(false, ZHANG_WEI, 1);
        // Waits for the asynchronously loaded patient name before filling the rest of the form.
        waitUntil(() -> "张伟".equals(text(register, R.id.register_name)));
        fillConsultation(register);
        pickAlbumPhoto(register);
        assertEquals("发起视频问诊", text(register, R.id.register_video_interrogation));
        click(register.findViewById(R.id.register_video_interrogation));
        Intent call = waitStarted(register, TRTCActivity.class);

        // The room is the last nine characters of the new demand's id.
        String id = post("/hospital-agent-service/demand/list", new JSONObject().put("page", 1).put("rows", 1))
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
        assertEquals("VIDEO", backend.demand(id).get("demandType"));
        assertEquals(id.substring(id.length() - 9), call.getStringExtra("room_id"));
        assertEquals("10001", call.getStringExtra("user_id"));
        assertFalse(call.getStringExtra("user_sig").isEmpty());

        // Without the camera and microphone the call waits for the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        ActivityController<TRTCActivity> controller = Robolectric.buildActivity(TRTCActivity.class, call).setup();
        TRTCActivity trtc = controller.get();
        ViewGroup local = trtc.findViewById(R.id.tXCloudVideoView1);
        ViewGroup remote = trtc.findViewById(R.id.tXCloudVideoView2);
        assertEquals(0, local.getChildCount());
        ShadowActivity.PermissionsRequest request = shadowOf(trtc).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Granting the permissions in the shadow application keeps the real permission state
        // consistent with the granted result array passed next.
        grantAppPermissions();
        trtc.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, local.getChildCount());

        // The remote picture shows only once the room reports a remote user's video.
        assertEquals(View.GONE, remote.getVisibility());
        TRTCCloud.sharedInstance(trtc).simulateRemoteUserVideo("doctor07", true);
        // Idling the main looper runs the posted remote-video callback. After that the remote
        // container is visible and holds one view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, remote.getVisibility());
        assertEquals(1, remote.getChildCount());

        int front = color(local);
        click(trtc.findViewById(R.id.trtc_switch_camera));
        // Switching changes the preview colour and selects the button. The second switch must
        // restore the original colour, proving the toggle returns to the front camera.
        assertNotEquals(front, color(local));
        assertTrue(trtc.findViewById(R.id.trtc_switch_camera).isSelected());
        click(trtc.findViewById(R.id.trtc_switch_camera));
        assertEquals(front, color(local));

        click(trtc.findViewById(R.id.trtc_hang_up));
        Dialog dialog = latestDialog();
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the confirmation dialog; the call stays open.
        assertFalse(trtc.isFinishing());

        click(trtc.findViewById(R.id.trtc_hang_up));
        click(latestDialog().findViewById(R.id.confirm));
        assertTrue(trtc.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(trtc).getComponent().getClassName());
        // The leave-room request is sent asynchronously, so the test polls until exactly one is
        // recorded for this user and room.
        waitUntil(() -> backend.leaveRooms().size() == 1);
        Map<String, Object> leave = backend.leaveRooms().get(0);
        assertEquals("10001", leave.get("userId"));
        assertEquals(call.getStringExtra("room_id"), leave.get("roomId"));
        // The activity lifecycle is run to its end before waiting for the hang-up toast.
        controller.pause().stop().destroy();
        waitUntil(() -> "视频已挂断".equals(latestToast()));
    }

    @Test
    public void aCallWithoutThePermissionsStaysOpenAndCannotSwitchCamera() {
        // Unlike the main test, this one answers the permission request with both permissions
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Intent call = new Intent(RuntimeEnvironment.getApplication(), TRTCActivity.class)
                .putExtra("room_id", "123456789").putExtra("user_id", "10001").putExtra("user_sig", "sig");
        TRTCActivity trtc = Robolectric.buildActivity(TRTCActivity.class, call).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(trtc).getLastRequestedPermission();
        trtc.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denied result shows the error tip from resources. The switch button then stays
        // unselected and no preview view is ever added.
        assertEquals(trtc.getString(R.string.rtc_permisson_error_tip), latestToast());
        click(trtc.findViewById(R.id.trtc_switch_camera));
        assertFalse(trtc.findViewById(R.id.trtc_switch_camera).isSelected());
        assertEquals(0, ((ViewGroup) trtc.findViewById(R.id.tXCloudVideoView1)).getChildCount());
    }

    @Test
    public void backArrowLeavesAtOnce() {
        Intent call = new Intent(RuntimeEnvironment.getApplication(), TRTCActivity.class)
                .putExtra("room_id", "123456789").putExtra("user_id", "10001").putExtra("user_sig", "sig");
        TRTCActivity trtc = Robolectric.buildActivity(TRTCActivity.class, call).setup().get();
        // With permissions not denied, setup creates the preview at once, giving one child in the
        // local container.
        assertEquals(1, ((ViewGroup) trtc.findViewById(R.id.tXCloudVideoView1)).getChildCount());
        click(trtc.findViewById(R.id.trtc_back));
        assertTrue(trtc.isFinishing());
        // Unlike a confirmed hang-up, the back arrow finishes without starting MainActivity. It
        // still sends one leave-room request for the intent's room.
        assertNull(nextStarted(trtc));
        waitUntil(() -> backend.leaveRooms().size() == 1);
        List<Map<String, Object>> leaves = backend.leaveRooms();
        assertEquals("123456789", leaves.get(0).get("roomId"));
    }
}
