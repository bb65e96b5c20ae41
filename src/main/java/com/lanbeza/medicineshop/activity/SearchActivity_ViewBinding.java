/*
 * Connects SearchActivity's annotated fields to views in its layout and sends clicks on the back,
 * clear and search views to its onClick. The constructor looks up each id under the source view
 * and stops with an error when one is missing or has the wrong type. It keeps the three clickable
 * views so that unbind can detach their listeners. unbind clears the activity's view fields and
 * listeners and can run only once.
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewSearchBack;

  private View viewSearchClear;

  private View viewSearchBtn;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for lookups, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description text is used in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'onClick'");
    target.mSearchBack = Utils.castView(view, R.id.search_back, "field 'mSearchBack'", TextView.class);
    viewSearchBack = view;
    // The debouncing wrapper filters out rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'onClick'");
    target.mSearchClear = Utils.castView(view, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
    viewSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mSearchHead = Utils.findRequiredViewAsType(source, R.id.search_head, "field 'mSearchHead'", LinearLayout.class);
    target.mNoContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'mNoContent'", LinearLayout.class);
    target.mNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mNetwork'", ImageView.class);
    target.mNetworkRefresh = Utils.findRequiredViewAsType(source, R.id.network_refresh, "field 'mNetworkRefresh'", TextView.class);
    target.mNetworkDisable = Utils.findRequiredViewAsType(source, R.id.network_disable, "field 'mNetworkDisable'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBack = null;
    target.mSearchEditText = null;
    target.mSearchClear = null;
    target.mSearchBtn = null;
    target.mRecyclerView = null;
    target.mSearchHead = null;
    target.mNoContent = null;
    target.mNetwork = null;
    target.mNetworkRefresh = null;
    target.mNetworkDisable = null;

    // Removing the listeners drops their reference to the activity, so the views no longer hold
    // it.
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
