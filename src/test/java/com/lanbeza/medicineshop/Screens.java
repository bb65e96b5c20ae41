package com.lanbeza.medicineshop;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbeza.medicineshop.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the main screen and list tests: starts MainActivity, reads the demand rows of a list
 * screen (InterrogationAdapter rows) and adds demands through the backend stand-in.
 */
public final class Screens {
    private static final String PREFIX = "就诊号：";

    private Screens() {
    }

    /**
     * Starts MainActivity with the app's permissions granted, so that it starts no permission
     * request (which would come first among the started intents).
     */
    public static ActivityController<MainActivity> startMain() {
        AppTestBase.grantAppPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Clicks a tab of MainActivity's tab bar (it follows fragment_frame) and returns the fragment
     * of that tab.
     */
    public static Fragment showTab(MainActivity main, int position) {
        TabLayout tabs = (TabLayout) ((ViewGroup) main.findViewById(R.id.fragment_frame).getParent()).getChildAt(1);
        AppTestBase.click(tabs.getTabAt(position).view);
        return main.getSupportFragmentManager().getFragments().get(position);
    }

    /**
     * The visit numbers (demand ids) of the rows on show, top to bottom.
     */
    public static List<String> ids(RecyclerView list) {
        AppTestBase.layoutAll(list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.interrogation_number);
            if (number != null) {
                ids.add(number.getText().toString().substring(PREFIX.length()));
            }
        }
        return ids;
    }

    /**
     * The row view of one demand id.
     */
    public static View demandRow(RecyclerView list, String id) {
        AppTestBase.layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.interrogation_number);
            if (number != null && number.getText().toString().equals(PREFIX + id)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Seed demand ids of agent01 are "1749000000" + 100000001..100000010.
     */
    public static String seed(int n) {
        return "1749000000" + (100000000 + n);
    }

    /**
     * Adds count demands for patientName through demand/add (status DOC_WAIT, an unfinished one),
     * and returns their ids, newest first.
     */
    public static List<String> add(AppTestBase test, int count, String patientName) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject body = new JSONObject().put("patientName", patientName).put("demandType", "WORD")
                    .put("chiefComplaint", "咳嗽").put("icdName", "急性上呼吸道感染")
                    .put("issueDate", System.currentTimeMillis())
                    .put("drugList", new JSONArray().put(new JSONObject().put("id", "30001").put("price", "10.00")));
            ids.add(0, test.post("/hospital-agent-service/demand/add", body).getJSONObject("data").getString("id"));
        }
        return ids;
    }
}
