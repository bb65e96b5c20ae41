/*
 * Binds the edit-drug screen to its layout. The constructor looks up each view by id under a root
 * view and stores it in the matching field on EditDrugActivity. For each tappable view it also
 * installs a click listener that passes the click to the activity's onClick. Those tappable views
 * are also kept in fields of this class, so that unbind can later detach their listeners. unbind
 * then clears the activity's view fields and these references. It may run only once per binding,
 * and the constructor must run after the activity's layout has been set.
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

public class EditDrugActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private EditDrugActivity target;

  /**
   * One field is kept for each view that gets a click listener, because unbind must call
   * setOnClickListener(null) on each of them. Views that only fill a field on the target are not
   * kept here.
   */
  private View viewCommonBack;

  private View viewEditDrugFreq;

  private View viewEditDrugLess1;

  private View viewEditDrugMore1;

  private View viewEditDrugUnit;

  private View viewEditDrugLess2;

  private View viewEditDrugMore2;

  private View viewEditDrugLess3;

  private View viewEditDrugMore3;

  private View viewEditDrugSave;

  private View viewEditDrugUsageMethod;

  private View viewEditDrugDel;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's window. If this runs before setContentView, the first required lookup fails.
   */
  public EditDrugActivity_ViewBinding(EditDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field,
   * when an id is absent under source. castView throws when a view has the wrong type. So a layout
   * change that drops or retypes any of the 22 bound views fails here, at bind time.
   */
  public EditDrugActivity_ViewBinding(final EditDrugActivity target, View source) {
    this.target = target;

    View view;
    // Tappable views use the two-step find-then-cast form, so the plain View can be stored for
    // unbind and given a listener. The description string names both the field and the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
    target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
    viewCommonBack = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on by posting to the main thread. A second tap on any of these views before that post runs
    // is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor passes the clicked view to the same activity onClick,
        // which must tell the views apart by id.
        target.onClick(p0);
      }
    });
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
    target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
    target.mEditDrugName = Utils.findRequiredViewAsType(source, R.id.edit_drug_name, "field 'mEditDrugName'", TextView.class);
    target.mEditDrugSpec = Utils.findRequiredViewAsType(source, R.id.edit_drug_spec, "field 'mEditDrugSpec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_drug_freq, "field 'mEditDrugFreq' and method 'onClick'");
    target.mEditDrugFreq = Utils.castView(view, R.id.edit_drug_freq, "field 'mEditDrugFreq'", TextView.class);
    viewEditDrugFreq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three number fields are EditText so they can take typed input. They get no listener
    // here; only the less and more buttons beside them do.
    target.mEditDrugNumber1 = Utils.findRequiredViewAsType(source, R.id.edit_drug_number1, "field 'mEditDrugNumber1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_drug_less1, "field 'mEditDrugLess1' and method 'onClick'");
    target.mEditDrugLess1 = Utils.castView(view, R.id.edit_drug_less1, "field 'mEditDrugLess1'", ImageView.class);
    viewEditDrugLess1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_more1, "field 'mEditDrugMore1' and method 'onClick'");
    target.mEditDrugMore1 = Utils.castView(view, R.id.edit_drug_more1, "field 'mEditDrugMore1'", ImageView.class);
    viewEditDrugMore1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_unit, "field 'mEditDrugUnit' and method 'onClick'");
    target.mEditDrugUnit = Utils.castView(view, R.id.edit_drug_unit, "field 'mEditDrugUnit'", TextView.class);
    viewEditDrugUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditDrugNumber2 = Utils.findRequiredViewAsType(source, R.id.edit_drug_number2, "field 'mEditDrugNumber2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_drug_less2, "field 'mEditDrugLess2' and method 'onClick'");
    target.mEditDrugLess2 = Utils.castView(view, R.id.edit_drug_less2, "field 'mEditDrugLess2'", ImageView.class);
    viewEditDrugLess2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_more2, "field 'mEditDrugMore2' and method 'onClick'");
    target.mEditDrugMore2 = Utils.castView(view, R.id.edit_drug_more2, "field 'mEditDrugMore2'", ImageView.class);
    viewEditDrugMore2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditDrugNumber3 = Utils.findRequiredViewAsType(source, R.id.edit_drug_number3, "field 'mEditDrugNumber3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_drug_less3, "field 'mEditDrugLess3' and method 'onClick'");
    target.mEditDrugLess3 = Utils.castView(view, R.id.edit_drug_less3, "field 'mEditDrugLess3'", ImageView.class);
    viewEditDrugLess3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_more3, "field 'mEditDrugMore3' and method 'onClick'");
    target.mEditDrugMore3 = Utils.castView(view, R.id.edit_drug_more3, "field 'mEditDrugMore3'", ImageView.class);
    viewEditDrugMore3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_save, "field 'mEditDrugSave' and method 'onClick'");
    target.mEditDrugSave = Utils.castView(view, R.id.edit_drug_save, "field 'mEditDrugSave'", TextView.class);
    viewEditDrugSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_usageMethod, "field 'mEditDrugUsageMethod' and method 'onClick'");
    target.mEditDrugUsageMethod = Utils.castView(view, R.id.edit_drug_usageMethod, "field 'mEditDrugUsageMethod'", TextView.class);
    viewEditDrugUsageMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_drug_del, "field 'mEditDrugDel' and method 'onClick'");
    target.mEditDrugDel = Utils.castView(view, R.id.edit_drug_del, "field 'mEditDrugDel'", TextView.class);
    viewEditDrugDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The manufacturer and sale-unit views are display only and get neither a listener nor a
    // stored reference.
    target.mEditDrugManufacturerCn = Utils.findRequiredViewAsType(source, R.id.edit_drug_manufacturerCn, "field 'mEditDrugManufacturerCn'", TextView.class);
    target.mEditDrugSaleUnit = Utils.findRequiredViewAsType(source, R.id.edit_drug_saleUnit, "field 'mEditDrugSaleUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared. That way a repeat call fails
    // at the null check instead of part-clearing state twice.
    EditDrugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding the view tree after unbinding.
    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonHeadRight = null;
    target.mCommonHead = null;
    target.mEditDrugName = null;
    target.mEditDrugSpec = null;
    target.mEditDrugFreq = null;
    target.mEditDrugNumber1 = null;
    target.mEditDrugLess1 = null;
    target.mEditDrugMore1 = null;
    target.mEditDrugUnit = null;
    target.mEditDrugNumber2 = null;
    target.mEditDrugLess2 = null;
    target.mEditDrugMore2 = null;
    target.mEditDrugNumber3 = null;
    target.mEditDrugLess3 = null;
    target.mEditDrugMore3 = null;
    target.mEditDrugSave = null;
    target.mEditDrugUsageMethod = null;
    target.mEditDrugDel = null;
    target.mEditDrugManufacturerCn = null;
    target.mEditDrugSaleUnit = null;

    // Listeners are removed through the stored views, because the activity's own fields were just
    // nulled. Removing them drops the anonymous listeners and the target each one captured.
    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
    viewEditDrugFreq.setOnClickListener(null);
    viewEditDrugFreq = null;
    viewEditDrugLess1.setOnClickListener(null);
    viewEditDrugLess1 = null;
    viewEditDrugMore1.setOnClickListener(null);
    viewEditDrugMore1 = null;
    viewEditDrugUnit.setOnClickListener(null);
    viewEditDrugUnit = null;
    viewEditDrugLess2.setOnClickListener(null);
    viewEditDrugLess2 = null;
    viewEditDrugMore2.setOnClickListener(null);
    viewEditDrugMore2 = null;
    viewEditDrugLess3.setOnClickListener(null);
    viewEditDrugLess3 = null;
    viewEditDrugMore3.setOnClickListener(null);
    viewEditDrugMore3 = null;
    viewEditDrugSave.setOnClickListener(null);
    viewEditDrugSave = null;
    viewEditDrugUsageMethod.setOnClickListener(null);
    viewEditDrugUsageMethod = null;
    viewEditDrugDel.setOnClickListener(null);
    viewEditDrugDel = null;
  }
}
