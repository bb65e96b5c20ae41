/*
 * Checks the home tab's test call. With no user id nothing starts; with one, MainActivity starts
 * TRTCActivity for room 987654 with a signature built on the device. The test decodes that
 * signature as Base64 JSON and recomputes its HMAC-SHA256 over identifier, app id, time and expiry
 * to confirm it was made with the app's key. It then opens the call and simulates a remote user's
 * video.
 */
package com.lanbeza.medicineshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.ConsultationTestBase;
import com.lanbeza.medicineshop.activity.MainActivity;
import com.lanbeza.medicineshop.activity.TRTCActivity;
import com.lanbeza.medicineshop.constant.Constant;
import com.lanbeza.medicineshop.constant.GenerateTestUserSig;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Job 9: the home tab's test call with a signature made on the device.
 */
public class TestCallTest extends ConsultationTestBase {

    @Test
    public void testCallSignsTheUserAndEntersRoom987654() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.test_call));
        // An empty user id starts nothing.
        assertNull(nextStarted(main));

        ((EditText) main.findViewById(R.id.test_userId)).setText("tester01");
        click(main.findViewById(R.id.test_call));
        Intent call = nextStarted(main);
        assertEquals(TRTCActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("987654", call.getStringExtra("room_id"));
        assertEquals("tester01", call.getStringExtra("user_id"));

        // The user_sig extra is Base64 of a JSON object holding identifier, time, expire and sig.
        JSONObject sig = new JSONObject(new String(Base64.decode(call.getStringExtra("user_sig"), Base64.NO_WRAP),
                StandardCharsets.UTF_8));
        assertEquals("tester01", sig.getString("identifier"));
        // The signed text is four key:value lines in this fixed order, each ending in a newline.
        // Any other order or a missing newline gives a different HMAC.
        String content = "identifier:tester01\nsdkappid:" + Constant.SDKAPPID + "\ntime:" + sig.getLong("time")
                + "\nexpire:" + sig.getInt("expire") + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(GenerateTestUserSig.SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The expected sig is the HMAC encoded with NO_WRAP, so it holds no line breaks.
        assertEquals(Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP),
                sig.getString("sig"));

        // The call enters the room: a preview shows and a remote user's video can join.
        TRTCActivity trtc = Robolectric.buildActivity(TRTCActivity.class, call).setup().get();
        assertEquals(1, ((ViewGroup) trtc.findViewById(R.id.tXCloudVideoView1)).getChildCount());
        TRTCCloud.sharedInstance(trtc).simulateRemoteUserVideo("tester02", true);
        // The remote view is added asynchronously, so the test waits for its one child.
        waitUntil(() -> ((ViewGroup) trtc.findViewById(R.id.tXCloudVideoView2)).getChildCount() == 1);
    }
}
