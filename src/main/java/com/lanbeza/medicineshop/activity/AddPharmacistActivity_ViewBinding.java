/*
 * Connects AddPharmacistActivity's fields and click handler to its layout. The constructor finds
 * each view by id, casts it and stores it in the matching activity field. For the six clickable
 * views it also installs a listener that forwards to the activity's onClick, and keeps the view so
 * the listener can be removed later. unbind clears all of this and may run only once.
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

public class AddPharmacistActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private AddPharmacistActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View commonBackView;

  private View certificateImageView;

  private View signatureImageView;

  private View savePharmacistView;

  private View delCertificateImageView;

  private View delSignatureImageView;

  public AddPharmacistActivity_ViewBinding(AddPharmacistActivity target) {
    // Searches the window's decor view, so this constructor must run after setContentView has
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddPharmacistActivity_ViewBinding(final AddPharmacistActivity target, View source) {
    this.target = target;

    View view;
    // The view is required: the lookup fails if the layout has no such id. The description string
    // names the field and method for that failure message.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // The debouncing listener ignores a click that comes in quick succession after another, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only looked up, type-checked and assigned.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.certificate_image, "field 'mCertificateImage' and method 'onClick'");
    target.mCertificateImage = Utils.castView(view, R.id.certificate_image, "field 'mCertificateImage'", ImageView.class);
    certificateImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_image, "field 'mSignatureImage' and method 'onClick'");
    target.mSignatureImage = Utils.castView(view, R.id.signature_image, "field 'mSignatureImage'", ImageView.class);
    signatureImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_pharmacist, "field 'mSavePharmacist' and method 'onClick'");
    target.mSavePharmacist = Utils.castView(view, R.id.save_pharmacist, "field 'mSavePharmacist'", TextView.class);
    savePharmacistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPharmacistName = Utils.findRequiredViewAsType(source, R.id.pharmacist_name, "field 'mPharmacistName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.del_certificate_image, "field 'mDelCertificateImage' and method 'onClick'");
    target.mDelCertificateImage = Utils.castView(view, R.id.del_certificate_image, "field 'mDelCertificateImage'", ImageView.class);
    delCertificateImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_signature_image, "field 'mDelSignatureImage' and method 'onClick'");
    target.mDelSignatureImage = Utils.castView(view, R.id.del_signature_image, "field 'mDelSignatureImage'", ImageView.class);
    delSignatureImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddPharmacistActivity target = this.target;
    // A second unbind throws IllegalStateException because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mCertificateImage = null;
    target.mSignatureImage = null;
    target.mSavePharmacist = null;
    target.mPharmacistName = null;
    target.mDelCertificateImage = null;
    target.mDelSignatureImage = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold a path
    // back to the activity.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    certificateImageView.setOnClickListener(null);
    certificateImageView = null;
    signatureImageView.setOnClickListener(null);
    signatureImageView = null;
    savePharmacistView.setOnClickListener(null);
    savePharmacistView = null;
    delCertificateImageView.setOnClickListener(null);
    delCertificateImageView = null;
    delSignatureImageView.setOnClickListener(null);
    delSignatureImageView = null;
  }
}
