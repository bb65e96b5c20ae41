/*
 * Connects the views of the EditPharmacistActivity layout to that activity's fields and sends
 * clicks on seven of them to its single onClick method, then undoes all of this in unbind. The
 * constructor finds each view by id under the source view, casts it to the field's type and stores
 * it on the target. For each clickable view it also keeps a private reference, so unbind can still
 * remove the listener after the target's fields are cleared. unbind may run only once: it clears
 * target first, and a second call then throws IllegalStateException.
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

public class EditPharmacistActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  private EditPharmacistActivity target;

  /**
   * These seven references duplicate the target's fields because unbind nulls those fields before
   * it detaches the listeners.
   */
  private View viewCommonBack;

  private View viewCertificateImage;

  private View viewSignatureImage;

  private View viewDeletePharmacist;

  private View viewSavePharmacist;

  private View viewDelCertificateImage;

  private View viewDelSignatureImage;

  /**
   * Searches the whole window's decor view, so the layout must already be set on the activity, or
   * the required-view lookups below fail.
   */
  public EditPharmacistActivity_ViewBinding(EditPharmacistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPharmacistActivity_ViewBinding(final EditPharmacistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    viewCommonBack = view;
    // ButterKnife's debouncing listener drops a further click on any debounced view until the
    // current one has been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that take no click listener are found and cast in one call, so no private reference is
    // kept for them.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.certificate_image, "field 'mCertificateImage' and method 'onClick'");
    target.mCertificateImage = Utils.castView(view, R.id.certificate_image, "field 'mCertificateImage'", ImageView.class);
    viewCertificateImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_image, "field 'mSignatureImage' and method 'onClick'");
    target.mSignatureImage = Utils.castView(view, R.id.signature_image, "field 'mSignatureImage'", ImageView.class);
    viewSignatureImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_pharmacist, "field 'mDeletePharmacist' and method 'onClick'");
    target.mDeletePharmacist = Utils.castView(view, R.id.delete_pharmacist, "field 'mDeletePharmacist'", TextView.class);
    viewDeletePharmacist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_pharmacist, "field 'mSavePharmacist' and method 'onClick'");
    target.mSavePharmacist = Utils.castView(view, R.id.save_pharmacist, "field 'mSavePharmacist'", TextView.class);
    viewSavePharmacist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener, like the three header views above.
    target.mPharmacistName = Utils.findRequiredViewAsType(source, R.id.pharmacist_name, "field 'mPharmacistName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.del_certificate_image, "field 'mDelCertificateImage' and method 'onClick'");
    target.mDelCertificateImage = Utils.castView(view, R.id.del_certificate_image, "field 'mDelCertificateImage'", ImageView.class);
    viewDelCertificateImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_signature_image, "field 'mDelSignatureImage' and method 'onClick'");
    target.mDelSignatureImage = Utils.castView(view, R.id.del_signature_image, "field 'mDelSignatureImage'", ImageView.class);
    viewDelSignatureImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing the field first makes a repeated unbind fail fast instead of
    // touching views twice.
    EditPharmacistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mCertificateImage = null;
    target.mSignatureImage = null;
    target.mDeletePharmacist = null;
    target.mSavePharmacist = null;
    target.mPharmacistName = null;
    target.mDelCertificateImage = null;
    target.mDelSignatureImage = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it reachable.
    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
    viewCertificateImage.setOnClickListener(null);
    viewCertificateImage = null;
    viewSignatureImage.setOnClickListener(null);
    viewSignatureImage = null;
    viewDeletePharmacist.setOnClickListener(null);
    viewDeletePharmacist = null;
    viewSavePharmacist.setOnClickListener(null);
    viewSavePharmacist = null;
    viewDelCertificateImage.setOnClickListener(null);
    viewDelCertificateImage = null;
    viewDelSignatureImage.setOnClickListener(null);
    viewDelSignatureImage = null;
  }
}
