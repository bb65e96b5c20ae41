/*
 * Connects ChangePwdActivity to its layout. The constructor finds each view in the given root,
 * stores it in the activity's field, and gives the five clickable views a
 * DebouncingOnClickListener that forwards to the activity's onClick. unbind undoes this by nulling
 * the fields and removing the listeners, and it can succeed only once per instance.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target means the bindings are already cleared.
   */
  private ChangePwdActivity target;

  /**
   * The clickable views are kept here so unbind can remove their click listeners without looking
   * them up again.
   */
  private View commonBackView;

  private View originalPasswordCloseView;

  private View newPasswordCloseView;

  private View confirmPasswordCloseView;

  private View confirmChangeView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in onCreate.
   */
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    // castView checks that the found view is a TextView before assigning it.
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // processed, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call, and no reference is kept
    // for unbind.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mOriginalPassword = Utils.findRequiredViewAsType(source, R.id.original_password, "field 'mOriginalPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.original_password_close, "field 'mOriginalPasswordClose' and method 'onClick'");
    target.mOriginalPasswordClose = Utils.castView(view, R.id.original_password_close, "field 'mOriginalPasswordClose'", ImageView.class);
    originalPasswordCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_password_close, "field 'mNewPasswordClose' and method 'onClick'");
    target.mNewPasswordClose = Utils.castView(view, R.id.new_password_close, "field 'mNewPasswordClose'", ImageView.class);
    newPasswordCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_password_close, "field 'mConfirmPasswordClose' and method 'onClick'");
    target.mConfirmPasswordClose = Utils.castView(view, R.id.confirm_password_close, "field 'mConfirmPasswordClose'", ImageView.class);
    confirmPasswordCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_change, "field 'mConfirmChange' and method 'onClick'");
    target.mConfirmChange = Utils.castView(view, R.id.confirm_change, "field 'mConfirmChange'", TextView.class);
    confirmChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The activity's
   * fields are nulled first, then each stored view loses its listener.
   */
  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHead = null;
    target.mOriginalPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mOriginalPasswordClose = null;
    target.mNewPasswordClose = null;
    target.mConfirmPasswordClose = null;
    target.mConfirmChange = null;

    // Removing the listeners stops later clicks from calling onClick on an activity whose view
    // fields are now null.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    originalPasswordCloseView.setOnClickListener(null);
    originalPasswordCloseView = null;
    newPasswordCloseView.setOnClickListener(null);
    newPasswordCloseView = null;
    confirmPasswordCloseView.setOnClickListener(null);
    confirmPasswordCloseView = null;
    confirmChangeView.setOnClickListener(null);
    confirmChangeView = null;
  }
}
