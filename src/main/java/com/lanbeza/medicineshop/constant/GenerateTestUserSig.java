package com.lanbeza.medicineshop.constant;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user id for the test video call on the home tab, without the video service. The
 * signature is an HMAC-SHA256 over the user id, Constant.SDKAPPID, the signing time and the expiry,
 * keyed by SECRETKEY; the result carries those fields with the HMAC, Base64 encoded. For tests
 * only: a real call takes its signature from trtc/getUserSig.
 */
public class GenerateTestUserSig {

    /**
     * Signing key for test calls; set it to the key the video service shares for testing.
     */
    public static final String SECRETKEY = "medicineshop-test-key";

    /**
     * Validity of a test signature in seconds (7 days).
     */
    private static final int EXPIRETIME = 604800;

    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = "identifier:" + userId + "\nsdkappid:" + Constant.SDKAPPID
                + "\ntime:" + time + "\nexpire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("identifier", userId);
            json.put("sdkappid", Constant.SDKAPPID);
            json.put("time", time);
            json.put("expire", EXPIRETIME);
            json.put("sig", sig);
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
