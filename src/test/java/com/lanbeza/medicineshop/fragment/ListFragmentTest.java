/*
 * Exercises ListFragment inside MainActivity against the demand/list endpoint. It covers the two
 * status tabs, the search round trip through SearchActivity, paging by 20 with load-more and
 * pull-to-refresh, the empty state, an expired login and network loss. openList keeps the
 * controller so tests can pause and resume MainActivity around activity results. Row checks poll
 * with waitUntil because loading is asynchronous, and order is compared as id lists, newest first.
 */
package com.lanbeza.medicineshop.fragment;

import static com.lanbeza.medicineshop.Screens.ids;
import static com.lanbeza.medicineshop.Screens.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.Screens;
import com.lanbeza.medicineshop.activity.LoginActivity;
import com.lanbeza.medicineshop.activity.MainActivity;
import com.lanbeza.medicineshop.activity.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 4 and 16: the consultation list inside MainActivity against demand/list of the stand-in.
 */
public class ListFragmentTest extends AppTestBase {
    /**
     * Kept so tests can pause and resume MainActivity around a returned activity result.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListFragment list;

    private void openList() {
        controller = Screens.startMain();
        main = controller.get();
        list = (ListFragment) Screens.showTab(main, 1);
        // Fails early if switching to tab 1 left the list fragment hidden.
        assertFalse(list.isHidden());
    }

    private void waitForRows(List<String> expected) {
        waitUntil(() -> ids(list.mRecyclerView).equals(expected));
    }

    /**
     * Turns seed numbers into their ids in the same order; seeds(1, 5) gives seed(1) then seed(5).
     */
    private static List<String> seeds(int... numbers) {
        String[] ids = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            ids[i] = seed(numbers[i]);
        }
        return Arrays.asList(ids);
    }

    @Test
    public void tabsShowTheirStatusSetsAndASearchedNameFiltersThem() throws Exception {
        login("agent01", "123456");
        openList();
        waitForRows(seeds(1, 2, 3, 4, 5));
        click(list.mTabLayout.getTabAt(1).view);
        waitForRows(seeds(6, 7, 8, 9, 10));

        click(list.mGoSearch);
        Intent intent = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is paused while SearchActivity is in front, then resumed after the result
        // is delivered.
        controller.pause();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        click(search.findViewById(R.id.search_btn));
        // An empty name is refused with a toast, and the search screen stays open.
        assertEquals("请输入就诊人姓名搜索", latestToast());
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.search_editText)).setText("张伟");
        click(search.findViewById(R.id.search_btn));
        assertTrue(search.isFinishing());
        // Delivers SearchActivity's result code and intent to MainActivity for the same request
        // intent that started the search.
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        controller.resume();

        assertEquals("张伟", list.mGoSearch.getText().toString());
        // With the name applied, the finished tab keeps only seed 9 and the unfinished tab only
        // seeds 1 and 5. The search box shows the name.
        waitForRows(seeds(9));
        click(list.mTabLayout.getTabAt(0).view);
        waitForRows(seeds(1, 5));
        assertEquals(View.GONE, list.mNoContent.getVisibility());
    }

    @Test
    public void loadMoreAppendsUntilTheTotalAndPullToRefreshReloadsPageOne() throws Exception {
        login("agent01", "123456");
        // 5 seed rows + 16 new ones: 21 unfinished, one more than a page of 20.
        List<String> added = Screens.add(this, 16, "周杰");
        openList();
        // The first page holds 20 rows: the 16 added demands first as the newest, then four of the
        // seeds.
        waitUntil(() -> ids(list.mRecyclerView).size() == 20);
        assertEquals(added, ids(list.mRecyclerView).subList(0, 16));
        TextView tips = list.mRecyclerView.getRootView().findViewById(R.id.loading_more_tips);

        loadMore();
        // The tips switch to loading on the scroll event itself, before the response arrives.
        assertEquals("正在加载...", tips.getText().toString());
        waitUntil(() -> ids(list.mRecyclerView).size() == 21);
        // Page 2 appends the one remaining row, seed 5, after which the tips say there is no more.
        assertEquals(seed(5), ids(list.mRecyclerView).get(20));
        assertEquals("— 没有更多了 —", tips.getText().toString());
        // 2 * 20 > 21: no third page is asked for.
        loadMore();
        assertEquals("— 没有更多了 —", tips.getText().toString());

        String newest = Screens.add(this, 1, "吴敏").get(0);
        RecyclerView view = list.mRecyclerView;
        // A downward drag from y 10 to y 400 triggers pull-to-refresh. That reloads page 1: 20
        // rows with the demand just added first.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 400, 0));
        waitUntil(() -> ids(view).size() == 20 && ids(view).get(0).equals(newest));
    }

    private void loadMore() {
        // Laying out every row puts the last item on screen, so the idle scroll state is taken as
        // reaching the end.
        layoutAll(list.mRecyclerView);
        list.mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void noRowsShowTheEmptyStateAndAnExpiredLoginOpensLogin() throws Exception {
        login("agent02", "654321");
        openList();
        // This account has exactly one unfinished demand and no finished ones.
        waitForRows(Arrays.asList("1749000000100000011"));
        assertEquals(View.GONE, list.mNoContent.getVisibility());
        click(list.mTabLayout.getTabAt(1).view);
        waitUntil(() -> list.mNoContent.getVisibility() == View.VISIBLE);
        assertTrue(ids(list.mRecyclerView).isEmpty());

        // The stand-in drops the token: the next list call answers "-1".
        post("/hospital-basicdata-service/basic/logout", new JSONObject());
        click(list.mTabLayout.getTabAt(0).view);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. nextStarted is polled
        // because the expired-login response arrives asynchronously.
        waitUntil(() -> (started[0] = nextStarted(main)) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // An expired login finishes MainActivity, opens LoginActivity and shows a toast.
        assertTrue(main.isFinishing());
        assertEquals("登录失效，请推出重新登录", latestToast());
    }

    @Test
    public void reloadsAfterASecondPageStartAgainAtPageOne() throws Exception {
        login("agent01", "123456");
        List<String> added = Screens.add(this, 16, "周杰");
        openList();
        waitUntil(() -> ids(list.mRecyclerView).size() == 20);
        loadMore();
        waitUntil(() -> ids(list.mRecyclerView).size() == 21);

        // Reconnecting asks for page 1 again: 20 rows, the newest first, not page 2 appended.
        String newest = Screens.add(this, 1, "吴敏").get(0);
        setNetwork(main, NetworkInfo.State.DISCONNECTED);
        setNetwork(main, NetworkInfo.State.CONNECTED);
        waitUntil(() -> ids(list.mRecyclerView).size() == 20 && ids(list.mRecyclerView).get(0).equals(newest));
        loadMore();
        // After the reset, page 2 brings the remaining two rows, making 22 now that 22 demands are
        // unfinished.
        waitUntil(() -> ids(list.mRecyclerView).size() == 22);

        // Back from the search with a name: only that patient's rows, from page 1.
        click(list.mGoSearch);
        Intent search = nextStarted(main);
        controller.pause();
        // The result carries the name directly, without building SearchActivity. The rows become
        // the 16 added demands, in order.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("patientName", "周杰"));
        controller.resume();
        waitForRows(added);
    }

    @Test
    public void offlineShowsTheBannerAndReconnectingReloads() throws Exception {
        login("agent01", "123456");
        openList();
        waitForRows(seeds(1, 2, 3, 4, 5));
        String added = Screens.add(this, 1, "郑丽").get(0);

        setNetwork(main, NetworkInfo.State.DISCONNECTED);
        // Going offline shows the banner but keeps the rows already loaded.
        assertEquals(View.VISIBLE, list.mNetworkDisable.getVisibility());
        assertEquals(5, ids(list.mRecyclerView).size());
        setNetwork(main, NetworkInfo.State.CONNECTED);
        assertEquals(View.GONE, list.mNetworkDisable.getVisibility());
        // Reconnecting hides the banner and reloads the list, with the demand added while offline
        // now first.
        waitUntil(() -> ids(list.mRecyclerView).size() == 6 && ids(list.mRecyclerView).get(0).equals(added));
    }
}
