/*
 * Drives LoginActivity under Robolectric to check the agreement dialog shown on first launch.
 * Agreeing closes the dialog and stores the "started" flag through SpUtil. Disagreeing finishes
 * the activity without storing it. The dialog's two links each open PolicyActivity on a different
 * asset page. Each test finds the dialog through ShadowDialog.getLatestDialog, so it relies on
 * setup() having shown it as the latest dialog.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the agreement dialog on the first launch, its links, agree and disagree.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForAgreementAndLaterLaunchesSkipIt() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtil.getBoolean("started"));

        SpUtil.putString("userName", "agent01");
        // Reset clears the record of the first launch's dialog. Without it, getLatestDialog would
        // still return the dismissed dialog, and the null check below could not pass.
        ShadowDialog.reset();
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The flag stored by agreeing is what lets this second launch skip the dialog. The user
        // name stored just before is expected back in the name field.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("agent01", ((TextView) second.findViewById(R.id.userName)).getText().toString());
        assertFalse(first.isFinishing());
    }

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_policy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There must be exactly two clickable spans. The URLs checked below show that the first
        // opens the agreement page and the second the policy page.
        assertEquals(2, links.length);
        links[0].onClick(content);

        Intent intent = nextStarted(login);
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertEquals("服务协议", ((TextView) policy.findViewById(R.id.common_title)).getText().toString());
        assertEquals("file:///android_asset/web/agreement.html",
                shadowOf(policy.mWebView).getLastLoadedUrl());
        // Opening the asset proves that the loaded URL points at a file that exists in the app's
        // assets. A missing file throws and fails the test.
        policy.getAssets().open("web/agreement.html").close();

        links[1].onClick(content);
        PolicyActivity other = Robolectric.buildActivity(PolicyActivity.class, nextStarted(login)).setup().get();
        assertEquals("file:///android_asset/web/policy.html", shadowOf(other.mWebView).getLastLoadedUrl());
    }

    @Test
    public void disagreeQuitsWithoutStoringConsent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(login.isFinishing());
        // Disagreeing must not write the flag, so it still reads false.
        assertFalse(SpUtil.getBoolean("started"));
    }
}
