/*
 * Shows a paged list of visit demands in two tabs, filtered by a patient name picked on a search
 * screen. Every reload path (resume, reconnect, pull-to-refresh, tab switch, load-more) sets the
 * shared page and calls requestData, which posts the tab's status set, the name, the page and the
 * row count. The reply comes back later as an Event on the main thread, and onEvent merges it into
 * mItems. The fields tabPosition, page, patientName and listRequest are the state these paths
 * share, so each request is built from whatever they hold when it is sent.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.InterrogationAdapter;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.bean.DemandList;
import com.lanbeza.medicineshop.bean.DemandListData;
import com.lanbeza.medicineshop.bean.Head;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterrogationActivity extends BaseActivity {

    private static final String TAG = InterrogationActivity.class.getSimpleName();

    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.go_search)
    TextView mGoSearch;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;
    @BindView(R.id.network_refresh)
    TextView mNetworkRefresh;
    @BindView(R.id.network_disable)
    RelativeLayout mNetworkDisable;
    @BindView(R.id.network)
    ImageView mNetwork;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.common_title)
    TextView mCommonTitle;

    /**
     * The adapter and the activity share the single mItems instance; onEvent edits that list in
     * place and then notifies the adapter, so assigning a new list to mItems would break the link.
     */
    private InterrogationAdapter mAdapter;
    private List<Demand> mItems;

    /**
     * Read from the launch intent, 0 when the extra is absent, and only passed on to the
     * authentication screen.
     */
    private int interrogationMode;
    /**
     * Zero selects the first status set in requestData; any other position selects the second set.
     */
    private int tabPosition = 0;
    /**
     * One-based page number. Resume, reconnect, refresh and tab changes reset it to 1 and
     * load-more increments it; page 1 replaces the list.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also used with page in onEvent to decide whether more rows
     * remain.
     */
    private int rows = 20;
    /**
     * Sent with each list request and changed only by the search screen's result.
     */
    private String patientName = "";
    /**
     * The name the latest list request went out under, a String object of its own. A reply that
     * carries another one answers an earlier request (another tab, name or page) and is dropped.
     */
    private String listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrogation);
        ButterKnife.bind(this);
        interrogationMode = getIntent().getIntExtra("interrogationMode", 0);
        init();
        // Listeners are attached after init has added the tabs, so the automatic selection of the
        // first tab does not fire onTabSelected and send a second request alongside the one from
        // onResume.
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from search or authentication, so the list is
        // refetched from page 1 with the current name filter.
        mProgress.setVisibility(View.VISIBLE);
        page = 1;
        requestData();
    }

    @OnClick({R.id.common_back, R.id.common_head_right, R.id.go_search})
    protected void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.common_head_right:
                intent = new Intent(InterrogationActivity.this,
                        AuthenticationActivity.class);
                intent.putExtra("interrogationMode", interrogationMode);
                startActivity(intent);
                break;
            case R.id.go_search:
                intent = new Intent(this,
                        SearchActivity.class);
                // The current name is passed so the search page can start from it.
                intent.putExtra("patientName", patientName);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;
        }
    }

    /**
     * Matched in onActivityResult to recognise the search screen's result.
     */
    private int REQUEST_CODE_SEARCH = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH) {
            // Patient name chosen on the search page becomes the new filter
            if (resultCode == RESULT_OK) {
                // Only the filter is stored here and no request is sent, because onResume runs
                // after this callback and refetches page 1 with the new name.
                patientName = data.getStringExtra("patientName");
                mGoSearch.setText(patientName);
            }
        }
    }

    @Override
    public void onNetworkStatusChange(boolean networkStatus) {
        mNetworkDisable.setVisibility(networkStatus ? View.GONE : View.VISIBLE);
        if (networkStatus) {
            // On reconnect the first page is reloaded and replaces any rows loaded before.
            page = 1;
            requestData();
        }
    }

    private void init() {
        mCommonTitle.setText("就诊列表");
        mCommonHeadRight.setVisibility(View.VISIBLE);

        mTabLayout.addTab(mTabLayout.newTab().setText("未完成就诊"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已完成就诊"));

        // Header view that adds spacing above the first row; it is inflated without a parent
        // because XRecyclerView attaches it.
        View padding = LayoutInflater.from(this).inflate(R.layout.interrogation_padding, null);
        mRecyclerView.addHeaderView(padding);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        View footView = LayoutInflater.from(this).inflate(R.layout.loading_more, null);
        TextView loadingMoreTips = footView.findViewById(R.id.loading_more_tips);
        // Only onSetNoMore acts: it switches the footer text between the end-of-list and loading
        // messages, while the other two callbacks leave the footer unchanged.
        mRecyclerView.setFootView(footView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {

            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {

            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                if (noMore) {
                    loadingMoreTips.setText("— 没有更多了 —");
                } else {
                    loadingMoreTips.setText("正在加载...");
                }
            }
        });

        mItems = new ArrayList<>();
        mAdapter = new InterrogationAdapter(this, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner closes after a fixed 500 ms, not when the reply arrives, so
                // it can end before the list changes.
                page = 1;
                requestData();
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent; if the request fails, onEvent
                // steps it back.
                ++page;
                requestData();
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                    }
                }, 500);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                // Resetting the page makes the new tab's first reply replace the old tab's rows
                // instead of being appended to them.
                page = 1;
                mProgress.setVisibility(View.VISIBLE);
                requestData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        // The list is put into params before it is filled; the map holds this same list object, so
        // the statuses added below are part of the request.
        List bizStatus = new ArrayList();
        //0未完成，1 已完成
        params.put("bizStatus", bizStatus);
        params.put("patientName", patientName);
        params.put("page", page);
        params.put("rows", rows);
        // Tab 0 sends one set of five statuses and any other tab sends a different five; the two
        // sets share no value.
        if(tabPosition == 0) {
            bizStatus.add("DOC_WAIT");
            bizStatus.add("DOC_OK");
            bizStatus.add("CHECK_OK");
            bizStatus.add("ALLOCATE_OK");
            bizStatus.add("RECHECK_OK");
        }else {
            bizStatus.add("PAYED");
            bizStatus.add("CHECK_NO");
            bizStatus.add("ALLOCATE_NO");
            bizStatus.add("RECHECK_NO");
            bizStatus.add("DOC_NO");
        }

        // A new String is created on every call, whereas a literal would be one interned object
        // shared by all calls, so the identity check in onEvent matches only the reply to this
        // latest call.
        listRequest = new String("DEMAND_LIST");
        HttpUtil.post(InterrogationActivity.class, listRequest,
                "http://test.gateway.example/hospital-agent-service/demand/list", params);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Events posted for other classes are ignored; the classes are compared by identity.
        if (event.getClazz() != getClass())
            return;

        // The indicators are hidden for every event of this class before the checks below, so even
        // a stale reply that is dropped hides them.
        mProgress.setVisibility(View.GONE);
        closeLoading();
        String data = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + data);
        switch (event.getName()) {
            case "DEMAND_LIST":
                // This is a reference comparison: equal text is not enough, and only the object
                // stored by the latest requestData call passes.
                if (event.getName() != listRequest) {
                    break;
                }
                DemandList demandList = gson.fromJson(data, DemandList.class);
                Head head = demandList.getHead();
                String respStatus = head.getRespStatus();
                // Only a status of "0" counts as success; any other status shows the server's
                // description as a toast and leaves the list unchanged.
                if (TextUtils.equals(respStatus, "0")) {
                    DemandListData data1 = demandList.getData();
                    List<Demand> rows = data1.getRows();
                    // This uses the current page field: a reply while page is 1 clears the list
                    // first, and a reply while page is 2 appends to the rows already shown.
                    if (page == 1) {
                        mItems.clear();
                    }
                    if(!rows.isEmpty())
                        mItems.addAll(rows);
                    mAdapter.notifyDataSetChanged();
                    // For example, an empty first page shows the no-content view, while an empty
                    // later page keeps the earlier rows visible and hides it.
                    mNoContent.setVisibility(mItems.isEmpty()?View.VISIBLE:View.GONE);
                    // With 20 rows per page and a total of 45, page 2 gives 40 >= 45, which is
                    // false, so loading continues. Page 3 gives 60 >= 45 and stops it. A total of
                    // exactly 40 stops it at page 2.
                    if (page * this.rows >= data1.getTotal()) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        mRecyclerView.setNoMore(false);
                    }
                } else {
                    showToast(head.getRespDesc());
                }
                break;
            // A failed load-more keeps the rows shown and steps the page back, so the next one asks
            // for the same page. Any other failed request empties the list and shows the
            // no-content view.
            case "REQUEST_FAILURE":
                if (page > 1) {
                    page--;
                    break;
                }
                mItems.clear();
                mAdapter.notifyDataSetChanged();
                mNoContent.setVisibility(View.VISIBLE);
                break;
        }
    }

}
