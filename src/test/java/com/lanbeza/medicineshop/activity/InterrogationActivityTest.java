/*
 * Drives the visit-list screen against the test backend and checks four things: paging, tab
 * filtering, search results and the hand-off to the identity check. Each test logs in, adds rows
 * through Screens.add and builds InterrogationActivity. It then polls the RecyclerView's ids with
 * waitUntil, because each load finishes asynchronously. The second test checks that a reconnect,
 * or a pause and resume, starts paging again at page 1 instead of appending to the rows already
 * shown.
 */
package com.lanbeza.medicineshop.activity;

import static com.lanbeza.medicineshop.Screens.ids;
import static com.lanbeza.medicineshop.Screens.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Job 15: the older visit list, started by intent.
 */
public class InterrogationActivityTest extends AppTestBase {

    @Test
    public void listsPagesFiltersAndOpensTheIdentityCheck() throws Exception {
        login("agent01", "123456");
        // Together with the rows the backend already holds, these 16 make up the 21 that the
        // paging comment below counts on. They are the newest, so they fill the first 16 places of
        // page 1.
        List<String> added = Screens.add(this, 16, "周杰");
        // The mode extra is expected to travel unchanged to the identity check, as the last
        // assertion of this test shows.
        Intent start = new Intent().putExtra("interrogationMode", 1);
        ActivityController<InterrogationActivity> controller =
                Robolectric.buildActivity(InterrogationActivity.class, start).setup();
        InterrogationActivity screen = controller.get();
        RecyclerView list = screen.mRecyclerView;
        // A page holds 20 rows, so the first load stops at 20 even though 21 exist.
        waitUntil(() -> ids(list).size() == 20);
        assertEquals(added, ids(list).subList(0, 16));

        // Page 2 holds the last of 21 rows; 2 * 20 > 21 ends the list.
        layoutAll(list);
        // layoutAll binds every row, so the scroll listener sees the last item as visible. An idle
        // scroll state then asks for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> ids(list).size() == 21);
        TextView tips = list.getRootView().findViewById(R.id.loading_more_tips);
        assertEquals("— 没有更多了 —", tips.getText().toString());

        // Tab 1 narrows the list to seeded rows 6 to 10.
        click(screen.mTabLayout.getTabAt(1).view);
        waitUntil(() -> ids(list).equals(Arrays.asList(seed(6), seed(7), seed(8), seed(9), seed(10))));

        click(screen.mGoSearch);
        Intent search = nextStarted(screen);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search result is delivered while the screen is paused, as Android does for a
        // returning activity. On resume the patient-name filter is applied on top of tab 1, which
        // leaves seeds 6 and 10.
        controller.pause();
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("patientName", "李娜"));
        controller.resume();
        waitUntil(() -> ids(list).equals(Arrays.asList(seed(6), seed(10))));

        // The header's right button opens the identity check.
        click(screen.mCommonHeadRight);
        Intent check = nextStarted(screen);
        assertEquals(AuthenticationActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("interrogationMode", 0));
    }

    @Test
    public void reloadsAfterASecondPageStartAgainAtPageOne() throws Exception {
        login("agent01", "123456");
        Screens.add(this, 16, "周杰");
        // No intent is passed here, so the screen runs without the mode extra.
        ActivityController<InterrogationActivity> controller =
                Robolectric.buildActivity(InterrogationActivity.class).setup();
        RecyclerView list = controller.get().mRecyclerView;
        waitUntil(() -> ids(list).size() == 20);
        layoutAll(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> ids(list).size() == 21);

        // Reconnecting asks for page 1 again: 20 rows, the newest first, not page 2 appended.
        String newest = Screens.add(this, 1, "吴敏").get(0);
        setNetwork(controller.get(), NetworkInfo.State.DISCONNECTED);
        setNetwork(controller.get(), NetworkInfo.State.CONNECTED);
        waitUntil(() -> ids(list).size() == 20 && ids(list).get(0).equals(newest));
        layoutAll(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // There are now 22 rows, one more than before. Page 1 holds 20, so page 2 adds the last 2.
        waitUntil(() -> ids(list).size() == 22);

        // Coming back from any screen reloads page 1 as well.
        controller.pause().resume();
        waitUntil(() -> ids(list).size() == 20);
    }
}
