/*
 * Shows a searchable, paged list of drugs fetched from the drug-agent list endpoint and lets the
 * user pick one to open in EditDrugActivity. Every load goes through requestData, which posts
 * keyword, page and rows via HttpUtil; the reply comes back as an Event to onEvent, which passes
 * only the reply to the newest request on to handleDrugList. Search edits, pull-to-refresh and
 * reconnects reset page to 1 so the reply replaces mItems, while load-more advances page so the
 * reply is appended. A successful edit result from EditDrugActivity is handed back to this
 * activity's caller, and this activity then closes.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.AddDrugAdapter;
import com.lanbeza.medicineshop.bean.Drug2;
import com.lanbeza.medicineshop.bean.DrugList;
import com.lanbeza.medicineshop.bean.DrugListData;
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

public class AddDrugActivity extends BaseActivity {
    private static final String TAG = AddDrugActivity.class.getSimpleName();
    /**
     * Request code for EditDrugActivity; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_EDIT_DRUG = 1;

    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.editText_search)
    EditText mEditTextSearch;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;
    @BindView(R.id.search_layout)
    RelativeLayout mSearchLayout;
    @BindView(R.id.network)
    ImageView mNetwork;
    @BindView(R.id.network_refresh)
    TextView mNetworkRefresh;
    @BindView(R.id.network_disable)
    RelativeLayout mNetworkDisable;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    /**
     * One-based page number sent with each request; handleDrugList treats page 1 as a fresh list
     * and clears mItems first.
     */
    private int page = 1;
    /**
     * Page size sent as "rows", also used by handleDrugList to decide whether more pages remain.
     */
    private int rows = 20;
    /**
     * The name the latest list request went out under, a String object of its own. A reply that
     * carries another one answers an earlier request (another keyword or page) and is dropped.
     */
    private String listRequest;
    /**
     * The list handed to the adapter in init; handleDrugList clears and extends it, then notifies
     * the adapter.
     */
    private List<Drug2> mItems;
    private AddDrugAdapter mAdapter;

    @OnClick({R.id.common_back, R.id.search_clear})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which hides this button and reloads
                // page 1 with an empty keyword.
                mEditTextSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        // Fills the @BindView fields through AddDrugActivity_ViewBinding; init must run after this
        // because it uses those views.
        ButterKnife.bind(this);
        init();
        // Must follow init, because it sets the click listener on mAdapter, which init creates.
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes EditDrugActivity's result data through unchanged to whoever started this
        // activity, then closes; a cancelled edit leaves the list open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_DRUG) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The refresh indicator is stopped after a fixed 500 ms, whether or not the reply
                // has arrived yet.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so handleDrugList appends the reply
                // instead of replacing the list.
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
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // The button shows for any text, even spaces, while requestData trims; typing "  "
                // shows the button yet searches an empty keyword.
                mSearchClear.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
                // Each edit starts a new search from page 1, and the progress bar stays up until
                // onEvent receives a reply for this class.
                page = 1;
                mProgress.setVisibility(View.VISIBLE);
                requestData();
            }
        });
        mAdapter.setOnItemClickListener(new AddDrugAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mItems directly, and the chosen drug goes to EditDrugActivity
                // in add mode, with isEdit false.
                Drug2 drug2 = mItems.get(position);
                Intent intent = new Intent(AddDrugActivity.this, EditDrugActivity.class);
                intent.putExtra("isEdit", false);
                intent.putExtra("drug", drug2);
                startActivityForResult(intent, REQUEST_EDIT_DRUG);
            }
        });
    }

    private void init() {
        mCommonTitle.setText("添加药品");
        mItems = new ArrayList<>();
        mAdapter = new AddDrugAdapter(AddDrugActivity.this, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        //自定义
        final View foot = LayoutInflater.from(this).inflate(R.layout.loading_more, null);
        final TextView loadingMoreTips = foot.findViewById(R.id.loading_more_tips);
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
        // Loads page 1 for the still-empty search box when the screen first opens.
        mProgress.setVisibility(View.VISIBLE);
        requestData();
    }

    private void requestData() {
        String keyword = mEditTextSearch.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("rows", rows);
        closeLoading();
        // A fresh String object on each call, so the identity check in onEvent can tell this
        // request's reply from older ones with the same text.
        listRequest = new String("DRUG_LIST");
        HttpUtil.post(getClass(), listRequest, "https://gateway.hospital.example/hospital-agent-service/drug-agent/list", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Events for other classes are ignored, and the progress bar is hidden for any reply to
        // this class, whether or not it matches the latest request.
        if (event.getClazz() != getClass()) return;
        mProgress.setVisibility(View.GONE);
        String json = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + json);
        String eventName = event.getName();
        switch (eventName) {
            case "DRUG_LIST":
                // A reference comparison, not equals: only the reply carrying the exact object
                // stored by the latest requestData call is handled.
                if (eventName == listRequest) {
                    handleDrugList(json);
                }
                break;
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isConnected) {
        mNetworkDisable.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        // Reloads from page 1, so the reply replaces the list instead of appending a page again.
        if (isConnected) {
            page = 1;
            requestData();
        }
    }

    private void handleDrugList(String json) {
        DrugList drugList = gson.fromJson(json, DrugList.class);
        Head head = drugList.getHead();
        // Only respStatus "0" is handled; any other status, or a null data block, leaves the list
        // as it was.
        if (TextUtils.equals(head.getRespStatus(), "0")) {
            DrugListData data = drugList.getData();
            if (data == null) return;
            if (page == 1){
                mItems.clear();
            }
            // More remains while page * rows < total. With rows 20 and total 45, page 2 gives 40
            // < 45, so more remains. Page 3 gives 60 > 45, and with total 40 page 2 already gives
            // 40, so there is no more.
            mRecyclerView.setNoMore(!(page * rows < data.getTotal()));
            // Rows are appended after the no-more flag is set; mNoContent shows only when the list
            // is empty after this, such as a page-1 reply with no rows.
            mItems.addAll(data.getRows());
            mAdapter.notifyDataSetChanged();
            mNoContent.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

}
