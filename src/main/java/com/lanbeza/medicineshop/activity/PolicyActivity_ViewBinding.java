/*
 * Connects PolicyActivity's four annotated view fields to its layout and sends clicks on the back
 * view to the activity's onClick. unbind clears the fields and that listener, and it can run only
 * once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class PolicyActivity_ViewBinding implements Unbinder {
    private PolicyActivity target;

    private View commonBackView;

    /**
     * Uses the window's decor view as the lookup root, so the content view must be set first.
     */
    public PolicyActivity_ViewBinding(PolicyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no common_back view; castView then requires that view to be a
        // TextView, matching the field.
        view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
        target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
        commonBackView = view;
        // Quick repeat taps are dropped before onClick, whose only case finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
        target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind throw instead of clearing the bindings twice.
        PolicyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonBack = null;
        target.mCommonTitle = null;
        target.mCommonHead = null;
        target.mWebView = null;

        commonBackView.setOnClickListener(null);
        commonBackView = null;

    }
}
