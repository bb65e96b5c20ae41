/*
 * Connects DiagnoseQueryActivity's view fields to the views with matching ids and sends clicks on
 * the back and clear views to its onClick. The one-argument constructor searches the window's
 * decor view, so setContentView must run first, or the required-view lookups fail. unbind reverses
 * the work by clearing the fields and detaching the two listeners.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;

public class DiagnoseQueryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private DiagnoseQueryActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View commonBackView;
    private View searchClearView;

    public DiagnoseQueryActivity_ViewBinding(DiagnoseQueryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiagnoseQueryActivity_ViewBinding(final DiagnoseQueryActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and only shows up in the error raised
        // when the view is missing.
        view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
        target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
        commonBackView = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive before it
        // re-enables itself, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views have no click handler and are found and cast in one step.
        target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
        target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
        target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
        target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'mEditTextSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'onClick'");
        target.mSearchClear = Utils.castView(view, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
        searchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mNoContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContent'", LinearLayout.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
        target.mNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mNetwork'", ImageView.class);
        target.mNetworkRefresh = Utils.findRequiredViewAsType(source, R.id.network_refresh, "field 'mNetworkRefresh'", TextView.class);
        target.mNetworkDisable = Utils.findRequiredViewAsType(source, R.id.network_disable, "field 'mNetworkDisable'", RelativeLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DiagnoseQueryActivity target = this.target;
        // A second unbind fails here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later call hits the guard above.
        this.target = null;

        target.mCommonBack = null;
        target.mCommonTitle = null;
        target.mCommonHeadRight = null;
        target.mCommonHead = null;
        target.mEditTextSearch = null;
        target.mSearchClear = null;
        target.mRecyclerView = null;
        target.mNoContent = null;
        target.mSearchLayout = null;
        target.mNetwork = null;
        target.mNetworkRefresh = null;
        target.mNetworkDisable = null;
        target.mProgress = null;

        // Detaching the anonymous listeners drops their hold on the activity through the captured
        // target.
        commonBackView.setOnClickListener(null);
        commonBackView = null;
        searchClearView.setOnClickListener(null);
        searchClearView = null;
    }
}
