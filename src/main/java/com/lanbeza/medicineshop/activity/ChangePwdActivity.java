/*
 * Lets a signed-in user change their password. Three masked fields feed a confirm button that
 * stays disabled until every field has text. changePwd checks the new password on the device, then
 * posts it with the stored userId. The reply comes back through onEvent, which filters by this
 * class and matches the event name. A successful change sends a logout request, and a successful
 * logout clears cached session values and opens LoginActivity. The ButterKnife binding in onCreate
 * must run before init and initListener touch the views.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.SpUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;
import com.lanbeza.medicineshop.view.PasswordTransformationMethod;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

    /**
     * Log tag used when onEvent logs replies and when inputFilter2 logs a caught exception.
     */
    private static final String TAG = ChangePwdActivity.class.getSimpleName();
    /**
     * Fields stay package-private because the generated ChangePwdActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.original_password)
    EditText mOriginalPassword;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.confirm_password)
    EditText mConfirmPassword;
    @BindView(R.id.original_password_close)
    ImageView mOriginalPasswordClose;
    @BindView(R.id.new_password_close)
    ImageView mNewPasswordClose;
    @BindView(R.id.confirm_password_close)
    ImageView mConfirmPasswordClose;
    @BindView(R.id.confirm_change)
    TextView mConfirmChange;
    /**
     * Only ASCII letters and digits are allowed. isLegal checks every character against this
     * string.
     */
    private String digits = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890";

    /**
     * One handler for the back arrow, the confirm button and the three clear icons, dispatched by
     * view id. The binding class routes exactly these five views here.
     */
    @OnClick({R.id.common_back,R.id.confirm_change,R.id.original_password_close,R.id.new_password_close,
    R.id.confirm_password_close})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.confirm_change:
                hideSoftKeyboard(this);
                changePwd();
                break;
            case R.id.original_password_close:
                // Clearing the text fires this field's afterTextChanged, which hides the icon
                // again and disables the confirm button.
                mOriginalPassword.setText("");
                break;
            case R.id.new_password_close:
                mNewPassword.setText("");
                break;
            case R.id.confirm_password_close:
                mConfirmPassword.setText("");
                break;
            default:
                break;
        }
    }
    /**
     * 隐藏软键
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view. With nothing focused there is no token, so
        // the call is skipped and nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks run in order: match, then minimum length, then allowed characters. The first failure
     * shows a toast and returns before any request or loading view. All three values are trimmed
     * first, so a new password of " abc12 " becomes "abc12", which passes the match check but
     * fails the length check because 5 < 6. The original password is sent as typed after trimming,
     * with no local check.
     */
    private void changePwd() {
        String originPwd = mOriginalPassword.getText().toString().trim();
        String newPwd = mNewPassword.getText().toString().trim();
        String confirmPwd = mConfirmPassword.getText().toString().trim();
        // TextUtils.equals treats two empty strings as equal, so that case falls through and the
        // length check below rejects it.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            showToast("密码不一致");
            return;
        }
        if (newPwd.length() < 6) {
            showToast("输入6-20位数字或者字母，不能包含非法字符");
            return;
        }
        if (!isLegal(newPwd)) {
            showToast("输入6-20位数字或者字母，不能包含非法字符");
            return;
        }
        // userId is the value saved in SpUtil at sign-in. It is sent alongside the old and new
        // password.
        Map<String, Object> values = new HashMap<>();
        values.put("userId", SpUtil.getString("userId"));
        values.put("passwd", originPwd);
        values.put("newPasswd", newPwd);
        // The loading view shown here is closed in onEvent when any event tagged with this class
        // arrives.
        showLoading();
        // The reply is handled in onEvent, which compares the event's class with this one and its
        // name with CHANGE_PWD.
        HttpUtil.post(ChangePwdActivity.class, "CHANGE_PWD",
                "https://gateway.hospital.example/hospital-basicdata-service/userInfo/updateUserInfoPasswdByUserId", values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come after setContentView and before init and initListener, because those
        // two read the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        init();
        initListener();
    }

    /**
     * Sets the confirm button's first state from the current text, then installs text and focus
     * listeners on each field. Each afterTextChanged reads all three fields again, so the button
     * is enabled only while none of them is empty. It also shows that field's clear icon only
     * while the field has text.
     */
    private void initListener() {
        String originPwd = mOriginalPassword.getText().toString();
        String newPwd = mNewPassword.getText().toString();
        String confirmPwd = mConfirmPassword.getText().toString();
        mConfirmChange.setEnabled(!TextUtils.isEmpty(originPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd));
        mOriginalPassword.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                String originPwd = mOriginalPassword.getText().toString();
                String newPwd = mNewPassword.getText().toString();
                String confirmPwd = mConfirmPassword.getText().toString();
                mConfirmChange.setEnabled(!TextUtils.isEmpty(originPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd));
                mOriginalPasswordClose.setVisibility(TextUtils.isEmpty(originPwd) ? View.GONE : View.VISIBLE);
            }
        });
        mNewPassword.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted text is tested. Typing "a" after "abc" gives start 3 and
                // count 1, so only "a" is checked. A deletion has count 0 and yields an empty
                // string, which isLegal accepts. Bad characters trigger a toast but are left in
                // the field.
                if (!TextUtils.isEmpty(s) && !isLegal(s.subSequence(start, start + count).toString())) {
                    showToast("输入6-20位数字或者字母，不能包含非法字符");
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
                String originPwd = mOriginalPassword.getText().toString();
                String newPwd = mNewPassword.getText().toString();
                String confirmPwd = mConfirmPassword.getText().toString();
                mConfirmChange.setEnabled(!TextUtils.isEmpty(originPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd));
                mNewPasswordClose.setVisibility(TextUtils.isEmpty(newPwd) ? View.GONE : View.VISIBLE);
            }
        });
        mConfirmPassword.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the new-password field: only inserted characters are tested, and a
                // toast is the only effect.
                if (!TextUtils.isEmpty(s) && !isLegal(s.subSequence(start, start + count).toString())) {
                    showToast("输入6-20位数字或者字母，不能包含非法字符");
                }
            }
            @Override
            public void afterTextChanged(Editable text) {
                String originPwd = mOriginalPassword.getText().toString();
                String newPwd = mNewPassword.getText().toString();
                String confirmPwd = mConfirmPassword.getText().toString();
                mConfirmChange.setEnabled(!TextUtils.isEmpty(originPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd));
                mConfirmPasswordClose.setVisibility(TextUtils.isEmpty(confirmPwd) ? View.GONE : View.VISIBLE);
            }
        });
        // Focus listeners hide a field's clear icon when the field loses focus. When it gains
        // focus, the icon comes back if the field has text.
        mOriginalPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String originPwd = mOriginalPassword.getText().toString();
                    mOriginalPasswordClose.setVisibility(TextUtils.isEmpty(originPwd) ? View.GONE : View.VISIBLE);
                }else{
                    mOriginalPasswordClose.setVisibility(View.GONE);
                }
            }
        });
        mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String newPwd = mNewPassword.getText().toString();
                    mNewPasswordClose.setVisibility(TextUtils.isEmpty(newPwd) ? View.GONE : View.VISIBLE);
                }else{
                    mNewPasswordClose.setVisibility(View.GONE);
                }
            }
        });
        mConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String confirmPwd = mConfirmPassword.getText().toString();
                    mConfirmPasswordClose.setVisibility(TextUtils.isEmpty(confirmPwd) ? View.GONE : View.VISIBLE);
                }else{
                    mConfirmPasswordClose.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 验证
     */
    private boolean isLegal(String s) {

        // An empty string returns true, since no character can fail. Each character is looked up
        // with indexOf in digits, so "ab_1" returns false at "_" without checking "1".
        char[] chars = s.toCharArray();
        //遍历是否合法
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            if (digits.indexOf(aChar)==-1){
                //不在指定范围，return 不合法
                return false;
            }
        }

        return true;
    }

    /**
     * Looks only at the last character of source. It returns false when that character's code lies
     * in 48–57, 65–90 or 98–122, and true otherwise. An empty source makes substring throw, and a
     * null source makes toString throw. Either exception is caught and logged, and the method
     * returns true.
     */
    private boolean inputFilter2(String source) {

        try {
            String temp = source.toString();
            String mid = temp.substring(temp.length()-1, temp.length());

            int b = mid.toCharArray()[0];

            if(b >= 48 && b <= 57) {
                return false;
            } else if (b >= 65 && b <=90) {

                return false;
            }else if (b > 97 && b <= 122){

                return false;
            }
        }catch(Exception e) {
            LogUtil.e(TAG,"===3");
        }
        return true;
    }

    private void init() {
        mCommonBack.setText("");
        mCommonTitle.setTextSize(18);
        mCommonTitle.setText("修改密码");
        // Each password field gets its own instance of the view package's
        // PasswordTransformationMethod, which masks the typed text.
        mOriginalPassword.setTransformationMethod(new PasswordTransformationMethod());
        mNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        mConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Network status changes have no effect on this screen.
     */
    @Override
    public void onNetworkStatusChange(boolean isAvalible) {

    }


    /**
     * EventBus delivers this on the main thread. Events for other classes return before
     * closeLoading, so only this screen's replies close its loading view. Both replies are parsed
     * as JSON with a head object, and respStatus 0 means success.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event.getClazz() != getClass()) return;
        closeLoading();
        String name = event.getName();
        if (name == "CHANGE_PWD"){
            String result = event.getData().toString();
            LogUtil.e(TAG,   "result:" + result);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                JSONObject headJson = jsonObject.getJSONObject("head");
                // optInt returns 0 when respStatus is missing, so a head without that key is
                // treated as success.
                int respStatus = headJson.optInt("respStatus");
                if (respStatus == 0) {
                    // On success, a custom toast inflated from toast_icon_msg is shown, then
                    // LOGOUT is posted with an empty body. Its reply comes back through this same
                    // method.
                    View layout = LayoutInflater.from(this).inflate(R.layout.toast_icon_msg, null);
                    TextView msg = layout.findViewById(R.id.toast_msg);
                    msg.setText("修改成功");
                    showCustomToast(layout);
                    Map<String, Object> values = new HashMap<>();
                    HttpUtil.post(ChangePwdActivity.class, "LOGOUT",
                            "https://gateway.hospital.example/hospital-basicdata-service/basic/logout", values);
                }else{
                    // For any nonzero status, the description from the reply's head is shown as
                    // the toast text.
                    String respDesc = headJson.optString("respDesc");
                    showToast(respDesc);
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or has no head, is a failure. The loading view
                // is already closed by this point.
                e.printStackTrace();
                showToast("修改失败");
            }
        }else if(name == "LOGOUT"){
            // The logout reply goes through the same parsing as the change reply. A missing head
            // or invalid JSON lands in the catch and shows the logout failure toast.
            String result = event.getData().toString();
            LogUtil.e(TAG, "result:" + result);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                JSONObject headJson = jsonObject.getJSONObject("head");
                int respStatus = headJson.optInt("respStatus");
                if (respStatus == 0) {
                    // The token and the QR code cached for this agent are cleared before
                    // LoginActivity starts. This activity is not finished here.
                    SpUtil.putString("token", "");
                    SpUtil.putString("qrCodeUrl", "");
                    SpUtil.putString("agentName", "");
                    SpUtil.putString("dataTime", "");
                    startActivity(new Intent(this, LoginActivity.class));
                }else{
                    showToast("退出失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("退出失败");
            }
        }
    }

}
