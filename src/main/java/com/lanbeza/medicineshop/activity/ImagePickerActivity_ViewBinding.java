/*
 * Connects ImagePickerActivity to its layout. The constructor looks up five views by id and stores
 * each one in a field of the activity. Clicks on four of them go to the activity's single onClick,
 * which receives the tapped view and tells them apart by it. The private view fields keep those
 * four views so unbind can detach their listeners after the target has been cleared. Construction
 * must come after the content view is set, because a missing or wrongly typed view throws
 * IllegalStateException at once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

/**
 * Binds the image picker's sheet and its three choices; a tap outside the sheet (root_view)
 * cancels like the cancel choice. unbind may run only once.
 */
public class ImagePickerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind clears it, which is how a repeated unbind is
   * detected.
   */
  private ImagePickerActivity target;

  private View viewRootView;

  private View viewSelectFromCamera;

  private View viewSelectFromAlbum;

  private View viewSelectCancel;

  /**
   * The views are looked up under the window's decor view, so the activity's content must already
   * be in place.
   */
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImagePickerActivity_ViewBinding(final ImagePickerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'onClick'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    viewRootView = view;
    // The listener is debounced: a click that arrives while another debounced click is still
    // pending is dropped, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The body is bound as a field only and gets no click listener of its own.
    target.mLayoutBody = Utils.findRequiredViewAsType(source, R.id.layout_body, "field 'mLayoutBody'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_from_camera, "field 'mSelectFromCamera' and method 'onClick'");
    target.mSelectFromCamera = Utils.castView(view, R.id.select_from_camera, "field 'mSelectFromCamera'", TextView.class);
    viewSelectFromCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_from_album, "field 'mSelectFromAlbum' and method 'onClick'");
    target.mSelectFromAlbum = Utils.castView(view, R.id.select_from_album, "field 'mSelectFromAlbum'", TextView.class);
    viewSelectFromAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_cancel, "field 'mSelectCancel' and method 'onClick'");
    target.mSelectCancel = Utils.castView(view, R.id.select_cancel, "field 'mSelectCancel'", TextView.class);
    viewSelectCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local before clearing the field lets the activity's views still be
    // nulled below while this binding already counts as unbound.
    ImagePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLayoutBody = null;
    target.mSelectFromCamera = null;
    target.mSelectFromAlbum = null;
    target.mSelectCancel = null;

    // Each listener captures target, so detaching it stops a late click from calling onClick on an
    // activity whose fields are already null.
    viewRootView.setOnClickListener(null);
    viewRootView = null;
    viewSelectFromCamera.setOnClickListener(null);
    viewSelectFromCamera = null;
    viewSelectFromAlbum.setOnClickListener(null);
    viewSelectFromAlbum = null;
    viewSelectCancel.setOnClickListener(null);
    viewSelectCancel = null;
  }
}
