/*
 * Shows a paged list of consultation demands in two tabs, unfinished and finished, filtered by a
 * patient name chosen in SearchActivity. requestData posts the tab's statuses, the name, the page
 * and the page size, and records the request name in listRequest. onEvent takes the reply on the
 * main thread, drops stale ones, and either replaces the list on page 1 or appends later pages.
 * Resume, pull-to-refresh, tab change and network return all reset page to 1 and reload, while
 * load-more advances page and a failed load-more steps it back.
 */
package com.lanbeza.medicineshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.LoginActivity;
import com.lanbeza.medicineshop.activity.SearchActivity;
import com.lanbeza.medicineshop.adapter.InterrogationAdapter;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.bean.DemandList;
import com.lanbeza.medicineshop.bean.DemandListData;
import com.lanbeza.medicineshop.bean.Head;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventName;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListFragment extends BaseFragment {

    private static final String TAG = ListFragment.class.getSimpleName();

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.go_search)
    TextView mGoSearch;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;
    @BindView(R.id.network_refresh)
    TextView mNetworkRefresh;
    @BindView(R.id.network_disable)
    RelativeLayout mNetworkDisable;
    @BindView(R.id.network)
    ImageView mNetwork;

    private Unbinder unbinder;

    private InterrogationAdapter mAdapter;
    private List<Demand> mItems;
    private Gson gson = new Gson();
    /**
     * tabPosition 0 selects the unfinished statuses, any other value the finished ones; rows is
     * the page size sent with every request and used in the no-more test.
     */
    private int tabPosition = 0;
    private int page = 1;
    private int rows = 20;
    /**
     * Starts empty and is sent as it is until a search result replaces it.
     */
    private String patientName = "";
    /**
     * The name the latest list request went out under, a String object of its own. A reply that
     * carries another one answers an earlier request (another tab, name or page) and is dropped.
     */
    private String listRequest;

    @OnClick({R.id.go_search})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_search: {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("patientName", patientName);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;
            }
        }
    }

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    /**
     * Matches the code used in onClick, so only the search screen's result updates patientName.
     */
    private int REQUEST_CODE_SEARCH = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            patientName = data.getStringExtra("patientName");
            // The search bar shows the chosen name so the filter in effect stays visible.
            mGoSearch.setText(patientName);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, including the return from search.
        page = 1;
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        initListener();
        return view;
    }

    private void init() {
        // Tab order fixes tabPosition: index 0 is unfinished, index 1 finished, as requestData
        // reads it.
        mTabLayout.addTab(mTabLayout.newTab().setText("未完成就诊"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已完成就诊"));
        mRecyclerView.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.interrogation_padding, null));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        View foot = LayoutInflater.from(getContext()).inflate(R.layout.loading_more, null);
        TextView loadingMoreTips = foot.findViewById(R.id.loading_more_tips);
        // The footer text follows the load-more state: a loading hint while fetching, cleared when
        // done, and an end marker once onEvent calls setNoMore(true).
        mRecyclerView.setFootView(foot, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View yourFooterView) {
                loadingMoreTips.setText("正在加载...");
            }

            @Override
            public void onLoadMoreComplete(View yourFooterView) {
                loadingMoreTips.setText("");
            }

            @Override
            public void onSetNoMore(View yourFooterView, boolean noMore) {
                if (noMore) {
                    loadingMoreTips.setText("— 没有更多了 —");
                }
            }
        });
        // mItems is handed to the adapter here and later cleared or extended in onEvent, each time
        // followed by notifyDataSetChanged.
        mItems = new ArrayList<>();
        mAdapter = new InterrogationAdapter(getContext(), mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The refresh spinner is closed after a fixed 500 ms, not when the reply arrives.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // page is raised before requesting; if the request fails, onEvent lowers it again
                // so the same page is asked for next time.
                page++;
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
                // Switching tabs changes the status filter, so the list restarts at page 1;
                // reselecting the current tab does nothing.
                tabPosition = tab.getPosition();
                page = 1;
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
        Map<String, Object> body = new HashMap<>();
        // 获取问诊列表
        List<String> bizStatus = new ArrayList<>();
        // The list goes into the map before it is filled; the map holds the same list object, so
        // the statuses added below are sent.
        body.put("bizStatus", bizStatus);
        body.put("patientName", patientName);
        body.put("page", page);
        body.put("rows", rows);
        if (tabPosition == 0) {
            // 未完成问诊
            bizStatus.add("DOC_WAIT");
            bizStatus.add("DOC_OK");
            bizStatus.add("CHECK_OK");
            bizStatus.add("ALLOCATE_OK");
            bizStatus.add("RECHECK_OK");
        } else {
            // 已完成问诊
            bizStatus.add("PAYED");
            bizStatus.add("CHECK_NO");
            bizStatus.add("ALLOCATE_NO");
            bizStatus.add("RECHECK_NO");
            bizStatus.add("DOC_NO");
        }
        // new String makes an object distinct from the constant and from every earlier request, so
        // onEvent can tell this reply from older ones by identity while the switch still matches
        // it by text.
        listRequest = new String(EventName.DEMAND_LIST);
        // Posting under ListFragment.class lets the reply pass the class check at the top of
        // onEvent.
        HttpUtil.post(ListFragment.class, listRequest,
                "https://gateway.example/hospital-agent-service/demand/list", body);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Events addressed to other classes are ignored, so replies meant for other subscribers
        // never touch this list.
        if (event.getClazz() != this.getClass()) {
            return;
        }
        // Any event for this fragment ends the loading indicator, stale replies included.
        closeLoading();
        String response = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + response);
        switch (event.getName()) {
            case EventName.DEMAND_LIST: {
                // 获取问诊列表
                if (event.getName() != listRequest) {
                    break;
                }
                DemandList demandList = gson.fromJson(response, DemandList.class);
                Head head = demandList.getHead();
                // respStatus "0" is success; "-1" is an expired login that opens LoginActivity and
                // closes the current activity; any other status shows respDesc.
                if (TextUtils.equals(head.getRespStatus(), "0")) {
                    DemandListData data = demandList.getData();
                    List<Demand> items = data.getRows();
                    // Page 1 replaces the rows, so a refresh or tab change never mixes with old
                    // results; later pages append.
                    if (page == 1) {
                        mItems.clear();
                    }
                    if (!items.isEmpty()) {
                        mItems.addAll(items);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty view depends on the whole list, not just this page, so an empty
                    // later page keeps earlier rows showing.
                    mNoContent.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                    // No more pages once the rows requested so far reach the total. With rows 20
                    // and total 35, page 1 gives 20 >= 35, which is false, so loading continues.
                    // Page 2 gives 40 >= 35, so the list ends.
                    mRecyclerView.setNoMore(page * rows >= data.getTotal() ? true : false);
                } else if (TextUtils.equals(head.getRespStatus(), "-1")) {
                    // 验证失效
                    showToast("登录失效，请推出重新登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    showToast(head.getRespDesc());
                }
                break;
            }
            case EventName.REQUEST_FAILURE: {
                // 请求失败. A failed load-more keeps the rows shown and steps the page back, so
                // the next one asks for the same page.
                if (page > 1) {
                    page--;
                    break;
                }
                // A failed first page leaves nothing valid to show, so the list is emptied and the
                // empty view shown.
                mItems.clear();
                mAdapter.notifyDataSetChanged();
                mNoContent.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public void onNetworkStatusChange(boolean isConnected) {
        // mNetworkDisable is null before binding and after unbind, and nothing is done then. On
        // reconnect the list is requested again from page 1.
        if (mNetworkDisable != null) {
            mNetworkDisable.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            if (isConnected) {
                page = 1;
                requestData();
            }
        }
    }
}
