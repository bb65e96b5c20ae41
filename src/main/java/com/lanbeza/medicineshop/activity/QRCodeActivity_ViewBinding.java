/*
 * Connects QRCodeActivity's annotated fields and click handler to views found under a root view,
 * and undoes that on unbind. The back and refresh views get debounced listeners that forward to
 * the activity's onClick. Those two views are kept so unbind can detach their listeners, while the
 * remaining views are only assigned. unbind clears every field and throws if called a second time.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QRCodeActivity target;

  private View commonBackView;

  private View refreshCodeView;

  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field and method if the id is absent from the
    // layout; castView throws likewise on a type mismatch.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // Debouncing suppresses rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refresh_code, "field 'mRefreshCode' and method 'onClick'");
    target.mRefreshCode = Utils.castView(view, R.id.refresh_code, "field 'mRefreshCode'", TextView.class);
    refreshCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPharmacyName = Utils.findRequiredViewAsType(source, R.id.pharmacy_name, "field 'mPharmacyName'", TextView.class);
    target.mLoadState = Utils.findRequiredViewAsType(source, R.id.loading_state, "field 'mLoadState'", TextView.class);
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mQrCode = null;
    target.mRefreshCode = null;
    target.mPharmacyName = null;
    target.mLoadState = null;

    commonBackView.setOnClickListener(null);
    commonBackView = null;
    refreshCodeView.setOnClickListener(null);
    refreshCodeView = null;
  }
}
