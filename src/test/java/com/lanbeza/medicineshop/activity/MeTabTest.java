/*
 * Covers the me tab of MainActivity and the screens it opens: logout, change password, the version
 * check and the upgrade download. signIn logs in as agent01 before each test, and openMeTab
 * selects tab 2 and checks the shown nickname. The tests probe the backend directly with post and
 * set its app version with backend.setAppVersion. Replies records EventBus events so a test can
 * tell when the version reply has been handled.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventName;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 14: the me tab's log out, change password and version check.
 */
public class MeTabTest extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        login("agent01", "123456");
    }

    private MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mTabLayout.getTabAt(2).select();
        // Idling lets the tab selection's fragment work run, so the name is bound before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("示例大药房", ((TextView) main.findViewById(R.id.me_name)).getText().toString());
        return main;
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = openMeTab();
        String token = SpUtil.getString("token");
        click(main.findViewById(R.id.me_logout));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(main)) != null
                && started[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals("", SpUtil.getString("token"));
        // The old token is put back and used on a protected call. A respStatus of -1 shows the
        // server ended the session too, not only the local copy.
        SpUtil.putString("token", token);
        assertEquals("-1", post("/hospital-agent-service/demand/list", new JSONObject())
                .getJSONObject("head").getString("respStatus"));
    }

    @Test
    public void meTabShowsTheAgentOfTheNextLogin() throws Exception {
        // The controller is kept so this same instance can be stopped and later brought back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.mTabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.me_name);
        assertEquals("示例大药房", name.getText().toString());
        click(main.findViewById(R.id.me_logout));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(main)) != null);

        // The other agent logs in, and the single-task main screen is reused.
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("agent02");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        click(login.findViewById(R.id.login));
        waitUntil(() -> (started[0] = nextStarted(login)) != null);
        // restart, start, newIntent and resume replay how the existing main screen is brought back
        // with the login's intent. The name view captured earlier is therefore the one that must
        // now show agent02.
        controller.restart().start().newIntent(started[0]).resume();
        main.mTabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二药房", name.getText().toString());
    }

    @Test
    public void changePasswordRefusesBadInputThenLogsOut() throws Exception {
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.me_change_pwd));
        Intent intent = nextStarted(main);
        assertEquals(ChangePwdActivity.class.getName(), intent.getComponent().getClassName());
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.original_password)).setText("123456");

        // "abc12" has 5 characters, below the 6 to 20 range, so it is refused before the two
        // entries are compared.
        fill(change, "abc12", "abc12");
        assertEquals("输入6-20位数字或者字母，不能包含非法字符", latestToast());
        // Both entries have a valid length but differ, so only the mismatch toast appears.
        fill(change, "abc123", "abc124");
        assertEquals("密码不一致", latestToast());
        assertNull(nextStarted(change));

        // Opening QRCodeActivity caches a qrCodeUrl, so the test can show that the password change
        // clears it along with the token.
        Robolectric.buildActivity(QRCodeActivity.class).setup();
        waitUntil(() -> !SpUtil.getString("qrCodeUrl").isEmpty());
        fill(change, "abc123", "abc123");
        waitUntil(() -> {
            Intent next = nextStarted(change);
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertEquals("", SpUtil.getString("token"));
        assertEquals("", SpUtil.getString("qrCodeUrl"));
        // The old password now gets respStatus "1" from the login call, while the new one logs in
        // on the next line.
        assertEquals("1", post("/hospital-basicdata-service/basic/login", new JSONObject()
                .put("loginName", "agent01").put("passwd", "123456")).getJSONObject("head").getString("respStatus"));
        login("agent01", "abc123");
    }

    private void fill(ChangePwdActivity change, String password, String confirm) {
        ((EditText) change.findViewById(R.id.new_password)).setText(password);
        ((EditText) change.findViewById(R.id.confirm_password)).setText(confirm);
        click(change.findViewById(R.id.confirm_change));
    }

    @Test
    public void newerVersionOpensTheUpgradePrompt() {
        // The backend now reports version 1.4 with the force flag set. Both values are expected to
        // reach UpgradeActivity through the intent extras.
        backend.setAppVersion(6, "1.4", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(main)) != null);
        assertEquals(UpgradeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1.4", started[0].getStringExtra("version"));
        assertTrue(started[0].getBooleanExtra("forceUpdate", false));

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, started[0]).setup().get();
        // A forced upgrade hides cancel, and back does not close the screen.
        assertEquals(View.GONE, upgrade.findViewById(R.id.update_cancel).getVisibility());
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());

    }

    @Test
    public void confirmQueuesTheDownloadAndCancelRemovesIt() {
        // The storage permission is granted beforehand, so confirm queues the download rather than
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("version", "1.4");
        ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
        UpgradeActivity upgrade = controller.get();
        click(upgrade.findViewById(R.id.update_confirm));
        DownloadManager downloads = (DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE);
        // The screen stores the DownloadManager id in SpUtil under downloadId. That id is used to
        // find the queued request.
        long id = SpUtil.getLong("downloadId");
        assertNotNull(shadowOf(downloads).getRequest(id));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.progress).getVisibility());

        click(upgrade.findViewById(R.id.update_cancel));
        // Cancel removes the request from DownloadManager and finishes the screen.
        assertNull(shadowOf(downloads).getRequest(id));
        assertTrue(upgrade.isFinishing());
        // Once gone, the screen no longer watches the downloads.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(upgrade.getContentResolver()).getContentObservers(Uri.parse("content://downloads/my_downloads")).isEmpty());
    }

    @Test
    public void sameVersionOpensNothing() {
        // Replies records the name of every Event posted on the main thread. Seeing APP_VERSION
        // tells the test that the version reply has come back.
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment subscribed first, so it has handled the reply once the recorder sees it.
        waitUntil(() -> replies.names.contains(EventName.APP_VERSION));
        // The version reported matches the app's, so no upgrade screen is started.
        assertNull(nextStarted(main));
    }

    /**
     * Its onEvent is public because EventBus only registers public subscriber methods.
     */
    public static class Replies {
        final List<String> names = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(Event event) {
            names.add(event.getName());
        }
    }
}
