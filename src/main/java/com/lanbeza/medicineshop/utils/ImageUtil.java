/*
 * The upload runs HttpUtil's blocking multipart call on a new thread. It reads the reply's
 * "head"/"data" envelope and passes the result to the caller through a main-looper Handler.
 * Compression hands Luban's success and error results straight to the caller's CompressCallback.
 * Saving writes a PNG to the cache directory and returns the File whether or not the write
 * succeeded.
 */
package com.lanbeza.medicineshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanbeza.medicineshop.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Picture helpers: save a bitmap, compress a file (Luban) and upload one. Every callback runs on
 * the main thread.
 */
public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();
    /**
     * A single Handler on the main looper, shared by every upload, carries results back to the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CompressCallback {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    public interface UploadCallback {
        void onStart();

        /**
         * respUrl is the stored picture's address, or "" when the upload failed; respDesc is the
         * server's message.
         */
        void onComplete(String respUrl, String respDesc);
    }

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns the file.
     */
    public static File saveImage(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each save its own file name, so earlier files are not
        // overwritten.
        File file = new File(context.getCacheDir(), "sign" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            LogUtil.e(TAG, "saveImage:" + e);
        }
        return file;
    }

    /**
     * Files under 100 KB come back as they are.
     */
    public static void compress(Context context, File file, final CompressCallback callback) {
        // The ignoreBy value is in kilobytes. launch starts the work asynchronously, and the
        // caller is told only through onSuccess or onError.
        Luban.with(context).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File compressed) {
                callback.onSuccess(compressed);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        }).launch();
    }

    public static void uploadImage(final String url, final String path, final UploadCallback callback) {
        // Called on the caller's thread before the worker starts, so a loading state can appear at
        // once.
        callback.onStart();
        // The blocking network call must stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.uploadImage(url, new File(path));
                // These defaults reach onComplete when the reply does not parse. For example,
                // HttpUtil returns "" for a failed upload, and that throws JSONException.
                String respUrl = "";
                String respDesc = "图片上传失败";
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject head = json.optJSONObject("head");
                    JSONObject data = json.optJSONObject("data");
                    respDesc = head.optString("respDesc");
                    // Only respStatus "0" counts as success. For example,
                    // {"head":{"respStatus":"0","respDesc":"ok"},"data":{"url":"u"}} gives
                    // onComplete("u","ok"), while status "1" gives an empty url with the server's
                    // message.
                    if ("0".equals(head.optString("respStatus")) && data != null) {
                        respUrl = data.optString("url");
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "uploadImage:" + e);
                }
                // The anonymous Runnable can only capture effectively final locals, hence the
                // copies.
                final String finalUrl = respUrl;
                final String finalDesc = respDesc;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(finalUrl, finalDesc);
                    }
                });
            }
        }).start();
    }
}
