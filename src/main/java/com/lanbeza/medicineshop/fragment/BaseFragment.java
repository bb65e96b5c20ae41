package com.lanbeza.medicineshop.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.BaseActivity;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each fragment is registered with EventBus from onCreate to onDestroy. Like BaseActivity, the
 * empty onEvent guarantees a subscriber method; subclasses override it and filter by class.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

    /**
     * The same centred long toast as BaseActivity.showToast; callable from any thread.
     */
    protected void showToast(final String text) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_msg, null);
                TextView msg = view.findViewById(R.id.toast_msg);
                msg.setText(text);
                Toast toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            }
        });
    }

    /**
     * Closes the hosting activity's loading dialog, if it has one.
     */
    protected void closeLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoading();
        }
    }
}
