/*
 * Tests QRCodeActivity in four cases: opening it from home and saving the code on a long press,
 * showing a cached code at once and replacing it on refresh, dropping the previous agent's code
 * after logout, and a long press with no code. NATIVE graphics mode makes bitmaps hold real
 * pixels, so shownCode can decode the drawn image with ZXing. The decoded text is compared with
 * the URL expected from the base URL, the agent id and the dataTime stored in SpUtil.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Job 10: the QR-code consultation screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        login("agent01", "123456");
    }

    /**
     * Reads the ARGB pixels of the shown bitmap into an RGBLuminanceSource and binarizes them with
     * HybridBinarizer. It then decodes the QR code; if none is found, decode throws and the test
     * fails.
     */
    private static String shownCode(QRCodeActivity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // One int per pixel, so the buffer holds width × height values.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Drawable code(QRCodeActivity activity) {
        return ((ImageView) activity.findViewById(R.id.qr_code)).getDrawable();
    }

    @Test
    public void homeOpensTheAgentsCodeAndALongPressSavesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.code_consultation));
        Intent intent = nextStarted(main);
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        waitUntil(() -> code(activity) != null);

        // The code carries agent 10001 and the stored dataTime, and the same text is cached as
        // qrCodeUrl.
        assertEquals(backend.baseUrl() + "/consult?agentId=10001&t=" + SpUtil.getString("dataTime"), shownCode(activity));
        assertEquals("示例大药房", ((TextView) activity.findViewById(R.id.pharmacy_name)).getText().toString());
        assertEquals(shownCode(activity), SpUtil.getString("qrCodeUrl"));

        // A long press saves the image as one PNG in the app's external pictures folder.
        activity.findViewById(R.id.qr_code).performLongClick();
        assertEquals("保存成功", latestToast());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
    }

    @Test
    public void cachedCodeShowsAtOnceAndRefreshReplacesIt() throws Exception {
        // The cached values are written before setup, so the first frame shows them without
        // waiting for a reply.
        SpUtil.putString("qrCodeUrl", "cached-code");
        SpUtil.putString("agentName", "缓存药房");
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals("cached-code", shownCode(activity));
        assertEquals("缓存药房", ((TextView) activity.findViewById(R.id.pharmacy_name)).getText().toString());

        click(activity.findViewById(R.id.refresh_code));
        // Refresh stores a new qrCodeUrl; the test waits until it differs from the cached one.
        waitUntil(() -> !"cached-code".equals(SpUtil.getString("qrCodeUrl")));
        String refreshed = shownCode(activity);
        assertEquals(backend.baseUrl() + "/consult?agentId=10001&t=" + SpUtil.getString("dataTime"), refreshed);
        assertNotEquals("cached-code", refreshed);
    }

    @Test
    public void logoutDropsTheCodeOfTheAgentBefore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QRCodeActivity first = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        waitUntil(() -> code(first) != null);
        click(main.findViewById(R.id.me_logout));
        waitUntil(() -> SpUtil.getString("token").isEmpty());

        login("agent02", "654321");
        QRCodeActivity second = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        waitUntil(() -> code(second) != null);
        assertEquals("第二药房", ((TextView) second.findViewById(R.id.pharmacy_name)).getText().toString());
        // The second agent's code carries agentId 10002, not the code cached for the first agent.
        assertTrue(shownCode(second).startsWith(backend.baseUrl() + "/consult?agentId=10002&"));
    }

    @Test
    public void longPressWithoutACodeSavesNothing() {
        // With the backend stopped no code is ever loaded, so the long press finds no image and
        // shows the 图片不存在 toast.
        backend.stop();
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        activity.findViewById(R.id.qr_code).performLongClick();
        assertEquals("图片不存在", latestToast());
    }
}
