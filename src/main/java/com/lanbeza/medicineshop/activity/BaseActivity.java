/*
 * Gives screens shared plumbing. onCreate registers the screen with EventBus, with AppManager and
 * for connectivity broadcasts, and onDestroy undoes those steps. Subclasses receive replies by
 * overriding onEvent, which runs on the main thread, and must implement onNetworkStatusChange,
 * which NetworkReceiver calls on each connectivity broadcast with the result of
 * isNetworkAvailable. Toast helpers post to the UI thread, so they can be called from any thread.
 * One loading dialog is created lazily and reused, and the network dialog field holds the most
 * recently shown one.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventBusUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private NetworkReceiver mNetworkReceiver;
    /**
     * Created once and passed to AppManager both on create and on destroy, so both calls refer to
     * the same activity.
     */
    private WeakReference<Activity> mWeakReference = null;
    protected Handler handler = new Handler();
    protected Gson gson = new Gson();
    private Dialog networkDialog;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light status bar flag asks for dark status bar icons, and it is set before
        // super.onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        // Registration requires a @Subscribe method; the base onEvent supplies one for subclasses
        // that declare none.
        EventBusUtil.register(this);
        if (mWeakReference == null) {
            mWeakReference = new WeakReference<>(this);
        }
        AppManager.getInstance().addActivity(mWeakReference.get());
        mNetworkReceiver = new NetworkReceiver();
        // The receiver is registered in onCreate and removed in onDestroy, so changes are reported
        // even while the screen is paused.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        AppManager.getInstance().removeActivity(mWeakReference.get());
        // The null check and reset keep unregisterReceiver from being called twice.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

    public abstract void onNetworkStatusChange(boolean isAvailable);

    /**
     * 显示网络断开对话
     */
    protected void showNetworkDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_network, null);
        // Each call creates a new dialog and overwrites the field, so closeNetworkDialog dismisses
        // only the latest one.
        networkDialog = DialogUtil.showDialog(this, view);
        view.findViewById(R.id.network_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button only shows a toast and does not retry anything.
                showToast("网络信号较差，请稍候...");
            }
        });
        // The dialog cannot be dismissed with back.
        networkDialog.setCancelable(false);
    }

    /**
     * 关闭网络连接断开对话框
     */
    protected void closeNetworkDialog() {
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
    }

    protected void showToast(final String text) {
        // A toast with the custom layout is built on every call, centred, with a long duration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.toast_msg, null);
                TextView msg = view.findViewById(R.id.toast_msg);
                msg.setText(text);
                Toast toast = new Toast(BaseActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            }
        });
    }

    protected void showShortToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.toast_msg, null);
                TextView msg = view.findViewById(R.id.toast_msg);
                msg.setText(text);
                Toast toast = new Toast(BaseActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    /**
     * The caller supplies the fully built view; the toast is centred with a short duration.
     */
    protected void showCustomToast(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(BaseActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    /**
     * 显示加载中对话框
     */
    public void showLoading() {
        // The first call creates and shows the dialog through DialogUtil, and later calls show the
        // same dialog again.
        if (loadingDialog == null) {
            View loadingView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            loadingDialog = DialogUtil.showLoading(this, loadingView);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载中对话框
     */
    public void closeLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any network reports CONNECTED, and false when there is no
            // service, no list or no connected entry.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前网络状态改变监听
     */
    protected class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isAvailable = isNetworkAvailable(context);
                onNetworkStatusChange(isAvailable);
            }
        }
    }
}
