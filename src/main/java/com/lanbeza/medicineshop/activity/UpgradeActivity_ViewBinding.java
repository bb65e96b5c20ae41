/*
 * Binds UpgradeActivity's annotated views by id and routes clicks on its cancel and confirm
 * buttons to target.onClick; ButterKnife.bind(this) in onCreate finds this class by name, and
 * unbind undoes every assignment and listener.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lanbeza.medicineshop.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View viewUpdateCancel;

  private View viewUpdateConfirm;

  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or has the wrong type, and the
    // description string names the field in that error.
    target.mUpdateVersion = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'mUpdateVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_cancel, "field 'mUpdateCancel' and method 'onClick'");
    target.mUpdateCancel = Utils.castView(view, R.id.update_cancel, "field 'mUpdateCancel'", Button.class);
    // Kept so unbind can detach the listener later.
    viewUpdateCancel = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_confirm, "field 'mUpdateConfirm' and method 'onClick'");
    target.mUpdateConfirm = Utils.castView(view, R.id.update_confirm, "field 'mUpdateConfirm'", Button.class);
    viewUpdateConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", DonutProgress.class);
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the activity no longer holds the views.
    target.mUpdateVersion = null;
    target.mUpdateCancel = null;
    target.mUpdateConfirm = null;
    target.mCardView = null;
    target.mProgress = null;

    viewUpdateCancel.setOnClickListener(null);
    viewUpdateCancel = null;
    viewUpdateConfirm.setOnClickListener(null);
    viewUpdateConfirm = null;
  }
}
