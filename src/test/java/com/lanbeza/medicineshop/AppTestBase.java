package com.lanbeza.medicineshop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventBusUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.BackendStub;

/**
 * Each test gets a fresh backend stand-in on a free loopback port, with the app's "server"
 * setting pointed at it, and leaves no EventBus subscriber behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // FileProvider keeps its roots in a static cache, but each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backend = BackendStub.start();
        System.setProperty("server", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        backend.stop();
        System.clearProperty("server");
    }

    /**
     * Logs in over HTTP, outside the login screen, and stores what LoginActivity would store.
     */
    protected JSONObject login(String loginName, String passwd) throws Exception {
        JSONObject body = new JSONObject().put("userType", 4).put("loginName", loginName).put("passwd", passwd);
        JSONObject data = post("/hospital-basicdata-service/basic/login", body).getJSONObject("data");
        SpUtil.putString("token", data.getString("token"));
        SpUtil.putString("userId", data.getString("userId"));
        SpUtil.putString("loginName", data.getString("loginName"));
        SpUtil.putString("nickName", data.optString("nickName"));
        return data;
    }

    /**
     * A direct call to the stand-in with the stored token, to prepare or check its state.
     */
    protected JSONObject post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(backend.baseUrl() + path)
                .header("token", SpUtil.getString("token"))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Hands a screen a reply the way HttpUtil does, as Event(clazz, name, body), for replies that
     * the stand-in does not give: a body without a head, a refusal, a late answer.
     */
    protected static void deliver(Class<?> clazz, String name, String body) {
        EventBusUtil.post(new Event(clazz, name, body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; replies arrive on OkHttp's threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks and lets the main looper run, which also re-arms ButterKnife's click debouncing.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the latest toast, whether made with makeText or with the app's toast_msg view.
     */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView msg = view == null ? null : view.findViewById(R.id.toast_msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Grants the app's runtime permissions, so screens that ask for them start nothing else.
     */
    protected static void grantAppPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Lays a list out tall enough for every row to be bound and visible.
     */
    protected static void layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200000);
    }

    /**
     * The row at an adapter position, after laying the whole list out.
     */
    protected static View row(RecyclerView list, int position) {
        layoutAll(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The next activity the given one started, passing over runtime permission requests.
     */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /**
     * Sets both network types to the state and broadcasts the change to the screen's receiver.
     */
    protected static void setNetwork(Activity activity, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0,
                    true, state));
        }
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
