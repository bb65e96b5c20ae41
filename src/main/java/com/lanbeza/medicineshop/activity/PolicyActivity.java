/*
 * Shows the service agreement or the privacy policy from the app's bundled web assets, chosen by
 * the "title" intent extra, with a back button that finishes the screen.
 */
package com.lanbeza.medicineshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;

public class PolicyActivity extends BaseActivity {
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.webView)
    WebView mWebView;

    @OnClick({R.id.common_back})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isAvailable) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // Only the exact value "agreement" selects the agreement. Any other value, or no extra at
        // all, gives the privacy policy's title and page.
        mCommonTitle.setText(TextUtils.equals(title, "agreement") ? "服务协议" : "隐私政策");
        // Wide viewport together with overview mode lays the page out at its declared width, then
        // zooms out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(TextUtils.equals(title, "agreement") ? "file:///android_asset/web/agreement.html"
                : "file:///android_asset/web/policy.html");
    }

}
