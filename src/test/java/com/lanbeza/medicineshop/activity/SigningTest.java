/*
 * Drives UpdateDemandActivity in signing mode against the backend from PharmacyTestBase. The
 * screen is opened either from the main screen's consultation row or from an intent built from a
 * demand fetched directly. The main test fills the three pharmacist slots through one shared
 * choice dialog and confirms. It then checks the names and signature URLs the backend stored and
 * that the screen closes after a delay. Other tests feed canned replies through deliver, sign
 * offline, and reach AddPharmacistActivity when the store has no pharmacists.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Demand;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * Job 12: pharmacist signing from the consultation list — three slots, the open-API chain and the
 * demand edit; offline signature; and a store without pharmacists.
 */
public class SigningTest extends PharmacyTestBase {

    /** The list row's "药师签字" → UpdateDemandActivity, loaded (demand and pharmacists). */
    private UpdateDemandActivity openSigning(String demandId) {
        // The asserted label proves that the row action tapped is the signing one before its
        // started intent is followed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("药师签字", clickRowAction(consultations(main, 0), demandId));
        return open(nextStarted(main));
    }

    private static UpdateDemandActivity open(Intent intent) {
        // The pageType extra picks signing mode. The wait for the loading dialog to close means
        // the demand and the pharmacist list have arrived.
        assertEquals("药师签字", intent.getStringExtra("pageType"));
        UpdateDemandActivity screen = Robolectric.buildActivity(UpdateDemandActivity.class, intent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        return screen;
    }

    /** Taps the chip of this pharmacist in the open choice dialog. */
    private static void choose(Dialog dialog, String name) {
        RecyclerView chips = dialog.findViewById(R.id.choice_pharmacist_recyclerView);
        // Laying out every child ensures the loop sees all chips, not only those that fit on
        // screen.
        layoutAll(chips);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if (name.equals(((TextView) chip.findViewById(R.id.pharmacist_item_name)).getText().toString())) {
                click(chip);
                return;
            }
        }
        // Reaching the end without a match fails the test and names the missing pharmacist.
        throw new AssertionError("no chip " + name);
    }

