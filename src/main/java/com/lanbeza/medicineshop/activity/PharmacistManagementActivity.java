/*
 * Lists pharmacists page by page, filtered by the name typed into the search box, with
 * pull-to-refresh, load-more, and screens for adding or editing a pharmacist. Every trigger sets
 * page and then calls requestData, which posts the name, the page and the page size. The triggers
 * are start-up, typing, refresh, load-more, an add or edit screen returning, and the network
 * coming back. The reply arrives through the event bus in onEvent and goes on to
 * handlePharmacistList. That method replaces the shared list on page 1, appends to it otherwise,
 * and then updates the empty state and the no-more flag. The adapter holds the same list, so
 * changes show after notifyDataSetChanged.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.PharmacistAdapter;
import com.lanbeza.medicineshop.bean.Head;
import com.lanbeza.medicineshop.bean.Pharmacist;
import com.lanbeza.medicineshop.bean.PharmacistList;
import com.lanbeza.medicineshop.bean.PharmacistListData;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PharmacistManagementActivity extends BaseActivity {

    @BindView(R.id.network)
    ImageView mNetwork;
    @BindView(R.id.network_refresh)
    TextView mNetworkRefresh;
    @BindView(R.id.network_disable)
    RelativeLayout mNetworkDisable;
    @BindView(R.id.common_back)
    ImageView mCommonBack;

    @BindView(R.id.pharmacist_search)
    EditText mPharmacistSearch;
    @BindView(R.id.add_pharmacist)
    TextView mAddPharmacist;
    @BindView(R.id.pharmacist_list)
    XRecyclerView mPharmacistList;
    @BindView(R.id.no_content_image)
    ImageView mNoContentImage;
    @BindView(R.id.no_content_text)
    TextView mNoContentText;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;

    @BindView(R.id.search_head)
    LinearLayout mSearchHead;

    private static final String TAG = PharmacistManagementActivity.class.getSimpleName();
    /**
     * Trimmed search text. It stays empty until the user types, and it is kept across refreshes
     * and across returns from other screens.
     */
    private String pharmacistName = "";
    /**
     * 1-based page index sent with each request; page 1 means the reply replaces the list.
     */
    private int page = 1;
    /**
     * Page size sent as rows. handlePharmacistList multiplies it by page to decide when there is
     * no more data.
     */
    private int rows = 20;
    /**
     * The name the latest list request went out under, a String object of its own. A reply that
     * carries another one answers an earlier request (another search or page) and is dropped.
     */
    private String listRequest;
    /**
     * Same list object the adapter was built with, so it is changed in place, never reassigned.
     */
    private List<Pharmacist> pharmacists;
    private PharmacistAdapter pharmacistAdapter;
    private TextView loadingMoreTips;


    @OnClick({R.id.common_back, R.id.add_pharmacist})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
            // Add and edit both use request code 0, and onActivityResult reloads on RESULT_OK
            // without checking which one returned.
            case R.id.add_pharmacist: {
                Intent intent = new Intent(this, AddPharmacistActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
        }
    }


    @Override
    public void onNetworkStatusChange(boolean isAvailable) {
        // Reloads from page 1, so the reply replaces the list instead of appending a page again.
        mNetworkDisable.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        if (isAvailable) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 and keeps the current search text, so a filtered view stays
        // filtered.
        if (resultCode == RESULT_OK) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacist_management);
        ButterKnife.bind(this);
        // init must run before initListener, which attaches a listener to the adapter that init
        // creates.
        init();
        initListener();
        showLoading();
        requestData();
    }

    private void initListener() {
        // Each text change goes back to page 1 and sends a new request. Replies to earlier
        // keystrokes fail the listRequest check in onEvent.
        mPharmacistSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                page = 1;
                pharmacistName = editable.toString().trim();
                requestData();
            }
        });
        pharmacistAdapter.setOnItemClickListener(new PharmacistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used directly as an index into pharmacists, the list the adapter
                // was given.
                Pharmacist pharmacist = pharmacists.get(position);
                Intent intent = new Intent(PharmacistManagementActivity.this, EditPharmacistActivity.class);
                intent.putExtra("pharmacist", pharmacist);
                startActivityForResult(intent, 0);
            }
        });
        mPharmacistList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The refresh spinner closes after a fixed 500 ms, whether or not the reply has
                // arrived.
                mPharmacistList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPharmacistList.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the reply comes in. A refused or failed reply steps
                // it back, so the next load-more asks for the same page.
                page++;
                requestData();
                mPharmacistList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPharmacistList.loadMoreComplete();
                    }
                }, 500);
            }
        });
        // The footer text follows load-more state. It shows a loading message, is cleared on
        // completion, and shows an end-of-list message when no-more is set to true. A false leaves
        // the last text in place.
        View footView = LayoutInflater.from(this).inflate(R.layout.loading_more, null);
        loadingMoreTips = footView.findViewById(R.id.loading_more_tips);
        mPharmacistList.setFootView(footView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View view) {
                loadingMoreTips.setText("正在加载...");
            }

            @Override
            public void onLoadMoreComplete(View view) {
                loadingMoreTips.setText("");
            }

            @Override
            public void onSetNoMore(View view, boolean b) {
                if (b) {
                    loadingMoreTips.setText("— 没有更多了 —");
                }
            }
        });
    }

    private void requestData() {
        Map<String, Object> param = new HashMap<>();
        param.put("pharmacistName", pharmacistName);
        param.put("page", page);
        param.put("rows", rows);
        // new String gives each call its own object even though the text is the same. A literal
        // would be one shared object for every call, and the reference test in onEvent could then
        // no longer tell requests apart.
        listRequest = new String("PHARMACIST_LIST");
        HttpUtil.post(getClass(), listRequest,
                "https://gateway.example/hospital-agent-service/pharmacist/list", param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Events for other classes return before closeLoading, so they leave this screen's loading
        // indicator alone.
        if (getClass() != event.getClazz()) {
            return;
        }
        closeLoading();
        String data = event.getData().toString();
        String eventName = event.getName();
        // The switch matches on text, so a reply to any list request reaches this case. The ==
        // test then lets through only the object held in listRequest.
        switch (eventName) {
            case "PHARMACIST_LIST": {
                if (eventName == listRequest) {
                    handlePharmacistList(data);
                }
                break;
            }
            // A failed request steps back only when page is above 1, so page never drops below 1.
            case "REQUEST_FAILURE": {
                if (page > 1) {
                    page--;
                }
                break;
            }
        }
    }

    private void init() {
        pharmacists = new ArrayList<>();
        pharmacistAdapter = new PharmacistAdapter(this, pharmacists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPharmacistList.setLayoutManager(layoutManager);
        mPharmacistList.setAdapter(pharmacistAdapter);
        mPharmacistList.setPullRefreshEnabled(true);
        mPharmacistList.setLoadingMoreEnabled(true);
    }


    private void handlePharmacistList(String data) {
        LogUtil.e(TAG, "handlePharmacistList:" + data);
        // Parsed with the inherited gson; nothing from the data part is used unless the head's
        // respStatus is "0".
        PharmacistList pharmacistList = gson.fromJson(data, PharmacistList.class);
        Head head = pharmacistList.getHead();
        if (!TextUtils.equals(head.getRespStatus(), "0")) {
            if (page > 1) {
                page--;
            }
            return;
        }
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            pharmacists.clear();
        }
        PharmacistListData listData = pharmacistList.getData();
        List<Pharmacist> rows = listData.getRows();
        // A null rows list adds nothing, and the empty state and the no-more flag below are still
        // updated.
        if (rows != null) {
            pharmacists.addAll(rows);
        }
        // The list view is hidden when nothing is loaded. The image and text picked below tell an
        // empty search apart from an empty list.
        mPharmacistList.setVisibility(pharmacists.isEmpty() ? View.GONE : View.VISIBLE);
        if (pharmacists.isEmpty() && !TextUtils.isEmpty(pharmacistName)) {
            mNoContentImage.setImageResource(R.mipmap.search_blank);
            mNoContentText.setText("暂无相关搜索结果");
        } else {
            mNoContentImage.setImageResource(R.mipmap.interrogation_blank);
            mNoContentText.setText("暂无相关记录");
        }
        // Example: total 45 with rows 20. Page 2 gives 40 >= 45, which is false, so load-more
        // stays on. Page 3 gives 60 >= 45 and stops it; with total 40 page 2 already does.
        mPharmacistList.setNoMore(page * this.rows >= listData.getTotal());
        pharmacistAdapter.notifyDataSetChanged();
    }

}
