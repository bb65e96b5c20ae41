/*
 * Binds AuthenticationActivity's annotated fields to the views of its layout and routes clicks on
 * the back, online and offline views to its onClick. Lookups use Utils.findRequiredView, which
 * throws when an id is absent and puts the description string into the error message. Each
 * clickable view is kept in a field so that unbind can detach its listener. unbind nulls every
 * bound field and can run only once.
 */
package com.lanbeza.medicineshop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbeza.medicineshop.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private AuthenticationActivity target;

    private View commonBackView;
    private View authenticationOnlineView;
    private View authenticationOfflineView;

    public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
        // Uses the window's decor view as the search root, so it must run after setContentView, as
        // onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.common_back, "field 'mCommonBack' and method 'onClick'");
        target.mCommonBack = Utils.castView(view, R.id.common_back, "field 'mCommonBack'", TextView.class);
        commonBackView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the first one has been
        // handled, so a double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views without click handling are found and cast in one call.
        target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
        target.mCommonHeadRight = Utils.findRequiredViewAsType(source, R.id.common_head_right, "field 'mCommonHeadRight'", TextView.class);
        target.mCommonHead = Utils.findRequiredViewAsType(source, R.id.common_head, "field 'mCommonHead'", RelativeLayout.class);
        target.mPatientIdCard = Utils.findRequiredViewAsType(source, R.id.patient_idCard, "field 'mPatientIdCard'", EditText.class);
        target.mPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'mPatientName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.authentication_online, "field 'mAuthenticationOnline' and method 'onClick'");
        target.mAuthenticationOnline = Utils.castView(view, R.id.authentication_online, "field 'mAuthenticationOnline'", TextView.class);
        authenticationOnlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.authentication_offline, "field 'mAuthenticationOffline' and method 'onClick'");
        target.mAuthenticationOffline = Utils.castView(view, R.id.authentication_offline, "field 'mAuthenticationOffline'", TextView.class);
        authenticationOfflineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mPatientAddress = Utils.findRequiredViewAsType(source, R.id.patient_address, "field 'mPatientAddress'", EditText.class);
        target.mPatientPhone = Utils.findRequiredViewAsType(source, R.id.patient_phone, "field 'mPatientPhone'", EditText.class);
        target.mPatientTelephone = Utils.findRequiredViewAsType(source, R.id.patient_telephone, "field 'mPatientTelephone'", EditText.class);
        target.mPatientMoreInfo = Utils.findRequiredViewAsType(source, R.id.patient_more_info, "field 'mPatientMoreInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AuthenticationActivity target = this.target;
        // A second call throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonBack = null;
        target.mCommonTitle = null;
        target.mCommonHeadRight = null;
        target.mCommonHead = null;
        target.mPatientIdCard = null;
        target.mPatientName = null;
        target.mAuthenticationOnline = null;
        target.mAuthenticationOffline = null;
        target.mPatientAddress = null;
        target.mPatientPhone = null;
        target.mPatientTelephone = null;
        target.mPatientMoreInfo = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbind.
        commonBackView.setOnClickListener(null);
        commonBackView = null;
        authenticationOnlineView.setOnClickListener(null);
        authenticationOnlineView = null;
        authenticationOfflineView.setOnClickListener(null);
        authenticationOfflineView = null;
    }
}
