/*
 * Shows a demand's drugs, item count and total price for offline payment, and on confirm marks the
 * demand as paid on the server. init reads the Demand from the launching intent, and payConfirm
 * later takes its id from it. The server's reply comes back through the event bus to onEvent. On a
 * success status onEvent returns RESULT_OK to the caller and finishes.
 */
package com.lanbeza.medicineshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.PayProductAdapter;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.bean.Drug;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.pay_order_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pay_product_num)
    TextView mPayProductNum;
    @BindView(R.id.pay_amount)
    TextView mPayAmount;
    @BindView(R.id.pay_confirm)
    TextView mPayConfirm;

    private static final String TAG = PayActivity.class.getSimpleName();
    /**
     * Set in init from the "demand" intent extra and read by payConfirm, so the caller must pass a
     * Demand under that key.
     */
    private Demand demand;

    /**
     * Back finishes without setting a result, so the caller gets the default cancelled result.
     */
    @OnClick({R.id.common_back, R.id.pay_confirm})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
            case R.id.pay_confirm: {
                payConfirm();
                break;
            }
        }
    }

    /**
     * Tags the request with this class and the name DEMAND_EDIT so onEvent can pick out its reply;
     * the loading indicator shown here stays up until an event arrives.
     */
    private void payConfirm() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", demand.getId());
        param.put("bizStatus", "PAYED");
        showLoading();
        HttpUtil.post(PayActivity.class, "DEMAND_EDIT",
                "https://gateway.example/hospital-agent-service/demand/edit", param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Bound after setContentView, because the lookups need the inflated layout, and before
        // init, which writes to the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCommonTitle.setText("线下支付");
        demand = (Demand) getIntent().getSerializableExtra("demand");
        List<Drug> drugs = demand.getDrugList();
        PayProductAdapter adapter = new PayProductAdapter(this, drugs);
        // The list's own layout manager refuses vertical scrolling, so the list never scrolls by
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Counts Drug entries, not quantities: three entries show as 3 with the unit suffix.
        mPayProductNum.setText(drugs.size() + "件");
        mPayAmount.setText("￥" + demand.getTotalPrice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        closeLoading();
        // The loading indicator has already been closed for every event, even ones meant for other
        // classes.
        if (getClass() != event.getClazz()) {
            return;
        }
        String data = event.getData().toString();
        if (TextUtils.equals(event.getName(), "DEMAND_EDIT")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject head = jsonObject.optJSONObject("head");
                String respStatus = head.optString("respStatus");
                // Only "0" counts as success: tick toast, RESULT_OK, finish. Any other status
                // shows respDesc and keeps the screen open for another try.
                if (TextUtils.equals(respStatus, "0")) {
                    View view = LayoutInflater.from(this).inflate(R.layout.toast_tick, null);
                    showCustomToast(view);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(head.optString("respDesc"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isAvailable) {

    }
}
