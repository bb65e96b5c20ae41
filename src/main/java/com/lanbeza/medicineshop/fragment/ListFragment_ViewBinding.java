/*
 * Binds ListFragment's views from the inflated layout and wires the search bar's click to
 * ListFragment.onClick, then undoes both in unbind. The constructor fills the fragment's fields
 * and unbind sets them back to null, which is why ListFragment checks mNetworkDisable before use.
 */
package com.lanbeza.medicineshop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbeza.medicineshop.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  private View goSearchView;

  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without go_search cannot be bound.
    view = Utils.findRequiredView(source, R.id.go_search, "field 'mGoSearch' and method 'onClick'");
    target.mGoSearch = Utils.castView(view, R.id.go_search, "field 'mGoSearch'", TextView.class);
    // The view is kept so unbind can remove its listener.
    goSearchView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap opens the
    // search screen once.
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
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoSearch = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mNoContent = null;
    target.mNetworkRefresh = null;
    target.mNetworkDisable = null;
    target.mNetwork = null;

    // Removing the listener stops the view from calling into the fragment after unbind.
    goSearchView.setOnClickListener(null);
    goSearchView = null;
  }
}
