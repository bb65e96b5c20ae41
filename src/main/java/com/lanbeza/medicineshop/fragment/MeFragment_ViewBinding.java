/*
 * Wires MeFragment to its layout. The constructor finds each view by id in source; a missing id
 * throws. It stores the two labels in the fragment's fields and gives the two action views
 * listeners that call target.onClick. It keeps references to those views so unbind can detach
 * their listeners and null every field it set.
 */
package com.lanbeza.medicineshop.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

/**
 * Binds the me tab's name and version labels and its two actions. unbind may run only once.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View viewMeChangePwd;

  private View viewMeLogout;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.mMeName = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'mMeName'", TextView.class);
    target.mMeVersion = Utils.findRequiredViewAsType(source, R.id.me_version, "field 'mMeVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_change_pwd, "method 'onClick'");
    viewMeChangePwd = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_logout, "method 'onClick'");
    viewMeLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A null target marks a binding that is already cleared, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeName = null;
    target.mMeVersion = null;

    // Removing the listeners stops the views from holding on to the fragment after unbinding.
    viewMeChangePwd.setOnClickListener(null);
    viewMeChangePwd = null;
    viewMeLogout.setOnClickListener(null);
    viewMeLogout = null;
  }
}