    @Test
    public void threePharmacistsSignAndTheDemandIsRechecked() throws Exception {
        login("agent01", "123456");
        String id = "1749000000100000002";
        UpdateDemandActivity screen = openSigning(id);
        assertEquals("李娜", ((TextView) screen.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("特发性（原发性）高血压", ((TextView) screen.findViewById(R.id.audit_diagnose)).getText().toString());
        RecyclerView drugs = screen.findViewById(R.id.drug_recyclerView);
        // The drug adapter is set only once the demand has loaded, hence the wait.
        waitUntil(() -> drugs.getAdapter() != null);
        assertEquals("1.苯磺酸氨氯地平片  X2", text(drugs, 0, R.id.drug_name));
        View confirm = screen.findViewById(R.id.confirm_signature);
        // Confirm stays disabled until all three slots are signed.
        assertFalse(confirm.isEnabled());

        click(screen.findViewById(R.id.audit_pharmacist1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, "王芳");
        // A pharmacist with a stored signature gets it shown, and the commit button offers to use
        // it.
        assertEquals("使用上方签名", ((TextView) dialog.findViewById(R.id.sign_commit)).getText().toString());
        click(dialog.findViewById(R.id.sign_commit));

        click(screen.findViewById(R.id.audit_pharmacist2));
        // The same dialog object is used for every slot. Picking the pharmacist from slot 1 is
        // refused with a toast, and the dialog stays open for another pick.
        choose(dialog, "王芳");
        assertEquals("复核药师不能与审核药师、发药药师相同", latestToast());
        choose(dialog, "刘洋");
        click(dialog.findViewById(R.id.sign_clear)); // 重新签名: draw a new one
        // A freshly drawn signature is uploaded anew, which is why slot 2 must not end up with the
        // stored sign-2 URL.
        draw(dialog.findViewById(R.id.signature_view));
        click(dialog.findViewById(R.id.sign_commit));
        TextView slot2 = screen.findViewById(R.id.audit_pharmacist2);
        // The slot shows the name only after the new signature's upload finishes.
        waitUntil(() -> "刘洋".equals(slot2.getText().toString()));

        click(screen.findViewById(R.id.audit_pharmacist3));
        choose(dialog, "陈静");
        click(dialog.findViewById(R.id.sign_commit));
        assertFalse(dialog.isShowing());
        assertTrue(confirm.isEnabled());

        click(confirm);
        waitUntil(() -> "药师电子签名正在合成中，预计需要1分钟".equals(latestToast()));
        Map<String, Object> demand = backend.demand(id);
        assertEquals("RECHECK_OK", demand.get("bizStatus"));
        assertEquals("王芳", demand.get("examinePharmacist"));
        assertEquals("刘洋", demand.get("allocatePharmacist"));
        assertEquals("陈静", demand.get("dispensePharmacist"));
        assertNotNull(demand.get("dispensePharmacistSignTime"));
        assertEquals(backend.baseUrl() + "/files/sign-1.png", demand.get("examinePharmacistSignUrl"));
        assertNotEquals(backend.baseUrl() + "/files/sign-2.png", demand.get("allocatePharmacistSignUrl"));
        // The drawn signature still yields an uploaded file URL on the backend.
        assertTrue(((String) demand.get("allocatePharmacistSignUrl")).startsWith(backend.baseUrl() + "/files/"));
        assertEquals("王芳", demand.get("pharmacistCheckName"));
        assertEquals("刘洋", demand.get("pharmacistAllocateName"));
        assertEquals("陈静", demand.get("pharmacistRecheckName"));
        assertFalse(screen.isFinishing());
        // The screen closes only after a delay; idling the main looper for three seconds runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStoredSignatureThatFailsToLoadStopsTheSpinner() throws Exception {
        login("agent01", "123456");
        // The signature URL points at a file the backend does not serve, so loading it fails, and
        // the spinner must still hide.
        post("/hospital-agent-service/pharmacist/edit", new JSONObject().put("id", "20001").put("pharmacistName", "王芳")
                .put("pharmacistCertificatePhoto", "c").put("pharmacistSignUrl", backend.baseUrl() + "/files/missing.png"));
        UpdateDemandActivity screen = openSigning("1749000000100000003");
        click(screen.findViewById(R.id.audit_pharmacist1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, "王芳");
        View progress = dialog.findViewById(R.id.audit_progress);
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedSigningStepStopsTheChain() throws Exception {
        login("agent01", "123456");
        String id = "1749000000100000002";
        openSigning(id);
        // The refusal is delivered as the examine step's reply, with a failure head and no data.
        deliver(UpdateDemandActivity.class, "EXAMINE_PRESCRIPTION", "{\"head\":{\"respStatus\":\"1\",\"respDesc\":\"处方审核未通过\"}}");
        // The refusal shows, and the order stays as it was.
        assertEquals("处方审核未通过", latestToast());
        // DOC_OK shows that no later step of the chain ran.
        assertEquals("DOC_OK", backend.demand(id).get("bizStatus"));
    }

    @Test
    public void offlineSignatureFinishesTheDemand() throws Exception {
        login("agent01", "123456");
        String id = "1749000000100000003";
        UpdateDemandActivity screen = openSigning(id);
        // An order reply without data leaves the order the list handed over.
        deliver(UpdateDemandActivity.class, "DEMAND_GET", "{\"head\":{\"respStatus\":\"1\",\"respDesc\":\"需求单不存在\"}}");
        click(screen.findViewById(R.id.offline_signature));
        // Offline signing closes the screen and moves the demand to PAYED, using the demand the
        // list handed over.
        waitUntil(screen::isFinishing);
        assertEquals("PAYED", backend.demand(id).get("bizStatus"));
    }

    @Test
    public void withoutPharmacistsTheStoreIsAskedToAddOne() throws Exception {
        login("agent02", "654321");
        // agent02's store has no pharmacists. The demand is fetched straight from the backend and
        // passed as the extra, so no list is involved.
        JSONObject got = post("/hospital-agent-service/demand/get", new JSONObject().put("id", "1749000000100000011"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDemandActivity.class)
                .putExtra("pageType", "药师签字")
                .putExtra("demand", new Gson().fromJson(got.getJSONObject("data").toString(), Demand.class));
        UpdateDemandActivity screen = open(intent);

        click(screen.findViewById(R.id.audit_pharmacist1));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("该门店未添加药师信息", ((TextView) ask.findViewById(R.id.common_content)).getText().toString());
        // The prompt's right button opens AddPharmacistActivity, which follow checks and builds.
        click(ask.findViewById(R.id.common_right_btn));
        AddPharmacistActivity add = follow(screen, AddPharmacistActivity.class);

        // The pharmacist is added on the backend directly, and the add screen's OK result makes
        // the signing screen reload its pharmacists.
        post("/hospital-agent-service/pharmacist/add", new JSONObject().put("pharmacistName", "吴刚")
                .put("pharmacistCertificatePhoto", "c").put("pharmacistSignUrl", "s"));
        shadowOf(screen).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        // The slot is tapped until the choice dialog opens instead of the prompt. Each prompt is
        // dismissed so that prompts do not pile up while the reload is pending.
        waitUntil(() -> {
            click(screen.findViewById(R.id.audit_pharmacist1));
            Dialog latest = ShadowDialog.getLatestDialog();
            boolean choice = latest.findViewById(R.id.choice_pharmacist_recyclerView) != null;
            if (!choice) {
                latest.dismiss();
            }
            return choice;
        });
        choose(ShadowDialog.getLatestDialog(), "吴刚");
    }

}
