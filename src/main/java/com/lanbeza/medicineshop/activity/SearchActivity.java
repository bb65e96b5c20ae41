/*
 * Lets the user type a patient name and hands it back to the calling screen as the "patientName"
 * result extra. The text box is pre-filled from the same extra on the incoming intent. Views are
 * bound in onCreate, then init sets up an empty list shown through InterrogationAdapter, and
 * initListener ties the clear icon's visibility to the text. A demand-list lookup is posted
 * through HttpUtil, tagged with this class and "DEMAND_LIST". The reply comes back as an Event on
 * the main thread, where onEvent parses it and replaces the list contents.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.lanbeza.medicineshop.view.MyTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private final static String TAG = SearchActivity.class.getSimpleName();

    private InterrogationAdapter mAdapter;
    /**
     * Shared with mAdapter and changed in place, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private List<Demand> mItems;
    private String patientName;
    /**
     * Sent as paging parameters: page starts at 1 and rows asks for 10 entries, and nothing in
     * this class changes either value.
     */
    private int page = 1;
    private int rows = 10;

    @BindView(R.id.search_back)
    TextView mSearchBack;
    @BindView(R.id.search_editText)
    EditText mSearchEditText;
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.search_head)
    LinearLayout mSearchHead;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;
    @BindView(R.id.network)
    ImageView mNetwork;
    @BindView(R.id.network_refresh)
    TextView mNetworkRefresh;
    @BindView(R.id.network_disable)
    RelativeLayout mNetworkDisable;

    /**
     * Back and search share one path: both return the trimmed text with RESULT_OK and finish. Only
     * search rejects an empty entry, so back can return an empty string. For example, "  Li " is
     * returned as "Li".
     */
    @OnClick({R.id.search_back, R.id.search_clear, R.id.search_btn})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
            case R.id.search_btn:
                String patientName = mSearchEditText.getText().toString().trim();
                if (v.getId() == R.id.search_btn && TextUtils.isEmpty(patientName)) {
                    showToast("请输入就诊人姓名搜索");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("patientName", patientName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.search_clear:
                // Emptying the text fires the watcher from initListener, which then hides this
                // clear icon.
                mSearchEditText.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come first, because every view field is null until it runs and setText
        // below uses mSearchEditText.
        ButterKnife.bind(this);

        patientName = getIntent().getStringExtra("patientName");
        // The watcher is only added afterwards in initListener, so this prefill does not run
        // afterTextChanged.
        mSearchEditText.setText(patientName);

        init();
        initListener();
    }

    private void initListener() {
        mSearchEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is not trimmed here, so a box holding only spaces still shows the clear
                // icon.
                String patientName = mSearchEditText.getText().toString();
                mSearchClear.setVisibility(TextUtils.isEmpty(patientName) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void init() {
        // Both pull gestures are off, so the list only changes when onEvent handles a response.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        mItems = new ArrayList<>();
        mAdapter = new InterrogationAdapter(this, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestData(String patientName) {
        Map<String, Object> params = new HashMap<>();
        List<String> status = new ArrayList<>();
        // The list goes into the map before it is filled; the map holds the same reference, so the
        // codes added below are still sent.
        params.put("bizStatus", status);
        params.put("patientName", patientName);
        params.put("page", page);
        params.put("rows", rows);

        // Ten status codes are sent together as the bizStatus filter for the lookup.
        status.add("DOC_WAIT");
        status.add("DOC_OK");
        status.add("CHECK_OK");
        status.add("ALLOCATE_OK");
        status.add("RECHECK_OK");
        status.add("PAYED");
        status.add("CHECK_NO");
        status.add("ALLOCATE_NO");
        status.add("RECHECK_NO");
        status.add("DOC_NO");
        // No result is returned here; the response arrives later in onEvent, matched by this class
        // and the "DEMAND_LIST" name.
        HttpUtil.post(SearchActivity.class, "DEMAND_LIST",
                "https://gateway.example/hospital-agent-service/demand/list", params);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Events for every screen arrive on the same bus, so any event tagged with another class
        // is ignored.
        if (event.getClazz() != getClass()) {
            return;
        }

        String data = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + data);

        String eventName = event.getName();
        switch (eventName) {
            case "DEMAND_LIST":
                DemandList mDemandList = gson.fromJson(data, DemandList.class);
                Head head = mDemandList.getHead();

                // Only a respStatus of "0" counts as success; any other value shows the server's
                // respDesc and leaves the list unchanged.
                if (TextUtils.equals(head.getRespStatus(), "0")) {
                    DemandListData listData = mDemandList.getData();
                    List<Demand> demands = listData.getRows();

                    // Each response replaces the earlier rows rather than appending to them.
                    mItems.clear();
                    mItems.addAll(demands);
                    mAdapter.notifyDataSetChanged();

                    // A response with 0 rows shows the empty-state view; any rows hide it.
                    mNoContent.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(head.getRespDesc());
                }
                break;
        }
    }

    /*网络状态改变*/
    @Override
    public void onNetworkStatusChange(boolean status) {
        // A status of true means connected, which hides the offline banner.
        mNetworkDisable.setVisibility(status ? View.GONE : View.VISIBLE);
    }
}
