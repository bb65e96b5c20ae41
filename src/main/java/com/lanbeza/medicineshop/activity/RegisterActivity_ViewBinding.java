/*
 * Binds RegisterActivity's annotated fields to views under a root view. Text, input, image,
 * layout, list, radio-group and progress views are assigned directly. Eight clickable views also
 * receive a debounced listener that forwards to the activity's onClick with the clicked view.
 * References to those eight views are kept so unbind can remove their listeners. The constructor
 * must run after the layout is inflated, and unbind may run only once; after it, the activity's
 * bound fields are null.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; cleared first in unbind so a second call fails.
   */
  private RegisterActivity target;

  /**
   * Each of these holds one clickable view only so unbind can detach its listener; all are set
   * once in the constructor.
   */
  private View commonBackView;

  private View registerDateView;

  private View registerPreDiagnoseView;

  private View registerSelectorImgView;

  private View registerDeleteView;

  private View registerAddDrugView;

  private View registerVideoInterrogationView;

  private View registerBirthdaySelectorView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the default search root, so the activity's content view must be set before
    // this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView, so the same View can be stored in
    // the field and given a listener. A missing id or wrong type throws IllegalStateException with
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    commonBackView = view;
    // All eight listeners call the same target.onClick, passing the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use a single findRequiredViewAsType call and keep no extra
    // reference.
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mRegisterName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mRegisterName'", TextView.class);
    target.mRegisterAge = Utils.findRequiredViewAsType(source, R.id.register_age, "field 'mRegisterAge'", TextView.class);
    target.mRegisterSex = Utils.findRequiredViewAsType(source, R.id.register_sex, "field 'mRegisterSex'", TextView.class);
    // The date view is clickable, while the name, age and sex texts above are display-only
    // bindings.
    view = Utils.findRequiredView(source, R.id.register_date, "field 'mRegisterDate' and method 'onClick'");
    target.mRegisterDate = Utils.castView(view, R.id.register_date, "field 'mRegisterDate'", TextView.class);
    registerDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRegisterComplaintNum = Utils.findRequiredViewAsType(source, R.id.register_complaint_num, "field 'mRegisterComplaintNum'", TextView.class);
    // Typed as EditText, so the layout must declare an EditText for this id or binding throws.
    target.mRegisterChiefComplaint = Utils.findRequiredViewAsType(source, R.id.register_Chief_complaint, "field 'mRegisterChiefComplaint'", EditText.class);
    target.mRegisterGuoMinDetail = Utils.findRequiredViewAsType(source, R.id.register_guoMinDetail, "field 'mRegisterGuoMinDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_pre_diagnose, "field 'mRegisterPreDiagnose' and method 'onClick'");
    target.mRegisterPreDiagnose = Utils.castView(view, R.id.register_pre_diagnose, "field 'mRegisterPreDiagnose'", TextView.class);
    registerPreDiagnoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clickable views need not be TextViews: this and the delete view are ImageViews, and the
    // birthday selector is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.register_selector_img, "field 'mRegisterSelectorImg' and method 'onClick'");
    target.mRegisterSelectorImg = Utils.castView(view, R.id.register_selector_img, "field 'mRegisterSelectorImg'", ImageView.class);
    registerSelectorImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_delete, "field 'mRegisterDelete' and method 'onClick'");
    target.mRegisterDelete = Utils.castView(view, R.id.register_delete, "field 'mRegisterDelete'", ImageView.class);
    registerDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the reference is bound; no adapter or layout manager is set on the list here.
    target.mRegisterRecyclerView = Utils.findRequiredViewAsType(source, R.id.register_recyclerView, "field 'mRegisterRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.register_add_drug, "field 'mRegisterAddDrug' and method 'onClick'");
    target.mRegisterAddDrug = Utils.castView(view, R.id.register_add_drug, "field 'mRegisterAddDrug'", TextView.class);
    registerAddDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each clickable binding repeats the same four steps: find, cast, store the view, attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.register_video_interrogation, "field 'mRegisterVideoInterrogation' and method 'onClick'");
    target.mRegisterVideoInterrogation = Utils.castView(view, R.id.register_video_interrogation, "field 'mRegisterVideoInterrogation'", TextView.class);
    registerVideoInterrogationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRegisterNameOffline = Utils.findRequiredViewAsType(source, R.id.register_name_offline, "field 'mRegisterNameOffline'", EditText.class);
    target.mRegisterBirthday = Utils.findRequiredViewAsType(source, R.id.register_birthday, "field 'mRegisterBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_birthday_selector, "field 'mRegisterBirthdaySelector' and method 'onClick'");
    target.mRegisterBirthdaySelector = Utils.castView(view, R.id.register_birthday_selector, "field 'mRegisterBirthdaySelector'", LinearLayout.class);
    registerBirthdaySelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views (contact inputs, the offline and online layouts, the no-drug label, age
    // text, sex group and progress bar) are assigned only, without listeners.
    target.mRegisterPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mRegisterPhone'", EditText.class);
    target.mRegisterAddress = Utils.findRequiredViewAsType(source, R.id.register_address, "field 'mRegisterAddress'", EditText.class);
    target.mRegisterTelephone = Utils.findRequiredViewAsType(source, R.id.register_telephone, "field 'mRegisterTelephone'", EditText.class);
    target.mRegisterOfflineLayout = Utils.findRequiredViewAsType(source, R.id.register_offline_layout, "field 'mRegisterOfflineLayout'", LinearLayout.class);
    target.mRegisterOnlineLayout = Utils.findRequiredViewAsType(source, R.id.register_online_layout, "field 'mRegisterOnlineLayout'", LinearLayout.class);
    target.mRegisterNoDrug = Utils.findRequiredViewAsType(source, R.id.register_no_drug, "field 'mRegisterNoDrug'", TextView.class);
    target.mRegisterBirthdayAge = Utils.findRequiredViewAsType(source, R.id.register_birthday_age, "field 'mRegisterBirthdayAge'", TextView.class);
    target.mRegisterSexGroup = Utils.findRequiredViewAsType(source, R.id.register_sex_group, "field 'mRegisterSexGroup'", RadioGroup.class);
    target.mUploadProgress = Utils.findRequiredViewAsType(source, R.id.uploadProgress, "field 'mUploadProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree, so any later use of
    // them meets a null.
    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mRegisterName = null;
    target.mRegisterAge = null;
    target.mRegisterSex = null;
    target.mRegisterDate = null;
    target.mRegisterComplaintNum = null;
    target.mRegisterChiefComplaint = null;
    target.mRegisterGuoMinDetail = null;
    target.mRegisterPreDiagnose = null;
    target.mRegisterSelectorImg = null;
    target.mRegisterDelete = null;
    target.mRegisterRecyclerView = null;
    target.mRegisterAddDrug = null;
    target.mRegisterVideoInterrogation = null;
    target.mRegisterNameOffline = null;
    target.mRegisterBirthday = null;
    target.mRegisterBirthdaySelector = null;
    target.mRegisterPhone = null;
    target.mRegisterAddress = null;
    target.mRegisterTelephone = null;
    target.mRegisterOfflineLayout = null;
    target.mRegisterOnlineLayout = null;
    target.mRegisterNoDrug = null;
    target.mRegisterBirthdayAge = null;
    target.mRegisterSexGroup = null;
    target.mUploadProgress = null;

    // Listeners are removed before the stored views are released, since each listener holds the
    // activity as target.
    commonBackView.setOnClickListener(null);
    commonBackView = null;
    registerDateView.setOnClickListener(null);
    registerDateView = null;
    registerPreDiagnoseView.setOnClickListener(null);
    registerPreDiagnoseView = null;
    registerSelectorImgView.setOnClickListener(null);
    registerSelectorImgView = null;
    registerDeleteView.setOnClickListener(null);
    registerDeleteView = null;
    registerAddDrugView.setOnClickListener(null);
    registerAddDrugView = null;
    registerVideoInterrogationView.setOnClickListener(null);
    registerVideoInterrogationView = null;
    registerBirthdaySelectorView.setOnClickListener(null);
    registerBirthdaySelectorView = null;
  }
}
