package com.lanbeza.medicineshop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.DictionaryIcd;
import com.lanbeza.medicineshop.bean.Drug2;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Logged in as agent01 with the app's permissions granted; helpers for the registration screen,
 * shared by the consultation tests.
 */
public abstract class ConsultationTestBase extends AppTestBase {
    protected static final String ZHANG_WEI = "110101199003074514";

    @Before
    public void grantPermissionsAndLogin() throws Exception {
        grantAppPermissions();
        login("agent01", "123456");
    }

    /**
     * Waits until the activity starts the given screen; other starts are passed over.
     */
    protected static Intent waitStarted(Activity activity, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(activity)) != null && started[0].getComponent() != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    protected static RegisterActivity openRegister(boolean offline, String idCardNo, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("isOffline", offline).putExtra("idCardNo", idCardNo).putExtra("interrogationMode", mode);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first row of a list reply of the stand-in, as the app's bean.
     */
    protected <T> T firstRow(String path, String keyword, Class<T> type) throws Exception {
        JSONObject body = new JSONObject().put("keyword", keyword).put("page", 1).put("rows", 1);
        String row = post(path, body).getJSONObject("data").getJSONArray("rows").getJSONObject(0).toString();
        return new Gson().fromJson(row, type);
    }

    protected Drug2 drug(String keyword) throws Exception {
        return firstRow("/hospital-agent-service/drug-agent/list", keyword, Drug2.class);
    }

    /**
     * Answers the screen that the button started for a result, the way that screen would.
     */
    protected static void answer(Activity activity, int button, String key, java.io.Serializable value) {
        click(activity.findViewById(button));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(key, value));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A small PNG file's bytes.
     */
    protected static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Picks a PNG from the album and waits until the upload has put its URL in the tag.
     */
    protected static String pickAlbumPhoto(RegisterActivity activity) {
        return pickAlbumPhoto(activity, png());
    }

    /**
     * Picks the given image file from the album and waits until the upload has put its URL in the
     * tag.
     */
    protected static String pickAlbumPhoto(RegisterActivity activity, byte[] file) {
        chooseAlbumPhoto(activity, file);
        View image = activity.findViewById(R.id.register_selector_img);
        waitUntil(() -> image.getTag() != null);
        return (String) image.getTag();
    }

    /**
     * Picks the given image file from the album, without waiting for its upload.
     */
    protected static void chooseAlbumPhoto(RegisterActivity activity, byte[] file) {
        click(activity.findViewById(R.id.register_selector_img));
        click(latestDialog().findViewById(R.id.selector_from_album));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://media.test/images/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Fills the consultation fields the button needs apart from the photo and the offline patient
     * fields: complaint, allergy, a diagnosis and one drug (the visit date starts as today).
     */
    protected void fillConsultation(RegisterActivity activity) throws Exception {
        type(activity, R.id.register_Chief_complaint, "咳嗽三天");
        type(activity, R.id.register_guoMinDetail, "无");
        answer(activity, R.id.register_pre_diagnose, "dictionaryIcd",
                firstRow("/hospital-basicdata-service/dictionaryIcd/getDictionaryIcdList", "J06", DictionaryIcd.class));
        answer(activity, R.id.register_add_drug, "drug", drug("阿莫西林"));
    }
}
