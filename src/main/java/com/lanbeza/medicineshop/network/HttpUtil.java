package com.lanbeza.medicineshop.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventBusUtil;
import com.lanbeza.medicineshop.event.EventName;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON bodies and hands each reply to EventBus as Event(clazz, name, body). A call that fails
 * or answers a non-2xx status arrives as Event(clazz, EventName.REQUEST_FAILURE, reason).
 * <p>
 * The system property "server" (for example http://127.0.0.1:8080), when set, replaces scheme,
 * host and port of every URL; path and query are kept. Unset, the written URL is used.
 */
public class HttpUtil {
    private static final String TAG = HttpUtil.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    static String resolve(String url) {
        String server = System.getProperty("server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    private static Request request(String url, RequestBody body, boolean withToken) {
        Request.Builder builder = new Request.Builder().url(resolve(url)).post(body);
        String token = SpUtil.getString("token");
        if (withToken && !TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder.build();
    }

    private static void enqueue(final Class clazz, final String name, Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, name + " failed: " + e);
                EventBusUtil.post(new Event(clazz, EventName.REQUEST_FAILURE, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                if (response.isSuccessful()) {
                    EventBusUtil.post(new Event(clazz, name, body));
                } else {
                    EventBusUtil.post(new Event(clazz, EventName.REQUEST_FAILURE, response.code() + " " + body));
                }
            }
        });
    }

    /**
     * A call to the app's own gateway; the stored login token goes along in the "token" header.
     */
    public static void post(Class clazz, String name, String url, Map<String, Object> body) {
        enqueue(clazz, name, request(url, RequestBody.create(JSON, gson.toJson(body)), true));
    }

    /**
     * A call to an outside service (identity check, open prescription API), sent without the
     * login token.
     */
    public static void postWithoutToken(Class clazz, String name, String url, Map<String, Object> body) {
        enqueue(clazz, name, request(url, RequestBody.create(JSON, gson.toJson(body)), false));
    }

    public static void editDemand(Class clazz, String name, String url, Demand demand) {
        enqueue(clazz, name, request(url, RequestBody.create(JSON, gson.toJson(demand)), true));
    }

    /**
     * The raw OkHttp callback runs on OkHttp's thread; the caller moves to the UI thread itself.
     */
    public static void post(String url, Map<String, Object> body, Callback callback) {
        client.newCall(request(url, RequestBody.create(JSON, gson.toJson(body)), true)).enqueue(callback);
    }

    /**
     * Blocking multipart upload of one file (part "file"). Returns the reply body, or "" when the
     * call fails, so callers parsing it see a JSON error rather than a null.
     */
    public static String uploadImage(String url, File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        try (Response response = client.newCall(request(url, body, true)).execute()) {
            return response.isSuccessful() ? response.body().string() : "";
        } catch (IOException e) {
            LogUtil.e(TAG, "uploadImage failed: " + e);
            return "";
        }
    }
}
