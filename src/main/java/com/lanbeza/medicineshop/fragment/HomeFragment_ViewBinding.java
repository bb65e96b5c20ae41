/*
 * Connects HomeFragment to its inflated view. The banner is stored in a field of the fragment.
 * Four entry buttons get debounced listeners that all call the fragment's onClick, which receives
 * the tapped view and tells the buttons apart by it. The buttons are bound for clicks only, so the
 * binding keeps them in its own fields for unbind to detach.
 */
package com.lanbeza.medicineshop.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.lanbeza.medicineshop.R;

/**
 * Binds the home tab's banner and its four entry buttons. unbind nulls the banner so the
 * fragment keeps no views after onDestroyView.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewWordConsultation;

  private View viewVideoConsultation;

  private View viewPharmacistManagement;

  private View viewCodeConsultation;

  /**
   * Takes the root view as an argument because a fragment has no window of its own. Pass the view
   * inflated in onCreateView; every id must be present in it, or construction throws.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mHomeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mHomeBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.word_consultation, "method 'onClick'");
    viewWordConsultation = view;
    // The listener is debounced: a tap that arrives while another debounced click is still pending
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_consultation, "method 'onClick'");
    viewVideoConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pharmacist_management, "method 'onClick'");
    viewPharmacistManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_consultation, "method 'onClick'");
    viewCodeConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws IllegalStateException instead of reaching the view
    // fields that this call sets to null.
    this.target = null;

    target.mHomeBanner = null;

    viewWordConsultation.setOnClickListener(null);
    viewWordConsultation = null;
    viewVideoConsultation.setOnClickListener(null);
    viewVideoConsultation = null;
    viewPharmacistManagement.setOnClickListener(null);
    viewPharmacistManagement = null;
    viewCodeConsultation.setOnClickListener(null);
    viewCodeConsultation = null;
  }
}
