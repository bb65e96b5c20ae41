/*
 * Lets the user search a paged diagnosis dictionary by keyword and hands the picked entry back to
 * the calling activity as its result. Typing, pull-to-refresh, load-more and reconnecting each set
 * the shared page field and call requestData, which posts keyword, page and rows under a fresh
 * name object. Replies come back as EventBus events on the main thread in onEvent. Only the reply
 * to the latest request reaches handleDictionaryIcdList, which parses it with gson, clears the
 * list on page 1, appends the rows and sets the footer's no-more state.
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
import com.lanbeza.medicineshop.adapter.DiagnoseQueryAdapter;
import com.lanbeza.medicineshop.bean.DictionaryIcd;
import com.lanbeza.medicineshop.bean.DictionaryIcdList;
import com.lanbeza.medicineshop.bean.DictionaryIcdListData;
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

public class DiagnoseQueryActivity extends BaseActivity {

    /**
     * Log tag used by handleDictionaryIcdList.
     */
    private static final String TAG = DiagnoseQueryActivity.class.getSimpleName();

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
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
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

    private DiagnoseQueryAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter in init, and the handler changes it in place
     * before calling notifyDataSetChanged, so it must not be reassigned after init.
     */
    private List<DictionaryIcd> mItems;

    /**
     * One-based page index: refresh, typing and reconnecting reset it to 1, load-more raises it by
     * one, and the reply handler reads it again to decide whether to clear the list and stop
     * load-more.
     */
    private int page = 1;
    /**
     * Page size, sent with each request and used in the no-more check.
     */
    private int rows = 20;
    /**
     * The name the latest list request went out under, a String object of its own. A reply that
     * carries another one answers an earlier request (another keyword or page) and is dropped.
     */
    private String listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose_query);
        // Binding has to run before init, which reads the bound views right away.
        ButterKnife.bind(this);
        init();
        initListener();
    }

    private void init() {
        mCommonTitle.setText("诊断查询");

        mItems = new ArrayList<>();
        mAdapter = new DiagnoseQueryAdapter(this, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);

        // Inflated with no parent and used as the custom footer; onSetNoMore switches its tip text
        // between the loading text and the no-more text.
        View view = LayoutInflater.from(this).inflate(R.layout.loading_more, null);
        final TextView loadingMoreTips = view.findViewById(R.id.loading_more_tips);
        mRecyclerView.setFootView(view, new CustomFooterViewCallBack() {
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

        // The spinner shows until onEvent receives any reply for this class.
        mProgress.setVisibility(View.VISIBLE);
        requestData();
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The refresh header stops after a fixed 500 ms whether or not the reply has come
                // back.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the request asks for the next page,
                // and the handler later sees that same page number.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the text restarts at page 1, including the change made by the
                // clear button. Replies to the earlier keyword are dropped by the identity check
                // in onEvent.
                String param = s.toString();
                mSearchClear.setVisibility(param.length() > 0 ? View.VISIBLE : View.GONE);
                page = 1;
                mProgress.setVisibility(View.VISIBLE);
                requestData();
            }
        });
        mAdapter.setOnItemClickListener(new DiagnoseQueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DictionaryIcd dictionaryIcd = mItems.get(position);
                // The chosen DictionaryIcd goes back under the key "dictionaryIcd" with RESULT_OK,
                // which works only because putExtra accepts the type as a Serializable or
                // Parcelable.
                Intent intent = new Intent();
                intent.putExtra("dictionaryIcd", dictionaryIcd);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void requestData() {
        // The keyword is trimmed, and an empty keyword is still sent.
        String keyword = mEditTextSearch.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("rows", rows);
        // new String gives each call its own object with the same contents. The == test in onEvent
        // therefore matches only a reply carrying the name object from this latest call.
        listRequest = new String("DICTIONARY_ICD_LIST");
        HttpUtil.post(getClass(), listRequest,
                "https://gateway.hospital.example/hospital-basicdata-service/dictionaryIcd/getDictionaryIcdList", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Events sent for other classes are ignored, and the classes are compared by identity.
        if (event.getClazz() != getClass()) {
            return;
        }
        // The spinner is hidden even for a stale reply that is then dropped.
        mProgress.setVisibility(View.GONE);
        String json = event.getData().toString();
        String name = event.getName();
        switch (name) {
            case "DICTIONARY_ICD_LIST":
                // The case matched the text; this test checks that it is the exact object stored
                // by the latest requestData.
                if (name == listRequest) {
                    handleDictionaryIcdList(json);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkStatusChange(boolean connection) {
        // The offline banner shows while there is no connection.
        mNetworkDisable.setVisibility(connection ? View.GONE : View.VISIBLE);
        // On reconnecting, the list is requested again from page 1 with the current keyword.
        if (connection) {
            page = 1;
            requestData();
        }
    }

    private void handleDictionaryIcdList(String data) {
        LogUtil.e(TAG, "handleDictionaryIcdList");
        DictionaryIcdList dictionaryIcdList = gson.fromJson(data, DictionaryIcdList.class);
        Head head = dictionaryIcdList.getHead();
        // TextUtils.equals tolerates a null status. Any status other than "0" leaves the list,
        // footer and empty view unchanged.
        if (TextUtils.equals(head.getRespStatus(), "0")) {
            DictionaryIcdListData dictionaryIcdListData = dictionaryIcdList.getData();
            // Null data returns before the list is touched, so a page-1 reply without data does
            // not clear the old results.
            if (dictionaryIcdListData == null) {
                return;
            }
            // Only the latest request's reply gets here, so page is still the page it asked for.
            if (page == 1) {
                mItems.clear();
            }
            // Example: with rows 20, page 3 and total 55, 60 >= 55 turns load-more off. With total
            // 60 it goes off too, as the third page was the last.
            if (page * rows >= dictionaryIcdListData.getTotal()) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
            mItems.addAll(dictionaryIcdListData.getRows());
            mAdapter.notifyDataSetChanged();
            // The empty view appears when nothing is left after the update, for example when a new
            // keyword's first page has no rows.
            mNoContent.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.common_back, R.id.search_clear})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which hides this button and requests
                // page 1 with an empty keyword.
                mEditTextSearch.setText("");
                break;
            default:
                break;
        }
    }
}
