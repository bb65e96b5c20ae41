/*
 * Connects PharmacistManagementActivity's annotated view fields to views in its layout and sends
 * clicks on the back and add views to the activity's onClick. The constructor fills all eleven
 * fields under a root view. unbind clears them and the two click listeners, and it can run only
 * once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;

public class PharmacistManagementActivity_ViewBinding implements Unbinder {
    private PharmacistManagementActivity target;

    private View commonBackView;
    private View addPharmacistView;

    /**
     * With no root view given, lookups start at the window's decor view, so setContentView must
     * already have run.
     */
    public PharmacistManagementActivity_ViewBinding(PharmacistManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PharmacistManagementActivity_ViewBinding(PharmacistManagementActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, so the layout
        // must contain every one of these views.
        target.mPharmacistSearch = Utils.findRequiredViewAsType(source, R.id.pharmacist_search, "field 'mPharmacistSearch'", EditText.class);
        target.mPharmacistList = Utils.findRequiredViewAsType(source, R.id.pharmacist_list, "field 'mPharmacistList'", XRecyclerView.class);
        // common_back is bound as an ImageView here, to match this activity's field, while the pay
        // and policy screens bind the same id as a TextView.
        View view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
        target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", ImageView.class);
        commonBackView = view;
        // Quick repeat taps are dropped by the debouncing listener, and the view goes on to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_pharmacist, "field 'mAddPharmacist' and method 'onClick'");
        target.mAddPharmacist = Utils.castView(view, R.id.add_pharmacist, "field 'mAddPharmacist'", TextView.class);
        // Kept so unbind can detach the listener.
        addPharmacistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSearchHead = Utils.findRequiredViewAsType(source, R.id.search_head, "field 'mSearchHead'", LinearLayout.class);
        target.mNoContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContent'", LinearLayout.class);
        target.mNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mNetwork'", ImageView.class);
        target.mNetworkRefresh = Utils.findRequiredViewAsType(source, R.id.network_refresh, "field 'mNetworkRefresh'", TextView.class);
        target.mNetworkDisable = Utils.findRequiredViewAsType(source, R.id.network_disable, "field 'mNetworkDisable'", RelativeLayout.class);
        target.mNoContentImage = Utils.findRequiredViewAsType(source, R.id.no_content_image, "field 'mNoContentImage'", ImageView.class);
        target.mNoContentText = Utils.findRequiredViewAsType(source, R.id.no_content_text, "field 'mNoContentText'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second call throws, because target is nulled right after the first check.
        PharmacistManagementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPharmacistSearch = null;
        target.mPharmacistList = null;
        target.mCommonBack = null;
        target.mAddPharmacist = null;
        target.mSearchHead = null;
        target.mNoContent = null;
        target.mNetwork = null;
        target.mNetworkRefresh = null;
        target.mNetworkDisable = null;
        target.mNoContentImage = null;
        target.mNoContentText = null;

        // Removing the listeners drops the views' hold on the click handlers that call into the
        // activity.
        commonBackView.setOnClickListener(null);
        commonBackView = null;
        addPharmacistView.setOnClickListener(null);
        addPharmacistView = null;

    }
}
