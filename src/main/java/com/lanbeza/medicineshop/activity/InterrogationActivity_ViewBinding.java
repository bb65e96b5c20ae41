/*
 * Connects InterrogationActivity's annotated fields and its click handler to the views of a
 * layout. The constructor looks up each required view by ID under the source view, casts it to the
 * field's type and stores it on the activity. The back, right-header and search views also get a
 * listener that forwards clicks to the activity's onClick. unbind undoes this by nulling the
 * fields and removing the listeners, and it may run only once per binding.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;

public class InterrogationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the binding has already been cleared.
   */
  private InterrogationActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View commonBackView;

  private View commonHeadRightView;

  private View goSearchView;

  /**
   * Uses the window's decor view as the root, so the activity must already have called
   * setContentView before this runs.
   */
  public InterrogationActivity_ViewBinding(InterrogationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InterrogationActivity_ViewBinding(final InterrogationActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this ID, this throws an exception that names the field and
    // method, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on search does not open
    // the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_head_right, "field 'mCommonHeadRight' and method 'onClick'");
    target.mCommonHeadRight = Utils.castView(view, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    commonHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.go_search, "field 'mGoSearch' and method 'onClick'");
    target.mGoSearch = Utils.castView(view, R.id.go_search, "field 'mGoSearch'", TextView.class);
    goSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mNoContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContent'", LinearLayout.class);
    target.mNetworkRefresh = Utils.findRequiredViewAsType(source, R.id.network_refresh, "field 'mNetworkRefresh'", TextView.class);
    target.mNetworkDisable = Utils.findRequiredViewAsType(source, R.id.network_disable, "field 'mNetworkDisable'", RelativeLayout.class);
    target.mNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mNetwork'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InterrogationActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mGoSearch = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mNoContent = null;
    target.mNetworkRefresh = null;
    target.mNetworkDisable = null;
    target.mNetwork = null;
    target.mProgress = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listener classes.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    commonHeadRightView.setOnClickListener(null);
    commonHeadRightView = null;
    goSearchView.setOnClickListener(null);
    goSearchView = null;
  }
}
