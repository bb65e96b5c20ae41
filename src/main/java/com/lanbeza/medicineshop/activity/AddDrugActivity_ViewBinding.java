/*
 * Binds AddDrugActivity's views, found under a root view, to its fields and checks each view's
 * type. It also makes taps on the back and clear views call the activity's onClick. unbind
 * reverses this: it nulls every field, detaches both click listeners and forgets the target, so a
 * second call throws.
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

public class AddDrugActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null here marks the binding as already released.
   */
  private AddDrugActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View commonBackView;

  private View searchClearView;

  public AddDrugActivity_ViewBinding(AddDrugActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AddDrugActivity_ViewBinding(final AddDrugActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes this throw, and the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // The debouncing listener drops rapid repeat taps, and it keeps a reference to target until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup fails if the view is absent or is not of the given class.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'mEditTextSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = Utils.castView(view, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContent'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mNetwork'", ImageView.class);
    target.mNetworkRefresh = Utils.findRequiredViewAsType(source, R.id.network_refresh, "field 'mNetworkRefresh'", TextView.class);
    target.mNetworkDisable = Utils.findRequiredViewAsType(source, R.id.network_disable, "field 'mNetworkDisable'", RelativeLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddDrugActivity target = this.target;
    // Nulled first, so a repeated unbind throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mEditTextSearch = null;
    target.mRecyclerView = null;
    target.mSearchClear = null;
    target.mNoContent = null;
    target.mSearchLayout = null;
    target.mNetwork = null;
    target.mNetworkRefresh = null;
    target.mNetworkDisable = null;
    target.mProgress = null;

    // Removing the listeners drops the views' references to the activity held by those anonymous
    // listeners.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
