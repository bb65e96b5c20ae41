/*
 * Connects UpdateDemandActivity's view fields to views found by id under a source view, and routes
 * clicks on seven of them to the activity's onClick. Each view it looks up must exist and have the
 * declared type, otherwise the constructor throws. The clickable views are also kept here so that
 * unbind can remove their listeners. unbind clears the activity's fields and may be called only
 * once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class UpdateDemandActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private UpdateDemandActivity target;

  /**
   * These view fields are held only so that unbind can detach the click listeners.
   */
  private View commonBackView;
  private View auditPharmacist1View;
  private View auditPharmacist2View;
  private View auditPharmacist3View;
  private View offlineSignatureView;
  private View confirmSignatureView;
  private View gotoPayView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public UpdateDemandActivity_ViewBinding(UpdateDemandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDemandActivity_ViewBinding(final UpdateDemandActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when no view has this id, and castView then checks that the view it
    // found is a TextView.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // The debouncing listener suppresses a click that comes too soon after another; doClick then
    // passes the clicked view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and type-checked in a single call.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'mPatientName'", TextView.class);
    target.mPatientAge = Utils.findRequiredViewAsType(source, R.id.patient_age, "field 'mPatientAge'", TextView.class);
    target.mPatientSex = Utils.findRequiredViewAsType(source, R.id.patient_sex, "field 'mPatientSex'", TextView.class);
    target.mAuditMedicalHistory = Utils.findRequiredViewAsType(source, R.id.audit_medical_history, "field 'mAuditMedicalHistory'", TextView.class);
    target.mAuditDiagnose = Utils.findRequiredViewAsType(source, R.id.audit_diagnose, "field 'mAuditDiagnose'", TextView.class);
    target.mAuditAttendDoctor = Utils.findRequiredViewAsType(source, R.id.audit_attend_doctor, "field 'mAuditAttendDoctor'", TextView.class);
    target.mDrugRecyclerView = Utils.findRequiredViewAsType(source, R.id.drug_recyclerView, "field 'mDrugRecyclerView'", RecyclerView.class);
    // The three pharmacist views, the two signature views and the pay view repeat the same steps:
    // find the view, store it, and attach a debounced forward to onClick.
    view = Utils.findRequiredView(source, R.id.audit_pharmacist1, "field 'mAuditPharmacist1' and method 'onClick'");
    target.mAuditPharmacist1 = Utils.castView(view, R.id.audit_pharmacist1, "field 'mAuditPharmacist1'", TextView.class);
    auditPharmacist1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_pharmacist2, "field 'mAuditPharmacist2' and method 'onClick'");
    target.mAuditPharmacist2 = Utils.castView(view, R.id.audit_pharmacist2, "field 'mAuditPharmacist2'", TextView.class);
    auditPharmacist2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_pharmacist3, "field 'mAuditPharmacist3' and method 'onClick'");
    target.mAuditPharmacist3 = Utils.castView(view, R.id.audit_pharmacist3, "field 'mAuditPharmacist3'", TextView.class);
    auditPharmacist3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_signature, "field 'mOfflineSignature' and method 'onClick'");
    target.mOfflineSignature = Utils.castView(view, R.id.offline_signature, "field 'mOfflineSignature'", TextView.class);
    offlineSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_signature, "field 'mConfirmSignature' and method 'onClick'");
    target.mConfirmSignature = Utils.castView(view, R.id.confirm_signature, "field 'mConfirmSignature'", TextView.class);
    confirmSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_pay, "field 'mGotoPay' and method 'onClick'");
    target.mGotoPay = Utils.castView(view, R.id.goto_pay, "field 'mGotoPay'", TextView.class);
    gotoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPharmacist1Image = Utils.findRequiredViewAsType(source, R.id.pharmacist1_image, "field 'mPharmacist1Image'", ImageView.class);
    target.mPharmacist2Image = Utils.findRequiredViewAsType(source, R.id.pharmacist2_image, "field 'mPharmacist2Image'", ImageView.class);
    target.mPharmacist3Image = Utils.findRequiredViewAsType(source, R.id.pharmacist3_image, "field 'mPharmacist3Image'", ImageView.class);
  }

  /**
   * Releases everything the constructor set. A second call throws IllegalStateException, because
   * target is already null by then.
   */
  @Override
  public void unbind() {
    UpdateDemandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above fail on any later call.
    this.target = null;

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mPatientName = null;
    target.mPatientAge = null;
    target.mPatientSex = null;
    target.mAuditMedicalHistory = null;
    target.mAuditDiagnose = null;
    target.mAuditAttendDoctor = null;
    target.mDrugRecyclerView = null;
    target.mAuditPharmacist1 = null;
    target.mAuditPharmacist2 = null;
    target.mAuditPharmacist3 = null;
    target.mOfflineSignature = null;
    target.mConfirmSignature = null;
    target.mGotoPay = null;
    target.mPharmacist1Image = null;
    target.mPharmacist2Image = null;
    target.mPharmacist3Image = null;

    // Listeners are removed through the views stored here, because the activity's fields were set
    // to null above.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    auditPharmacist1View.setOnClickListener(null);
    auditPharmacist1View = null;
    auditPharmacist2View.setOnClickListener(null);
    auditPharmacist2View = null;
    auditPharmacist3View.setOnClickListener(null);
    auditPharmacist3View = null;
    offlineSignatureView.setOnClickListener(null);
    offlineSignatureView = null;
    confirmSignatureView.setOnClickListener(null);
    confirmSignatureView = null;
    gotoPayView.setOnClickListener(null);
    gotoPayView = null;
  }
}
