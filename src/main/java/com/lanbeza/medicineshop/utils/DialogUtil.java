package com.lanbeza.medicineshop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanbeza.medicineshop.R;

/**
 * Builds and shows dialogs around a caller's view. showDialog fills the screen so the view places
 * its own panel (centred or at the bottom); showLoading wraps the view in the middle and cannot be
 * cancelled.
 */
public class DialogUtil {

    public static Dialog showDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
