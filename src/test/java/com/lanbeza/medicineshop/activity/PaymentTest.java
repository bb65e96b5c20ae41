/*
 * Walks a rechecked consultation through payment. The row's 去支付 action opens UpdateDemandActivity
 * in pay mode, and goto_pay starts PayActivity for a result. Confirming the payment finishes
 * PayActivity with RESULT_OK, and returnResult passes that result back so the demand screen
 * closes. The backend then holds the demand as PAYED, and the finished tab shows it with the 查看处方单
 * action.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13: "去支付" on a rechecked consultation → PayActivity → paid → the finished tab.
 */
public class PaymentTest extends PharmacyTestBase {

    @Test
    public void paidDemandMovesToTheFinishedTab() throws Exception {
        login("agent01", "123456");
        // A demand in the backend's data for agent01 whose row in the unfinished tab offers 去支付.
        String id = "1749000000100000005";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("去支付", clickRowAction(consultations(main, 0), id));
        Intent intent = nextStarted(main);
        assertEquals("去支付", intent.getStringExtra("pageType"));
        UpdateDemandActivity demand = Robolectric.buildActivity(UpdateDemandActivity.class, intent).setup().get();
        // In pay mode the signature confirmation is hidden.
        assertEquals(View.GONE, demand.findViewById(R.id.confirm_signature).getVisibility());
        // Waits until the latest dialog has closed before paying.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(demand.findViewById(R.id.goto_pay));
        PayActivity pay = follow(demand, PayActivity.class);
        RecyclerView drugs = pay.findViewById(R.id.pay_order_recyclerView);
        assertEquals("1.奥美拉唑肠溶胶囊  X1", text(drugs, 0, R.id.pay_item_name));
        assertEquals("￥17.80", text(drugs, 1, R.id.pay_item_price));
        // Two drugs are listed, so the count reads 2件. The total ￥38.8 keeps one decimal, while
        // each item price keeps two, as in ￥17.80.
        assertEquals("2件", ((TextView) pay.findViewById(R.id.pay_product_num)).getText().toString());
        assertEquals("￥38.8", ((TextView) pay.findViewById(R.id.pay_amount)).getText().toString());

        click(pay.findViewById(R.id.pay_confirm));
        waitUntil(pay::isFinishing);
        // The result code is read from the finished child before returnResult hands it to the
        // demand screen.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        returnResult(demand, pay);
        assertTrue(demand.isFinishing());
        assertEquals("PAYED", backend.demand(id).get("bizStatus"));

        RecyclerView finished = consultations(main, 1);
        // The finished tab loads asynchronously, so the test polls until the row's action label
        // changes.
        waitUntil(() -> {
            TextView action = action(finished, id);
            return action != null && "查看处方单".equals(action.getText().toString());
        });
    }
}
