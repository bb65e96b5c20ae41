/*
 * Checks how each row of the consultation list in MainActivity's second tab reflects its demand,
 * and what the row controls do. The @Before step logs in, opens the tab and waits for the five
 * seeded unfinished demands. Rows are found by demand id through Screens.demandRow, so assertions
 * do not depend on row order. The list's second tab holds finished demands and is reached through
 * showFinishedTab.
 */
package com.lanbeza.medicineshop.adapter;

import static com.lanbeza.medicineshop.Screens.ids;
import static com.lanbeza.medicineshop.Screens.demandRow;
import static com.lanbeza.medicineshop.Screens.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.Screens;
import com.lanbeza.medicineshop.activity.MainActivity;
import com.lanbeza.medicineshop.activity.UpdateDemandActivity;
import com.lanbeza.medicineshop.bean.Demand;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5: the rows of the consultation list (MainActivity's list tab) and their actions.
 */
public class InterrogationAdapterTest extends AppTestBase {
    /**
     * Set before each test by openList. The list and tabs belong to the fragment shown in tab 1.
     */
    private MainActivity main;
    private RecyclerView list;
    private TabLayout listTabs;

    @Before
    public void openList() throws Exception {
        login("agent01", "123456");
        main = Screens.startMain().get();
        View listView = Screens.showTab(main, 1).getView();
        list = listView.findViewById(R.id.recyclerView);
        listTabs = listView.findViewById(R.id.tabLayout);
        // Rows load asynchronously, so each test starts only after all five are bound.
        waitUntil(() -> ids(list).size() == 5);
    }

    private TextView text(String demandId, int viewId) {
        return demandRow(list, demandId).findViewById(viewId);
    }

    /** Type label and background level, state image level, button text ("" = hidden). */
    private void assertRow(String demandId, String type, int typeLevel, int stateLevel, String button) {
        TextView typeView = text(demandId, R.id.interrogation_type);
        assertEquals(type, typeView.getText().toString());
        assertEquals(typeLevel, typeView.getBackground().getLevel());
        ImageView state = demandRow(list, demandId).findViewById(R.id.interrogation_state);
        assertEquals(stateLevel, state.getDrawable().getLevel());
        TextView click = text(demandId, R.id.interrogation_click);
        assertEquals(button.isEmpty() ? View.GONE : View.VISIBLE, click.getVisibility());
        assertEquals(button, click.getText().toString());
    }

    private void showFinishedTab() {
        click(listTabs.getTabAt(1).view);
        // Switching tabs reloads asynchronously, so the wait is for a finished demand to appear.
        waitUntil(() -> ids(list).contains(seed(6)));
    }

    @Test
    public void typeStateAndButtonFollowTheDemand() {
        // State level 1 has no button, level 2 asks for the pharmacist signature and level 3 leads
        // to payment. Each type maps to its own background level from 1 to 3.
        assertRow(seed(1), "咨询问诊", 1, 1, "");
        assertRow(seed(2), "视频问诊", 2, 2, "药师签字");
        assertRow(seed(3), "扫码问诊", 3, 2, "药师签字");
        assertRow(seed(4), "咨询问诊", 1, 2, "药师签字");
        assertRow(seed(5), "视频问诊", 2, 3, "去支付");
        showFinishedTab();
        assertRow(seed(6), "咨询问诊", 1, 4, "查看处方单");
        // Seeds 7 to 10 all share state level 5 and the refusal-reason button, whatever their
        // type.
        for (int n = 7; n <= 10; n++) {
            assertEquals(5, ((ImageView) demandRow(list, seed(n)).findViewById(R.id.interrogation_state)).getDrawable().getLevel());
            assertEquals("查看拒绝理由", text(seed(n), R.id.interrogation_click).getText().toString());
        }
    }

    @Test
    public void rowActionsCopyShowDialogsAndOpenTheDemandPage() {
        // Copying puts the demand id on the clipboard and shows a success toast.
        click(text(seed(1), R.id.interrogation_number_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(seed(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", latestToast());

        // The signature and payment buttons both open UpdateDemandActivity, told apart only by the
        // pageType extra.
        click(text(seed(2), R.id.interrogation_click));
        assertOpensUpdateDemand("药师签字", seed(2));
        click(text(seed(5), R.id.interrogation_click));
        assertOpensUpdateDemand("去支付", seed(5));

        showFinishedTab();
        click(text(seed(7), R.id.interrogation_click));
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("诊断与用药不符，请核对后重新提交",
                ((TextView) reason.findViewById(R.id.refuse_reason)).getText().toString());
        click(reason.findViewById(R.id.confirm_refuse));
        assertFalse(reason.isShowing());

        // The prescription image is the PNG the stand-in serves at the demand's bizUrlPng.
        click(text(seed(6), R.id.interrogation_click));
        Dialog prescription = ShadowDialog.getLatestDialog();
        assertTrue(prescription.isShowing());
        ImageView image = prescription.findViewById(R.id.prescription_image);
        // The image loads asynchronously, so the test only waits for a drawable to be set.
        waitUntil(() -> image.getDrawable() != null);
    }

    /**
     * Reads the next intent started from main, so it must be called right after the click that
     * started it. The demand arrives as a Serializable extra.
     */
    private void assertOpensUpdateDemand(String pageType, String demandId) {
        Intent intent = nextStarted(main);
        assertEquals(UpdateDemandActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pageType, intent.getStringExtra("pageType"));
        assertEquals(demandId, ((Demand) intent.getSerializableExtra("demand")).getId());
    }
}
