/*
 * Drives the registration screen under Robolectric against the backend that ConsultationTestBase
 * sets up. Each screen started for a result is built from the captured intent, and its result is
 * handed back to the screen that started it. The online test walks from RegisterActivity through
 * DiagnoseQueryActivity, AddDrugActivity and EditDrugActivity. It then checks that MainActivity's
 * list tab gains one row and that the backend stored the diagnosis, the drug and the photo URL.
 * Other tests cover the offline form with its birthday wheels and camera photo, refused uploads,
 * the drug count and amount limits, the dose field's rules, and paging of both searches.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.Screens;
import com.lanbeza.medicineshop.bean.Drug2;
import com.lanbeza.medicineshop.fragment.ListFragment;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Job 7: registration and word consultation, with the diagnosis and drug screens, the photo and
 * the form's rules.
 */
public class RegisterTest extends ConsultationTestBase {

    /**
     * Checks that the captured intent names the expected class, then builds that class from the
     * same intent through full setup, so the new screen sees exactly the extras its caller put in.
     */
    private static <T extends Activity> T follow(Class<T> type, ShadowActivity.IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * The diagnosis search, the drug search and the list tab all keep their rows under this one
     * id, so one helper serves each of them.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The finishing check makes sure the tapped control closed the screen before its result code
     * and intent are replayed into the caller, as the system would deliver them.
     */
    private static void returnResult(Activity from, ShadowActivity.IntentForResult started, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Picks a frequency, unit or method from the dialog that the field opens.
     */
    private static void choose(EditDrugActivity edit, int field, int position) {
        // A pick that leaves the dialog open fails at the last assert, so each call also checks
        // that one tap both selects and dismisses.
        click(edit.findViewById(field));
        Dialog dialog = latestDialog();
        click(row(dialog.findViewById(R.id.edit_drug_dialog_recyclerView), position));
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first, with each view added before its children, so the list follows layout order; the
     * birthday test relies on this to take the year, month and day wheels as the first three
     * pickers.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * The row's edit button starts EditDrugActivity once, for a result.
     */
    private static ShadowActivity.IntentForResult editRequest(RegisterActivity register) {
        // The for-result record is taken first. The loop then drains the plain started-activity
        // queue, which records the same start, and counts EditDrugActivity entries so that a start
        // made more than once fails the test.
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        int edits = 0;
        for (Intent intent; (intent = shadowOf(register).getNextStartedActivity()) != null; ) {
            edits += EditDrugActivity.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, edits);
        return started;
    }

    /**
     * The title text holds the 1-based position, the drug name and the total after X, as the
     * asserts below show.
     */
    private static String rowName(RecyclerView drugs, int position) {
        return ((TextView) row(drugs, position).findViewById(R.id.pastDrug_name)).getText().toString();
    }

    /**
     * Reads the footer row's text, which the search screens set once the last page has loaded.
     */
    private static String footer(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.loading_more_tips)).getText().toString();
    }

    @Test
    public void onlineWordConsultationReachesTheUnfinishedList() throws Exception {
        // The main screen is set up first so that its list tab's count can be taken as a baseline;
        // it is then paused and stopped to sit in the background while registration runs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Relies on the list tab being the second fragment that the fragment manager holds.
        ListFragment listTab = (ListFragment) main.get().getSupportFragmentManager().getFragments().get(1);
        RecyclerView demands = listTab.getView().findViewById(R.id.recyclerView);
        // Waiting for more than two items ensures the first page has loaded before the baseline is
        // recorded.
        waitUntil(() -> demands.getAdapter().getItemCount() > 2);
        int before = demands.getAdapter().getItemCount();
        main.pause().stop();

        // false opens the online form, while the offline test's true shows the offline layout.
        // Name and sex come from the patient lookup, hence the wait.
        RegisterActivity register = openRegister(false, ZHANG_WEI, 0);
        waitUntil(() -> "张伟".equals(text(register, R.id.register_name)));
        assertEquals("男", text(register, R.id.register_sex));
        type(register, R.id.register_Chief_complaint, "咽痛三天");
        // The counter shows the typed length over a limit of 20: the complaint has four
        // characters, giving 4/20.
        assertEquals("4/20", text(register, R.id.register_complaint_num));
        type(register, R.id.register_guoMinDetail, "青霉素过敏");

        click(register.findViewById(R.id.register_pre_diagnose));
        ShadowActivity.IntentForResult toDiagnose = shadowOf(register).getNextStartedActivityForResult();
        DiagnoseQueryActivity diagnose = follow(DiagnoseQueryActivity.class, toDiagnose);
        type(diagnose, R.id.editText_search, "急性咽炎");
        // Two items means one matching diagnosis plus the footer row; tapping row 0 finishes the
        // screen with that diagnosis.
        waitUntil(() -> list(diagnose).getAdapter().getItemCount() == 2);
        click(row(list(diagnose), 0));
        returnResult(diagnose, toDiagnose, register);
        assertEquals("急性咽炎", text(register, R.id.register_pre_diagnose));

        // Adding a drug goes two screens deep. Results are returned innermost first, so the drug
        // reaches RegisterActivity only after AddDrugActivity relays what EditDrugActivity
        // returned.
        click(register.findViewById(R.id.register_add_drug));
        ShadowActivity.IntentForResult toAdd = shadowOf(register).getNextStartedActivityForResult();
        AddDrugActivity add = follow(AddDrugActivity.class, toAdd);
        waitUntil(() -> list(add).getAdapter().getItemCount() > 1);
        click(row(list(add), 0).findViewById(R.id.drug_add));
        ShadowActivity.IntentForResult toEdit = shadowOf(add).getNextStartedActivityForResult();
        EditDrugActivity edit = follow(EditDrugActivity.class, toEdit);
        assertEquals("阿莫西林胶囊", text(edit, R.id.edit_drug_name));
        // A new drug hides the delete button; drugListKeepsItsLimits shows that it appears only
        // when an existing row is edited.
        assertEquals(View.GONE, edit.findViewById(R.id.edit_drug_del).getVisibility());
        choose(edit, R.id.edit_drug_freq, 2);
        choose(edit, R.id.edit_drug_unit, 1);
        choose(edit, R.id.edit_drug_usageMethod, 1);
        // Save stays disabled while the dose is empty, even with frequency, unit and method
        // chosen.
        assertFalse(edit.findViewById(R.id.edit_drug_save).isEnabled());
        type(edit, R.id.edit_drug_number1, "2");
        // One tap on each plus button raises days and total from 1 to 2, which the backend later
        // records as usageDays and saleTotal.
        click(edit.findViewById(R.id.edit_drug_more2));
        click(edit.findViewById(R.id.edit_drug_more3));
        assertTrue(edit.findViewById(R.id.edit_drug_save).isEnabled());
        click(edit.findViewById(R.id.edit_drug_save));
        returnResult(edit, toEdit, add);
        returnResult(add, toAdd, register);
        RecyclerView drugs = register.findViewById(R.id.register_recyclerView);
        assertEquals("1.阿莫西林胶囊  X2", ((TextView) row(drugs, 0).findViewById(R.id.pastDrug_name)).getText().toString());
        assertEquals("用法：饭后口服，每次2粒，1日3次",
                ((TextView) row(drugs, 0).findViewById(R.id.pastDrug_usage)).getText().toString());
        assertEquals(View.GONE, register.findViewById(R.id.register_no_drug).getVisibility());

        // Adding the same drug a second time is refused.
        Drug2 again = (Drug2) shadowOf(add).getResultIntent().getSerializableExtra("drug");
        // answer feeds a result to the add-drug request directly, reusing the drug the add screen
        // returned so that the duplicate check sees the same drug.
        answer(register, R.id.register_add_drug, "drug", again);
        assertEquals("药品已存在", latestToast());
        assertEquals(1, drugs.getAdapter().getItemCount());

        // Send needs the uploaded photo as well as the filled form. pickAlbumPhoto returns the
        // uploaded URL, which is compared with the stored demand below.
        assertFalse(register.findViewById(R.id.register_video_interrogation).isEnabled());
        String photoUrl = pickAlbumPhoto(register);
        assertTrue(register.findViewById(R.id.register_video_interrogation).isEnabled());
        assertEquals("发起咨询问诊", text(register, R.id.register_video_interrogation));
        click(register.findViewById(R.id.register_video_interrogation));
        // Sending finishes the register screen and starts MainActivity; that intent is replayed
        // into the stopped controller below instead of building a new main screen.
        Intent toMain = waitStarted(register, MainActivity.class);
        assertTrue(register.isFinishing());

        // The main screen (single task) comes back with the intent, opens its list tab and reloads.
        main.restart().start().newIntent(toMain).resume();
        // The list must grow by exactly one over the baseline, with the new demand at row 1.
        waitUntil(() -> !listTab.isHidden() && demands.getAdapter().getItemCount() == before + 1);
        View first = row(demands, 1);
        assertEquals("复诊诊断：急性咽炎", ((TextView) first.findViewById(R.id.interrogation_icdName)).getText().toString());
        // The demand id is the row's number label with its prefix stripped; it is used to read the
        // stored demand from the test backend.
        String id = ((TextView) first.findViewById(R.id.interrogation_number)).getText().toString().replace("就诊号：", "");
        Map<String, Object> demand = backend.demand(id);
        assertEquals("DOC_WAIT", demand.get("bizStatus"));
        assertEquals("WORD", demand.get("demandType"));
        assertEquals("张伟", demand.get("patientName"));
        // The ICD code is never shown on the form, so this checks that the code of the picked
        // diagnosis row travelled with its name.
        assertEquals("J02.900", demand.get("icdCode"));
        assertEquals(photoUrl, demand.get("firstPrescriptionUrl"));
        Map<?, ?> drug = (Map<?, ?>) ((List<?>) demand.get("drugList")).get(0);
        assertEquals("2", drug.get("saleTotal"));
        assertEquals("2", drug.get("usageDays"));
    }

    @Test
    public void offlineRegistrationNeedsEveryPatientField() throws Exception {
        // true opens the offline form with no patient, so every patient field must be typed or
        // picked here.
        RegisterActivity register = openRegister(true, null, 0);
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_offline_layout).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.register_online_layout).getVisibility());
        type(register, R.id.register_name_offline, "孙丽");
        // Child 1 of the sex group is tapped; the stored patientSex checked below shows which
        // value it maps to.
        click(((ViewGroup) register.findViewById(R.id.register_sex_group)).getChildAt(1));
        type(register, R.id.register_phone, "13700000009");

        click(register.findViewById(R.id.register_birthday_selector));
        List<View> views = new ArrayList<>();
        // The wheels are found by walking the dialog window's view tree, and the year wheel is
        // expected to start at 2000.
        collect(latestDialog().getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            }
        }
        assertEquals(2000, wheels.get(0).getValue());
        wheels.get(0).setValue(1985);
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(15);
        // The confirm button is found by its text in the same walk, and every matching TextView is
        // clicked.
        for (View view : views) {
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                click(view);
            }
        }
        assertEquals("1985-06-15", text(register, R.id.register_birthday));
        // The form's label is expected to be the current year minus 1985, whether or not the
        // birthday has come this year.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1985) + "岁", text(register, R.id.register_birthday_age));

        // The photo from the camera: the capture app writes a JPEG into the file handed over.
        click(register.findViewById(R.id.register_selector_img));
        click(latestDialog().findViewById(R.id.selector_from_camera));
        // The capture intent carries an output URI whose last segment names a file that the app
        // has already created under the external cache's lanbeza folder.
        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(new File(register.getExternalCacheDir(), "lanbeza"), output.getLastPathSegment());
        assertTrue(file.exists());
        // An 80x60 green JPEG is written into that file, and RESULT_OK comes back with no data, as
        // a capture app that writes to EXTRA_OUTPUT returns.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        View image = register.findViewById(R.id.register_selector_img);
        // A non-null tag marks a finished upload; the refused-upload test expects null after a
        // failure.
        waitUntil(() -> image.getTag() != null);

        // With consultation fields and photo done, the address is the only field left: the button
        // enables once it is typed and disables again when the name is cleared.
        fillConsultation(register);
        View button = register.findViewById(R.id.register_video_interrogation);
        assertFalse(button.isEnabled());
        type(register, R.id.register_address, "杭州市西湖区示例路8号");
        assertTrue(button.isEnabled());
        type(register, R.id.register_name_offline, "");
        assertFalse(button.isEnabled());
        type(register, R.id.register_name_offline, "孙丽");

        click(button);
        waitStarted(register, MainActivity.class);
        // The new demand is found by querying the backend list by patient name; exactly one row
        // proves that it was sent once.
        JSONArray rows = post("/hospital-agent-service/demand/list", new JSONObject().put("patientName", "孙丽")
                .put("page", 1).put("rows", 20)).getJSONObject("data").getJSONArray("rows");
        assertEquals(1, rows.length());
        Map<String, Object> demand = backend.demand(rows.getJSONObject(0).getString("id"));
        assertEquals("女", demand.get("patientSex"));
        assertEquals("1985-06-15", demand.get("patientBirthday"));
        assertEquals("13700000009", demand.get("patientPhone"));
        assertEquals("杭州市西湖区示例路8号", demand.get("patientAddress"));
        // agentId is not entered on the form, so this value comes from the app's own state.
        assertEquals("10001", demand.get("agentId"));
        assertTrue(((String) demand.get("firstPrescriptionUrl")).startsWith(backend.baseUrl() + "/files/"));

        // The list row shows the age that the birthday gives.
        ListFragment listTab = (ListFragment) Screens.showTab(Screens.startMain().get(), 1);
        RecyclerView demands = listTab.getView().findViewById(R.id.recyclerView);
        String id = rows.getJSONObject(0).getString("id");
        waitUntil(() -> Screens.ids(demands).contains(id));
        // Period counts full years lived, so the row's age drops by one before the birthday in the
        // current year.
        int age = Period.between(LocalDate.of(1985, 6, 15), LocalDate.now()).getYears();
        assertEquals("年龄：" + age + "岁",
                ((TextView) Screens.demandRow(demands, id).findViewById(R.id.interrogation_age)).getText().toString());
    }

    /**
     * Native graphics mode makes compression produce real JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraSizedPhotoIsCompressedAndUploaded() throws Exception {
        RegisterActivity register = openRegister(false, ZHANG_WEI, 0);
        // Random opaque pixels from a fixed seed compress poorly. 1600x1200 at quality 90 gives
        // over 500 KB, and the test checks that such a photo still uploads to a file URL.
        int[] pixels = new int[1600 * 1200];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // The 0xff000000 mask makes every pixel fully opaque; nextInt fills only the 24 colour
            // bits.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        assertTrue(jpeg.size() > 500 * 1024);

        assertTrue(pickAlbumPhoto(register, jpeg.toByteArray()).startsWith(backend.baseUrl() + "/files/"));
    }

    @Test
    public void onlyAFoundPatientAndTheLatestUploadedPhotoCanBeSent() throws Exception {
        // The lookup of the online patient is refused (no ID number): the form cannot be sent.
        RegisterActivity register = openRegister(false, "", 0);
        // Form and photo are complete, so the disabled button is down to the patient lookup alone.
        fillConsultation(register);
        pickAlbumPhoto(register);
        assertFalse(register.findViewById(R.id.register_video_interrogation).isEnabled());

        // A second photo whose upload is refused takes the first one's URL with it.
        SpUtil.putString("token", "expired");
        // The replaced token makes the backend refuse this second upload.
        chooseAlbumPhoto(register, png());
        waitUntil(() -> "图片上传失败".equals(latestToast()));
        // The failure clears the tag left by the first upload and hides the delete button, so no
        // earlier URL can be sent with the form.
        assertNull(register.findViewById(R.id.register_selector_img).getTag());
        assertEquals(View.GONE, register.findViewById(R.id.register_delete).getVisibility());
    }

    @Test
    public void drugListKeepsItsLimits() throws Exception {
        RegisterActivity register = openRegister(false, ZHANG_WEI, 0);
        RecyclerView drugs = register.findViewById(R.id.register_recyclerView);
        // The amounts in the comments below are these drugs' prices: 2600 for the first and 1800
        // for the second.
        answer(register, R.id.register_add_drug, "drug", drug("奥希替尼"));
        // 2600 + 1800 is over 4000: warned, but added.
        answer(register, R.id.register_add_drug, "drug", drug("来那度胺"));
        assertEquals("药品总金额过大", latestToast());
        assertEquals(2, drugs.getAdapter().getItemCount());
        // A further 1500 would pass 5000: refused.
        answer(register, R.id.register_add_drug, "drug", drug("伊马替尼"));
        // The refused drug leaves the count at 2, since 4400 + 1500 = 5900 would pass 5000.
        assertEquals(2, drugs.getAdapter().getItemCount());
        answer(register, R.id.register_add_drug, "drug", drug("阿莫西林"));
        answer(register, R.id.register_add_drug, "drug", drug("头孢克肟"));
        answer(register, R.id.register_add_drug, "drug", drug("布洛芬"));
        // Five rows reach the cap, so the next tap on add shows the limit toast, and the null
        // for-result record proves that no screen started.
        assertEquals(5, drugs.getAdapter().getItemCount());
        click(register.findViewById(R.id.register_add_drug));
        assertEquals("药品种类已到达上限\n最多可添加5种药品", latestToast());
        assertNull(shadowOf(register).getNextStartedActivityForResult());

        click(row(drugs, 4).findViewById(R.id.pastDrug_delete));
        assertEquals(4, drugs.getAdapter().getItemCount());
        // Deleting row 5 leaves four. The title's empty total after X shows that drugs added
        // through answer carry no total.
        assertEquals("4.头孢克肟分散片  X", rowName(drugs, 3));

        // Editing a row puts the saved drug at the end; deleting it there takes it out.
        click(row(drugs, 0).findViewById(R.id.pastDrug_edit));
        ShadowActivity.IntentForResult toEdit = editRequest(register);
        EditDrugActivity edit = follow(EditDrugActivity.class, toEdit);
        // Index 0 choices, dose 1 and one plus on the total give the X2 shown after save. The
        // edited drug moves from position 1 to 4, and the others shift up.
        choose(edit, R.id.edit_drug_freq, 0);
        choose(edit, R.id.edit_drug_unit, 0);
        choose(edit, R.id.edit_drug_usageMethod, 0);
        type(edit, R.id.edit_drug_number1, "1");
        click(edit.findViewById(R.id.edit_drug_more3));
        assertTrue(edit.findViewById(R.id.edit_drug_save).isEnabled());
        click(edit.findViewById(R.id.edit_drug_save));
        returnResult(edit, toEdit, register);
        assertEquals("4.甲磺酸奥希替尼片  X2", rowName(drugs, 3));

        click(row(drugs, 3).findViewById(R.id.pastDrug_edit));
        toEdit = editRequest(register);
        edit = follow(EditDrugActivity.class, toEdit);
        // An existing row opens with delete visible. Deleting returns a result that removes the
        // drug, leaving three rows with the former second drug first.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_drug_del).getVisibility());
        click(edit.findViewById(R.id.edit_drug_del));
        returnResult(edit, toEdit, register);
        assertEquals(3, drugs.getAdapter().getItemCount());
        assertEquals("1.来那度胺胶囊  X", rowName(drugs, 0));
    }

    @Test
    public void editDrugCountsFollowTheirRules() throws Exception {
        // isEdit false with a drug extra opens the screen as for a new drug, without going through
        // the add screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDrugActivity.class)
                .putExtra("isEdit", false).putExtra("drug", drug("布洛芬"));
        EditDrugActivity edit = Robolectric.buildActivity(EditDrugActivity.class, intent).setup().get();
        // No dose yet: nothing to decrement.
        assertFalse(edit.findViewById(R.id.edit_drug_less1).isEnabled());
        // 立即 has no count, so the count of 1日3次 chosen before it goes.
        choose(edit, R.id.edit_drug_freq, 2);
        // Choice 15 is the frequency saved below with an empty count.
        choose(edit, R.id.edit_drug_freq, 15);
        choose(edit, R.id.edit_drug_unit, 1);
        choose(edit, R.id.edit_drug_usageMethod, 3);

        // Days and total never go below 1.
        assertFalse(edit.findViewById(R.id.edit_drug_less2).isEnabled());
        type(edit, R.id.edit_drug_number2, "0");
        assertEquals("1", text(edit, R.id.edit_drug_number2));
        // The total goes 1, 2, then back to 1, and the minus button disables again at 1.
        click(edit.findViewById(R.id.edit_drug_more3));
        assertTrue(edit.findViewById(R.id.edit_drug_less3).isEnabled());
        click(edit.findViewById(R.id.edit_drug_less3));
        assertEquals("1", text(edit, R.id.edit_drug_number3));
        assertFalse(edit.findViewById(R.id.edit_drug_less3).isEnabled());

        // The dose drops a leading dot and keeps at most four decimals; zero is refused.
        type(edit, R.id.edit_drug_number1, ".5");
        // The dot is dropped rather than given a leading zero, and 1.23456 is cut, not rounded, to
        // four decimals.
        assertEquals("5", text(edit, R.id.edit_drug_number1));
        type(edit, R.id.edit_drug_number1, "1.23456");
        assertEquals("1.2345", text(edit, R.id.edit_drug_number1));
        // Zero can be typed, but save refuses it with a toast and the screen stays open.
        type(edit, R.id.edit_drug_number1, "0");
        click(edit.findViewById(R.id.edit_drug_save));
        assertEquals("用量不能为0", latestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_drug_number1, "0.5");
        // Minus steps the dose by 1 with no lower bound, so 0.5 becomes -0.5, and save does not
        // close the screen.
        click(edit.findViewById(R.id.edit_drug_less1));
        assertEquals("-0.5", text(edit, R.id.edit_drug_number1));
        click(edit.findViewById(R.id.edit_drug_save));
        assertFalse(edit.isFinishing());

        // The leading zero is kept while typing but saved as 5. The empty count and the days and
        // total of 1 are what the earlier steps left.
        type(edit, R.id.edit_drug_number1, "05");
        click(edit.findViewById(R.id.edit_drug_save));
        Drug2 saved = (Drug2) shadowOf(edit).getResultIntent().getSerializableExtra("drug");
        assertEquals("5", saved.getUsagePerUseCount());
        assertEquals("立即", saved.getUsageFrequencyUnit());
        assertEquals("", saved.getUsageFrequencyCount());
        assertEquals("粒", saved.getUsagePerUseUnit());
        assertEquals("口服", saved.getUsageMethod());
        assertEquals("1", saved.getUsageDays());
        assertEquals("1", saved.getSaleTotal());
    }

    @Test
    public void diagnosisAndDrugSearchesPage() throws Exception {
        DiagnoseQueryActivity diagnose = Robolectric.buildActivity(DiagnoseQueryActivity.class).setup().get();
        // Pages of 20 give 20, 40, then 47 items, and the list always has one footer row more,
        // hence count + 1.
        int[] expected = {20, 40, 47};
        for (int count : expected) {
            RecyclerView list = list(diagnose);
            waitUntil(() -> list.getAdapter().getItemCount() == count + 1);
            // Binding the footer row and then reporting idle scrolling triggers the next page
            // load.
            row(list, count);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        assertEquals("— 没有更多了 —", footer(list(diagnose), 47));
        // A keyword search starts again from page 1 and finds fewer than 20 matches.
        type(diagnose, R.id.editText_search, "J4");
        waitUntil(() -> list(diagnose).getAdapter().getItemCount() < 20);
        // A late reply to an earlier search (page 1, no keyword) does not replace the results.
        deliver(DiagnoseQueryActivity.class, "DICTIONARY_ICD_LIST", post("/hospital-basicdata-service/dictionaryIcd/getDictionaryIcdList",
                new JSONObject().put("keyword", "").put("page", 1).put("rows", 20)).toString());
        // Every row except the footer must still contain J4, which shows that the stale reply was
        // dropped.
        for (int i = 0; i < list(diagnose).getAdapter().getItemCount() - 1; i++) {
            assertTrue(((TextView) row(list(diagnose), i).findViewById(R.id.diagnose_item_code)).getText().toString().contains("J4"));
        }
        type(diagnose, R.id.editText_search, "没有这种病");
        waitUntil(() -> diagnose.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);

        AddDrugActivity add = Robolectric.buildActivity(AddDrugActivity.class).setup().get();
        // The drug list loads 20 items plus the footer, and the second page adds 5 more for 26
        // rows.
        waitUntil(() -> list(add).getAdapter().getItemCount() == 21);
        row(list(add), 20);
        list(add).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> list(add).getAdapter().getItemCount() == 26);
        assertEquals("— 没有更多了 —", footer(list(add), 25));
        // A reconnect reloads the first page instead of adding the second one again.
        setNetwork(add, NetworkInfo.State.CONNECTED);
        // Back to 21 rows, the first page plus the footer, rather than 26 growing further.
        waitUntil(() -> list(add).getAdapter().getItemCount() == 21);
    }
}
