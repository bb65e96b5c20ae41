/*
 * Runs the sign-in screen. On first launch it blocks with a consent dialog until the user agrees
 * or quits. It prefills the last saved user name and keeps the login button enabled only while
 * both fields hold text. A login click posts the credentials through HttpUtil and shows a spinner.
 * The reply arrives as an Event on the main thread, where onEvent stores the session values in
 * SpUtil and moves on to MainActivity. SpUtil holds the shared state: the "started" flag gates the
 * dialog, and "userName" carries the prefill between launches.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.SpUtil;
import com.lanbeza.medicineshop.view.PasswordTransformationMethod;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.userName)
    EditText mUserName;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.login)
    TextView mLogin;
    /**
     * Body text of the consent dialog. showPolicyDialog finds the two bracketed titles in it with
     * indexOf, so both titles must stay in the text, spelled exactly as they are in that method.
     */
    private final String AGREEMENT_POLICY = "        感谢您信任并使用示例应用。我们非常重视保护您的隐私和个人信息，在您使用示例应用APP前，请仔细阅读《服务协议》和《隐私政策》，点击【同意】后你可继续使用平台产品以及服务。";

    /**
     * Runs on the debounced click wired by the view binding. The empty checks repeat the rule the
     * text watchers use to enable the button, so a click that still gets through stops with a
     * toast before any request is sent.
     */
    @OnClick(R.id.login)
    protected void onClick(View view) {
        if (view.getId() == R.id.login) {

            final String userName = mUserName.getText().toString();
            final String password = mPassword.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                showToast("用户名不能为空");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
                return;
            }

            // The name is saved before the request is sent, so init prefills it on the next launch
            // whether or not this login succeeds.
            SpUtil.putString("userName", userName);

            Map<String, Object> data = new HashMap<>();
            data.put("userType", 4);
            data.put("loginName", userName);
            data.put("passwd", password);

            // onEvent closes this spinner as its first step, for any event that arrives, not only
            // this reply.
            showLoading();

            // onEvent checks the incoming event against the class and the "LOGIN" tag given here
            // before it parses anything.
            HttpUtil.post(LoginActivity.class, "LOGIN", "https://gateway.example/hospital-basicdata-service/basic/login", data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // init runs before initListener, so the prefilled name is already in the field when
        // initListener computes the button's first enabled state.
        init();
        initListener();
    }

    private void init() {

        // The dialog appears whenever this flag is not true. Only the agree button sets it.
        boolean started = SpUtil.getBoolean("started");
        if (!started) {
            showPolicyDialog();
        }

        String userName = SpUtil.getString("userName");
        if (!TextUtils.isEmpty(userName)) {
            mUserName.setText(userName);
        }

        mPassword.setTransformationMethod(new PasswordTransformationMethod());

    }

    /**
     * Builds the blocking consent dialog. The two titles in the body become links to
     * PolicyActivity. One button quits the app and the other records consent. The back key is
     * swallowed, so back alone cannot close the dialog.
     */
    private void showPolicyDialog() {
        final Dialog dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_agreements_policy, null);
        dialog = DialogUtil.showDialog(this, view);
        TextView content = view.findViewById(R.id.agreement_policy_content);
        Button disagree = view.findViewById(R.id.disagree);
        Button agree = view.findViewById(R.id.agree);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(AGREEMENT_POLICY);

        String serviceAgreement = "《服务协议》";
        String privacyPolicy = "《隐私政策》";

        // indexOf gives the start of each title. If a title were missing from the text it would
        // return -1, and setSpan would reject the range built from it.
        int indexAgreement = AGREEMENT_POLICY.indexOf(serviceAgreement);
        int indexPolicy = AGREEMENT_POLICY.indexOf(privacyPolicy);

        // Both spans open PolicyActivity. They differ only in the "title" extra: "agreement" here
        // and "policy" in the second span.
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PolicyActivity.class);
                intent.putExtra("title", "agreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the accent colour with no underline, replacing the default
                // link style.
                ds.setColor(Color.parseColor("#2DC5CD"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PolicyActivity.class);
                intent.putExtra("title", "policy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2DC5CD"));
                ds.setUnderlineText(false);
            }
        };

        // Each span is six characters long, the length of one bracketed title: two book-title
        // marks around four characters. It runs from the title's start up to start + 6.
        spannableBuilder.setSpan(clickableSpanAgreement, indexAgreement, indexAgreement + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(clickableSpanPolicy, indexPolicy, indexPolicy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableBuilder);

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining quits the app without storing the flag, so the dialog returns on the
                // next launch.
                AppManager.getInstance().quitApp(LoginActivity.this);
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the dialog is dismissed, so later launches skip the
                // dialog.
                SpUtil.putBoolean("started", true);
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key and keeps the dialog open. Every other key
                // falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Enables the login button only while both fields hold text. The state is computed once here,
     * then recomputed after every edit by the two identical watchers. For example, a prefilled
     * name with an empty password starts disabled and becomes enabled on the first password
     * character.
     */
    private void initListener() {
        String userName = mUserName.getText().toString();
        String password = mPassword.getText().toString();

        mLogin.setEnabled((!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)));

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String userName = mUserName.getText().toString();
                String password = mPassword.getText().toString();

                mLogin.setEnabled((!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)));
            }
        });

        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String userName = mUserName.getText().toString();
                String password = mPassword.getText().toString();

                mLogin.setEnabled((!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)));
            }
        });
    }

    /**
     * Handles events on the main thread. An event meant for another class returns early, but only
     * after the spinner has been closed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        closeLoading();
        if (event.getClazz() != getClass()) {
            return;
        }

        if (event.getName() == "LOGIN") {
            String result = event.getData().toString();

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObjectHead = jsonObject.getJSONObject("head");
                JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                // optInt returns 0 when respStatus is absent or not a number, so such a head
                // counts as success.
                int respStatus = jsonObjectHead.optInt("respStatus");
                if (respStatus == 0) {
                    // A success reply with no data object leaves the user on this screen and shows
                    // no message.
                    if (jsonObjectData != null) {

                        String token = jsonObjectData.optString("token");
                        String userId = jsonObjectData.optString("userId");
                        String loginName = jsonObjectData.optString("loginName");
                        String nickName = jsonObjectData.optString("nickName");

                        SpUtil.putString("token", token);
                        SpUtil.putString("userId", userId);
                        SpUtil.putString("loginName", loginName);
                        // When nickName is empty, agentName from extdata is stored as the nick
                        // name instead. A missing agentName is stored as an empty string, and with
                        // no extdata the stored nick name is left unchanged.
                        if (!TextUtils.isEmpty(nickName)) {
                            SpUtil.putString("nickName", nickName);
                        } else {
                            JSONObject extData = jsonObjectData.optJSONObject("extdata");
                            if (extData != null) {
                                String agentName = extData.optString("agentName");
                                SpUtil.putString("nickName", agentName);
                                LogUtil.e(TAG, "agentName:" + agentName);
                            }
                        }

                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the task once MainActivity has been
                        // started.
                        finish();
                    }
                } else {
                    // The server's description is shown unchanged. optString gives an empty string
                    // when it is missing.
                    String respDesc = jsonObjectHead.optString("respDesc");
                    showToast(respDesc);
                }

            } catch (JSONException e) {
                // A malformed reply, or one without a head, fails the login. The spinner is
                // already closed.
                e.printStackTrace();
                showToast("登录失败");
            }

        }

    }

    @Override
    public void onNetworkStatusChange(boolean status) {

    }

    /**
     * Back sends the user to the home screen instead of finishing, so this activity stays alive in
     * its task.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
