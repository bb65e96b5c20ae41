/*
 * Hosts the three main tabs shown after login. Each TabLayout position pairs with the fragment at
 * the same index in the fragments list: home, list and me. init adds all three fragments once.
 * After that, every tab switch and every new intent only shows one fragment and hides the other
 * two in a single transaction. Back goes to the home screen instead of closing the activity. A
 * successful LOGOUT reply clears cached session values and opens LoginActivity.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.fragment.HomeFragment;
import com.lanbeza.medicineshop.fragment.ListFragment;
import com.lanbeza.medicineshop.fragment.MeFragment;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.PermissionUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    /**
     * Indexes 0, 1 and 2 hold the home, list and me fragments, and this order must match the tab
     * order added in init.
     */
    private List<Fragment> fragments;
    private HomeFragment homeFragment;
    private ListFragment listFragment;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        PermissionUtil.requestPermission(MainActivity.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // init runs before initListener, so the tab listener does not see the tabs being added.
        // The first fragment is shown by init's own transaction.
        init();
        initListener();
    }

    /**
     * A new intent delivered to the running activity always switches to the list tab. select fires
     * the tab listener only when the tab changes, so the explicit transaction also shows the list
     * fragment when tab 1 was already selected.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTabLayout.getTabAt(1).select();
        fragmentManager.beginTransaction()
                .hide(fragments.get(0))
                .show(fragments.get(1))
                .hide(fragments.get(2))
                .commit();
    }

    /**
     * The back key sends the user to the home screen and is consumed, so back never finishes this
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void init() {

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.item_tab_home));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.item_tab_list));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.item_tab_me));

        homeFragment = HomeFragment.newInstance();
        listFragment = ListFragment.newInstance();
        meFragment = MeFragment.newInstance();
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(listFragment);
        fragments.add(meFragment);

        fragmentManager = getSupportFragmentManager();

        // The fragments are added exactly once here. Afterwards they are only shown or hidden,
        // since adding them again would stack duplicates in fragment_frame. A recreated activity
        // gets its old ones back from the manager, so those are removed first.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored.getId() == R.id.fragment_frame) {
                transaction.remove(restored);
            }
        }
        transaction
                .add(R.id.fragment_frame, fragments.get(0))
                .add(R.id.fragment_frame, fragments.get(1))
                .add(R.id.fragment_frame, fragments.get(2))
                .show(fragments.get(0))
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .commit();
    }

    private void initListener() {
        getWindow().getDecorView().setSystemUiVisibility(0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the me tab, at position 2, gets dark status-bar icons. Every other tab
                // clears the flags.
                getWindow().getDecorView().setSystemUiVisibility((tab.getPosition() == 2) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
                int position = tab.getPosition();
                if (position == 0) {
                    fragmentManager.beginTransaction()
                            .show(fragments.get(0))
                            .hide(fragments.get(1))
                            .hide(fragments.get(2))
                            .commit();
                } else if (position == 1) {
                    fragmentManager.beginTransaction()
                            .hide(fragments.get(0))
                            .show(fragments.get(1))
                            .hide(fragments.get(2))
                            .commit();
                } else {
                    // Any position other than 0 or 1 shows the me fragment.
                    fragmentManager.beginTransaction()
                            .hide(fragments.get(0))
                            .hide(fragments.get(1))
                            .show(fragments.get(2))
                            .commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // The spinner closes for every event, before the class check runs.
        closeLoading();
        if (event.getClazz() != getClass()) {
            return;
        }

        if (event.getName() == "LOGOUT") {
            String result = event.getData().toString();
            LogUtil.e(TAG, "result:" + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObjectHead = jsonObject.getJSONObject("head");
                // optInt returns 0 for a missing respStatus, so such a reply is handled as a
                // successful logout.
                int respStatus = jsonObjectHead.optInt("respStatus");
                if (respStatus == 0) {
                    // The token and the QR code cached for this agent are overwritten with
                    // empty strings rather than removed. LoginActivity opens on top and this
                    // activity is not finished.
                    SpUtil.putString("token", "");
                    SpUtil.putString("qrCodeUrl", "");
                    SpUtil.putString("agentName", "");
                    SpUtil.putString("dataTime", "");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast("退出失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showToast("退出失败");
            }
        }
    }

    @Override
    public void onNetworkStatusChange(boolean status) {
        // Network changes go only to the list fragment. listFragment is assigned in init, so this
        // relies on init having run first.
        listFragment.onNetworkStatusChange(status);
    }
}
