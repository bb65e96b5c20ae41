/*
 * Connects TRTCActivity to its call layout. Six views are looked up by id; five get debounced
 * click listeners that all call the activity's onClick, and five are stored in the activity's
 * fields. The back button is click-only and the video box is field-only, so the two sets differ.
 * The view fields here hold each clickable view so unbind can detach its listener after the
 * activity's fields are cleared.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lanbeza.medicineshop.R;

/**
 * Binds the video call's two video views, their container and the call buttons. unbind may
 * run only once.
 */
public class TRTCActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which is how a repeated unbind is detected.
   */
  private TRTCActivity target;

  /**
   * Only this binding holds the back view; the activity has no field for it, so unbind has nothing
   * to clear on the target for it and only detaches its listener.
   */
  private View viewTrtcBack;

  private View viewTXCloudVideoView1;

  private View viewTXCloudVideoView2;

  private View viewTrtcHangUp;

  private View viewTrtcSwitchCamera;

  public TRTCActivity_ViewBinding(TRTCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup throws if its id is absent, and each field binding also throws if the view has
   * another type, so the layout must contain all six views.
   */
  public TRTCActivity_ViewBinding(final TRTCActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trtc_back, "method 'onClick'");
    viewTrtcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both video views are clickable, so the activity can tell from the view passed to onClick
    // which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.tXCloudVideoView1, "field 'mTXCloudVideoView1' and method 'onClick'");
    target.mTXCloudVideoView1 = Utils.castView(view, R.id.tXCloudVideoView1, "field 'mTXCloudVideoView1'", TXCloudVideoView.class);
    viewTXCloudVideoView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tXCloudVideoView2, "field 'mTXCloudVideoView2' and method 'onClick'");
    target.mTXCloudVideoView2 = Utils.castView(view, R.id.tXCloudVideoView2, "field 'mTXCloudVideoView2'", TXCloudVideoView.class);
    viewTXCloudVideoView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container is bound as a field only and gets no listener of its own.
    target.mTXCloudVideoViewBox = Utils.findRequiredViewAsType(source, R.id.tXCloudVideoView_box, "field 'mTXCloudVideoViewBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.trtc_hang_up, "field 'mTrtcHangUp' and method 'onClick'");
    target.mTrtcHangUp = Utils.castView(view, R.id.trtc_hang_up, "field 'mTrtcHangUp'", ImageView.class);
    viewTrtcHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trtc_switch_camera, "field 'mTrtcSwitchCamera' and method 'onClick'");
    target.mTrtcSwitchCamera = Utils.castView(view, R.id.trtc_switch_camera, "field 'mTrtcSwitchCamera'", ImageView.class);
    viewTrtcSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TRTCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTXCloudVideoView1 = null;
    target.mTXCloudVideoView2 = null;
    target.mTXCloudVideoViewBox = null;
    target.mTrtcHangUp = null;
    target.mTrtcSwitchCamera = null;

    // Detaching each listener stops a late click from calling onClick on an activity whose view
    // fields have already been set to null above.
    viewTrtcBack.setOnClickListener(null);
    viewTrtcBack = null;
    viewTXCloudVideoView1.setOnClickListener(null);
    viewTXCloudVideoView1 = null;
    viewTXCloudVideoView2.setOnClickListener(null);
    viewTXCloudVideoView2 = null;
    viewTrtcHangUp.setOnClickListener(null);
    viewTrtcHangUp = null;
    viewTrtcSwitchCamera.setOnClickListener(null);
    viewTrtcSwitchCamera = null;
  }
}
