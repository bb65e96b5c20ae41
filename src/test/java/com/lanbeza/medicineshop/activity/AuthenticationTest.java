package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanbeza.medicineshop.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 6: the identity check started from the home tab's consultation buttons.
 */
public class AuthenticationTest extends ConsultationTestBase {

    /**
     * Opens the check the way a user would: the home button is clicked, nextStarted passes over
     * permission requests, and the started intent is checked and reused so that its extras reach
     * AuthenticationActivity.
     */
    private AuthenticationActivity openFromHome(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(button));
        Intent intent = nextStarted(main);
        assertEquals(AuthenticationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    @Test
    public void unknownPatientIsVerifiedAddedAndRegistered() throws Exception {
        // The word button leads to interrogationMode 0, and the video button to 1.
        AuthenticationActivity activity = openFromHome(R.id.word_consultation);
        View panel = activity.findViewById(R.id.patient_more_info);
        type(activity, R.id.patient_name, "赵敏");

        // A mistyped check digit is refused before anything is sent.
        type(activity, R.id.patient_idCard, "320102197210152359");
        click(activity.findViewById(R.id.authentication_online));
        assertEquals("此身份证号码不存在", latestToast());

        // No click comes before the wait: entering a valid ID number starts the lookup by itself.
        // An unknown number opens the extra-details panel.
        type(activity, R.id.patient_idCard, "320102197210152358");
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("首次验证需要完善资料\n才能进行下一步操作", latestToast());
        assertFalse(activity.findViewById(R.id.authentication_online).isEnabled());

        type(activity, R.id.patient_address, "南京市玄武区示例路5号");
        // With seven digits the phone number is rejected by a toast, and nothing is started.
        type(activity, R.id.patient_phone, "1390000");
        click(activity.findViewById(R.id.authentication_online));
        waitUntil(() -> "手机号码不能小于11位".equals(latestToast()));
        assertNull(nextStarted(activity));

        type(activity, R.id.patient_phone, "13900000005");
        click(activity.findViewById(R.id.authentication_online));
        // waitStarted passes over any other started intent until RegisterActivity appears.
        Intent register = waitStarted(activity, RegisterActivity.class);
        assertEquals("实名认证成功", latestToast());
        // The fallback values (true, and -1 below) make a missing extra fail the assertion.
        assertFalse(register.getBooleanExtra("isOffline", true));
        assertEquals("320102197210152358", register.getStringExtra("idCardNo"));
        assertEquals(0, register.getIntExtra("interrogationMode", -1));

        // Reads back the patient the screen added, by ID number, to confirm that the typed name,
        // phone and address were sent.
        JSONObject patient = post("/hospital-agent-service/patient/get",
                new JSONObject().put("idCardNo", "320102197210152358")).getJSONObject("data");
        assertEquals("赵敏", patient.getString("realName"));
        assertEquals("13900000005", patient.getString("phone"));
        assertEquals("南京市玄武区示例路5号", patient.getString("address"));
    }

    @Test
    public void knownPatientGoesStraightToRegistrationAndOfflineSkipsTheCheck() throws Exception {
        AuthenticationActivity activity = openFromHome(R.id.video_consultation);
        type(activity, R.id.patient_idCard, "110101199003074514");
        type(activity, R.id.patient_name, "张伟");
        click(activity.findViewById(R.id.authentication_online));
        Intent register = waitStarted(activity, RegisterActivity.class);
        assertEquals("身份验证通过", latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.patient_more_info).getVisibility());
        assertFalse(register.getBooleanExtra("isOffline", true));
        assertEquals("110101199003074514", register.getStringExtra("idCardNo"));
        assertEquals(1, register.getIntExtra("interrogationMode", -1));

        click(activity.findViewById(R.id.authentication_offline));
        Intent offline = nextStarted(activity);
        assertEquals(RegisterActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra("isOffline", false));
        assertEquals(1, offline.getIntExtra("interrogationMode", -1));
    }

    @Test
    public void repliesWithoutAStatusAreFailures() {
        AuthenticationActivity activity = openFromHome(R.id.word_consultation);
        // A reply with data but no code is still treated as a failed check.
        deliver(AuthenticationActivity.class, "AUTHENTICATION", "{\"data\":\"服务繁忙\"}");
        assertEquals("验证身份不通过", latestToast());
        deliver(AuthenticationActivity.class, "PATIENT_ADD", "{\"code\":502}");
        assertEquals("实名认证失败", latestToast());
        // Neither failure may lead on to registration.
        assertNull(nextStarted(activity));
    }
}
