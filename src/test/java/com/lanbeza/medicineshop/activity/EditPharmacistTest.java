package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Pharmacist;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Job 11: editing a pharmacist from the list (replace photo and signature) and deleting one after
 * the confirm dialog.
 */
public class EditPharmacistTest extends PharmacyTestBase {
    /**
     * Both fields are set afresh for each test by openList.
     */
    private PharmacistManagementActivity screen;
    private RecyclerView list;

    @Before
    public void openList() throws Exception {
        login("agent01", "123456");
        screen = openPharmacists();
        list = screen.findViewById(R.id.pharmacist_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Row 0 is the pharmacist with id 20003, shown as 陈静.
     */
    private EditPharmacistActivity editFirstRow() {
        click(row(list, 0));
        return follow(screen, EditPharmacistActivity.class);
    }

    private Map<String, Object> stored(String id) {
        return backend.pharmacists().stream().filter(p -> id.equals(p.get("id"))).findFirst().orElse(null);
    }

    @Test
    public void replacedPhotoAndSignatureAreSaved() throws Exception {
        EditPharmacistActivity edit = editFirstRow();
        View save = edit.findViewById(R.id.save_pharmacist);
        assertEquals("陈静", ((TextView) edit.findViewById(R.id.pharmacist_name)).getText().toString());
        // Existing photo and signature make the screen saveable at once.
        assertTrue(save.isEnabled());

        // Removing either image disables saving until a replacement has been uploaded.
        click(edit.findViewById(R.id.del_certificate_image));
        assertFalse(save.isEnabled());
        pickWithCamera(edit);
        waitUntil(save::isEnabled);

        click(edit.findViewById(R.id.del_signature_image));
        assertFalse(save.isEnabled());
        click(edit.findViewById(R.id.signature_image));
        Dialog pad = ShadowDialog.getLatestDialog();
        draw(pad.findViewById(R.id.signature_view));
        click(pad.findViewById(R.id.signature_commit));
        waitUntil(save::isEnabled);

        click(save);
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", latestToast());
        Map<String, Object> saved = stored("20003");
        String photo = (String) saved.get("pharmacistCertificatePhoto");
        assertNotEquals(backend.baseUrl() + "/files/cert-3.png", photo);
        assertNotEquals(backend.baseUrl() + "/files/sign-3.png", saved.get("pharmacistSignUrl"));

        returnResult(screen, edit);
        // Each try clicks row 0 again and takes the started intent's Pharmacist, until the
        // reloaded list carries the new photo URL.
        waitUntil(() -> {
            click(row(list, 0));
            Pharmacist shown = (Pharmacist) nextStarted(screen).getSerializableExtra("pharmacist");
            return photo.equals(shown.getPharmacistCertificatePhoto());
        });
    }

    @Test
    public void deleteAsksFirstAndTheListLosesThePharmacist() {
        EditPharmacistActivity edit = editFirstRow();
        click(edit.findViewById(R.id.delete_pharmacist));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该药师信息？", ((TextView) confirm.findViewById(R.id.common_content)).getText().toString());
        // The left button cancels: the dialog closes and the record is kept.
        click(confirm.findViewById(R.id.common_left_btn));
        assertFalse(confirm.isShowing());
        assertNotNull(stored("20003"));
        // A reply without a head is a failure, and the screen stays.
        deliver(EditPharmacistActivity.class, "PHARMACIST_DEL", "{\"code\":502}");
        assertEquals("删除失败", latestToast());
        assertFalse(edit.isFinishing());

        click(edit.findViewById(R.id.delete_pharmacist));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_right_btn));
        waitUntil(edit::isFinishing);
        assertEquals("删除成功", latestToast());
        assertNull(stored("20003"));

        returnResult(screen, edit);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // With 陈静 gone, 刘洋 moves up to the first row.
        assertEquals("刘洋", text(list, 0, R.id.pharmacist_item_name));
    }
}
