/*
 * Looks up the tab bar under the given root and stores it in MainActivity's mTabLayout field.
 * unbind clears that field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanbeza.medicineshop.R;

/**
 * Binds MainActivity's tab bar. unbind may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Uses the decor view as the root, so it must run after the activity's content is set; a missing
   * tabLayout view throws at once.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
