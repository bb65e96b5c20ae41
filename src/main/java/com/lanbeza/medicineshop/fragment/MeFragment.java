/*
 * Shows the logged-in nickname and the app version, opens the change-password screen, sends
 * logout, and asks the server once per fragment instance whether a newer version exists. Both
 * requests go through HttpUtil, and their replies come back as EventBus events tagged with a class
 * and a name. onEvent acts only on the version reply tagged with this class; the logout reply is
 * tagged for MainActivity. View fields exist only between the binding in onCreateView and the
 * unbind in onDestroyView, and the nickname is re-read from SpUtil on every onResume.
 */
package com.lanbeza.medicineshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbeza.medicineshop.BuildConfig;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.ChangePwdActivity;
import com.lanbeza.medicineshop.activity.MainActivity;
import com.lanbeza.medicineshop.activity.UpgradeActivity;
import com.lanbeza.medicineshop.constant.Constant;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.event.EventName;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Me tab: the logged-in name, the app version, change password and log out. The version check runs
 * once, when the tab is created; a newer version opens UpgradeActivity. The logout reply is posted
 * for MainActivity, which clears the token and opens LoginActivity.
 */
public class MeFragment extends BaseFragment {
    private static final String TAG = MeFragment.class.getSimpleName();

    @BindView(R.id.me_name)
    TextView mMeName;
    @BindView(R.id.me_version)
    TextView mMeVersion;

    private Unbinder unbinder;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Both clickable views forward here through the binding class, and the view id selects the
     * action.
     */
    @OnClick({R.id.me_change_pwd, R.id.me_logout})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_change_pwd:
                startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                break;
            case R.id.me_logout:
                // The reply is tagged with MainActivity.class, so this fragment's onEvent drops it
                // at the class check. The empty map goes out as the JSON body "{}".
                HttpUtil.post(MainActivity.class, EventName.LOGOUT, Constant.LOGOUT_URL, new HashMap<String, Object>());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate rather than onCreateView, so recreating the view does not repeat the
        // check. The reply is tagged with this class so that onEvent below accepts it.
        HttpUtil.post(MeFragment.class, EventName.APP_VERSION, Constant.APP_VERSION_URL, new HashMap<String, Object>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // The bound fields stay null until this runs, so the version text can only be set after
        // it. The returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mMeVersion.setText("当前版本：" + BuildConfig.VERSION_NAME);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity is single task and outlives a logout: the next login resumes it, so the
        // name is read on every resume.
        mMeName.setText(SpUtil.getString("nickName"));
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields and click listeners before the view is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Events reach every subscriber, so both the class and the name must match. A
        // REQUEST_FAILURE event for this class also returns here, because its name differs, and a
        // failed check shows nothing.
        if (event.getClazz() != getClass() || !EventName.APP_VERSION.equals(event.getName())) {
            return;
        }
        try {
            // A reply without a "data" object gives null here, and nothing is shown.
            JSONObject data = new JSONObject(event.getData().toString()).optJSONObject("data");
            // Only a strictly higher version code offers the update.
            if (data != null && data.optInt("versionCode") > BuildConfig.VERSION_CODE) {
                Intent intent = new Intent(getActivity(), UpgradeActivity.class);
                intent.putExtra("version", data.optString("versionName"));
                // A missing forceUpdate reads as false.
                intent.putExtra("forceUpdate", data.optBoolean("forceUpdate"));
                startActivity(intent);
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, and no upgrade screen opens.
            LogUtil.e(TAG, "onEvent:" + e);
        }
    }
}
