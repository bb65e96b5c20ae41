/*
 * Connects PayActivity's annotated view fields to views in its layout and sends clicks on the back
 * and confirm views to the activity's onClick. The constructor looks each view up under a root
 * view and keeps the target. unbind undoes this by clearing the fields and both click listeners,
 * and it can run only once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    private View commonBackView;
    private View payConfirmView;

    /**
     * With no root given, lookups start at the activity window's decor view, so the content view
     * must already be set.
     */
    public PayActivity_ViewBinding(PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayActivity_ViewBinding(PayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and castView checks the
        // view against the field's type. The view is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
        target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
        commonBackView = view;
        // The debouncing listener drops quick repeat taps. It passes the view on to onClick, which
        // tells back and confirm apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
        target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
        target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_order_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPayProductNum = Utils.findRequiredViewAsType(source, R.id.pay_product_num, "field 'mPayProductNum'", TextView.class);
        target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_confirm, "field 'mPayConfirm' and method 'onClick'");
        target.mPayConfirm = Utils.castView(view, R.id.pay_confirm, "field 'mPayConfirm'", TextView.class);
        payConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because target is nulled right after this check.
        PayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonBack = null;
        target.mCommonTitle = null;
        target.mCommonHeadRight = null;
        target.mCommonHead = null;
        target.mRecyclerView = null;
        target.mPayProductNum = null;
        target.mPayAmount = null;
        target.mPayConfirm = null;

        // Removing the listeners drops the views' hold on the click handlers that call into the
        // activity.
        commonBackView.setOnClickListener(null);
        commonBackView = null;
        payConfirmView.setOnClickListener(null);
        payConfirmView = null;

    }

}
