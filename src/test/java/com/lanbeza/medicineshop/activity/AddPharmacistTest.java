package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/**
 * Job 11: adding a pharmacist — name, certificate photo from the album, drawn signature, both
 * uploaded — and the list showing the new pharmacist.
 */
public class AddPharmacistTest extends PharmacyTestBase {

    @Test
    public void addedPharmacistAppearsInTheList() throws Exception {
        login("agent01", "123456");
        PharmacistManagementActivity screen = openPharmacists();
        RecyclerView list = screen.findViewById(R.id.pharmacist_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        click(screen.findViewById(R.id.add_pharmacist));
        AddPharmacistActivity add = follow(screen, AddPharmacistActivity.class);
        View save = add.findViewById(R.id.save_pharmacist);

        ((EditText) add.findViewById(R.id.pharmacist_name)).setText("周明");
        pickFromAlbum(add);
        waitUntil(() -> add.findViewById(R.id.del_certificate_image).getVisibility() == View.VISIBLE);
        // A name and an uploaded photo are not enough to enable saving; the signature is also
        // required.
        assertFalse("no signature yet", save.isEnabled());

        click(add.findViewById(R.id.signature_image));
        Dialog pad = ShadowDialog.getLatestDialog();
        draw(pad.findViewById(R.id.signature_view));
        // Clearing and then committing must leave the pad open, so an empty drawing is never taken
        // as a signature.
        click(pad.findViewById(R.id.signature_clear));
        click(pad.findViewById(R.id.signature_commit));
        assertTrue("a cleared pad is not taken", pad.isShowing());
        draw(pad.findViewById(R.id.signature_view));
        click(pad.findViewById(R.id.signature_commit));
        assertFalse(pad.isShowing());
        // The signature is uploaded like the photo, so the save button is enabled only once that
        // reply arrives.
        waitUntil(save::isEnabled);

        // A reply without a head is a failure, and the screen stays.
        deliver(AddPharmacistActivity.class, "PHARMACIST_ADD", "{\"code\":502}");
        assertEquals("保存失败", latestToast());
        assertFalse(add.isFinishing());
        // The injected failure leaves the screen usable, so this real save still goes through.
        click(save);
        waitUntil(add::isFinishing);
        assertEquals("保存成功", latestToast());
        returnResult(screen, add);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("周明", text(list, 0, R.id.pharmacist_item_name));
        Map<String, Object> stored = backend.pharmacists().get(0);
        assertEquals("周明", stored.get("pharmacistName"));
        assertTrue(((String) stored.get("pharmacistCertificatePhoto")).startsWith(backend.baseUrl() + "/files/"));
        assertTrue(((String) stored.get("pharmacistSignUrl")).startsWith(backend.baseUrl() + "/files/"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerClosesOnCancelAndOnAnUnreadablePictureAndSurvivesARecreation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
        // Cancel slides the sheet out, then closes.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        click(picker.findViewById(R.id.select_cancel));
        // Because the slide-out is delayed, a plain idle would not run it; advancing the clock by
        // 500 ms lets it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(picker.isFinishing());

        // An album file that is no picture closes the picker without a result.
        picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        click(picker.findViewById(R.id.select_from_album));
        File text = new File(picker.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // Answers the album request that the picker started with a file: URI to the text file.
        shadowOf(picker).receiveResult(shadowOf(picker).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // Recreated while the camera app is in front, it takes the photo from the file that app got.
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup();
        click(controller.get().findViewById(R.id.select_from_camera));
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).peekNextStartedActivityForResult();
        // The camera intent is captured before recreation; the rebuilt instance must find the
        // photo on its own.
        controller.recreate();
        writePng(controller.get(), camera.intent);
        // No data intent is passed, so the photo has to come from the file the camera intent
        // named.
        controller.get().onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitUntil(controller.get()::isFinishing);
        String path = shadowOf(controller.get()).getResultIntent().getStringExtra("imagePath");
        assertTrue(new File(path).length() > 0);
    }
}
