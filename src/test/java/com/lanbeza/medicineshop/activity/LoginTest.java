/*
 * Checks what LoginActivity does with each outcome. On success it starts MainActivity and stores
 * the token, user id and nickname in SpUtil. On failure it shows a toast and starts nothing.
 * submit fills both fields and clicks login, and each test reads the result from the toast, the
 * next started intent and SpUtil.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.lanbeza.medicineshop.AppTestBase;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 2: logging in against the backend stand-in.
 */
public class LoginTest extends AppTestBase {
    private LoginActivity activity;

    @Before
    public void open() {
        SpUtil.putBoolean("started", true);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String name, String password) {
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.login));
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheSession() {
        submit("agent01", "123456");
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        waitUntil(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(SpUtil.getString("token").isEmpty());
        assertEquals("10001", SpUtil.getString("userId"));
        assertEquals("示例大药房", SpUtil.getString("nickName"));
    }

    @Test
    public void agentNameStandsInForAMissingNickName() {
        submit("agent02", "654321");
        waitUntil(() -> nextStarted(activity) != null);
        assertEquals("第二药房", SpUtil.getString("nickName"));
    }

    @Test
    public void emptyPasswordIsRefusedLocally() {
        // The empty-password check runs before any request, so the toast is already present
        // without waiting.
        submit("agent01", "");
        assertEquals("密码不能为空", latestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        submit("agent01", "wrong");
        waitUntil(() -> "用户名或密码错误".equals(latestToast()));
        assertNull(nextStarted(activity));
        // The refused login leaves the stored token empty.
        assertEquals("", SpUtil.getString("token"));
        // A reply without a head fails the login too.
        deliver(LoginActivity.class, "LOGIN", "{\"code\":502}");
        assertEquals("登录失败", latestToast());
        assertNull(nextStarted(activity));
    }
}
