/*
 * Collects a patient's ID card number and name, checks the number locally, and sends an online
 * identity check, then opens RegisterActivity. Replies come back through onEvent, and each is
 * routed by the name given in the matching HttpUtil call. Typing a full 18-character number sends
 * a PATIENT_GET lookup, and handlePatientGet shows or hides the extra-info panel. The panel's
 * visibility is state shared by setAuthenticationEnable, which uses it to decide the required
 * fields, and by handleAuthentication, which uses it to decide whether a passed check opens
 * RegisterActivity directly or first adds the patient through addPatient and handlePatientAdd.
 * interrogationMode is read from the launching intent and passed on unchanged to every
 * RegisterActivity launch.
 */
package com.lanbeza.medicineshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.IDCardUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity {
    private static final String TAG = AuthenticationActivity.class.getSimpleName();
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.patient_idCard)
    EditText mPatientIdCard;
    @BindView(R.id.patient_name)
    EditText mPatientName;
    @BindView(R.id.authentication_online)
    TextView mAuthenticationOnline;
    @BindView(R.id.authentication_offline)
    TextView mAuthenticationOffline;
    @BindView(R.id.patient_address)
    EditText mPatientAddress;
    @BindView(R.id.patient_phone)
    EditText mPatientPhone;
    @BindView(R.id.patient_telephone)
    EditText mPatientTelephone;
    @BindView(R.id.patient_more_info)
    LinearLayout mPatientMoreInfo;

    /**
     * Read once in onCreate, defaulting to 0 when the launching intent has no such extra, and only
     * forwarded to RegisterActivity.
     */
    private int interrogationMode;

    /**
     * Back closes the screen and online starts the remote check. Offline opens RegisterActivity
     * with isOffline true without any ID check or request.
     */
    @OnClick({R.id.authentication_offline, R.id.authentication_online, R.id.common_back})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.authentication_online:
                startAuthenticationOnline();
                break;
            case R.id.authentication_offline:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isOffline", true);
                intent.putExtra("interrogationMode", interrogationMode);
                startActivity(intent);
                break;
        }
    }

    /**
     * 添加就诊人
     */
    private void addPatient() {
        String idCardNo = mPatientIdCard.getText().toString();
        String realName = mPatientName.getText().toString();
        String address = mPatientAddress.getText().toString();
        String phone = mPatientPhone.getText().toString();
        String telephone = mPatientTelephone.getText().toString();
        // Only the length of the mobile number is checked, so any text of 11 or more characters
        // passes. For example, a 10-character entry shows a toast and no request is sent.
        if (phone.length() < 11) {
            showToast("手机号码不能小于11位");
            return;
        }
        // The ID field is read again here, so it is validated again before the add request is
        // built.
        if (IDCardUtil.isIDCard(idCardNo)) {
            Map<String, Object> datum = new HashMap<>();
            datum.put("idCardNo", idCardNo);
            datum.put("realName", realName);
            datum.put("phone", phone);
            datum.put("address", address);
            // The landline is optional: when it is empty the key is left out rather than sent as
            // an empty string.
            if (!TextUtils.isEmpty(telephone)) {
                datum.put("telephone", telephone);
            }
            // The dialog stays up until the reply reaches onEvent, which closes it.
            showLoading();
            // The reply arrives later as an Event named PATIENT_ADD, tagged with this class, and
            // handlePatientAdd processes it.
            HttpUtil.post(AuthenticationActivity.class, "PATIENT_ADD",
                    "https://gateway.medical.example/hospital-agent-service/patient/add", datum);
        } else {
            showToast("此身份证号码不存在");
        }
    }

    /**
     * 在线身份验证
     */
    private void startAuthenticationOnline() {
        String idCardNo = mPatientIdCard.getText().toString();
        String realName = mPatientName.getText().toString();
        if (IDCardUtil.isIDCard(idCardNo)) {
            Map<String, Object> datum = new HashMap<>();
            // The verification request uses the keys idNo and name, unlike the idCardNo and
            // realName keys of the patient requests, and it is sent without the session token.
            datum.put("idNo", idCardNo);
            datum.put("name", realName);
            showLoading();
            // The reply is handled by handleAuthentication.
            HttpUtil.postWithoutToken(AuthenticationActivity.class, "AUTHENTICATION",
                    "https://verify.medical.example/realAuth/idenAuthentication", datum);
        } else {
            showToast("此身份证号码不存在");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);

        interrogationMode = getIntent().getIntExtra("interrogationMode", 0);
        // Both calls rely on the fields that ButterKnife.bind has just filled, so the order after
        // setContentView matters.
        init();
        initListener();
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // Sets the state before any typing happens, so the online button starts disabled while the
        // fields are empty.
        setAuthenticationEnable();

        mPatientIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when the field loses focus. An empty field is skipped, so
                // leaving it blank shows no toast.
                if (hasFocus) {
                    return;
                }
                String idCardNo = mPatientIdCard.getText().toString();
                if (TextUtils.isEmpty(idCardNo)) {
                    return;
                }
                if (!IDCardUtil.isIDCard(idCardNo)) {
                    showToast("此身份证号码不存在");
                }
            }
        });
        mPatientIdCard.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e(TAG, "beforeTextChanged:" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(TAG, "onTextChanged:" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(TAG, "afterTextChanged:" + s);
                // The enable state is recomputed on every edit of the ID field.
                setAuthenticationEnable();
                String idCardNo = mPatientIdCard.getText().toString();
                // The lookup fires only at exactly 18 characters. For example, typing the 18th
                // character sends PATIENT_GET if the number validates, and any later edit that
                // keeps the length at 18 sends another lookup.
                if (TextUtils.isEmpty(idCardNo) || idCardNo.length() != 18) {
                    return;
                }
                if (IDCardUtil.isIDCard(idCardNo)) {
                    Map<String, Object> datum = new HashMap<>();
                    datum.put("idCardNo", idCardNo);
                    // No loading dialog is shown for this request, but the reply still goes
                    // through onEvent to handlePatientGet.
                    HttpUtil.post(AuthenticationActivity.class, "PATIENT_GET",
                            "https://gateway.medical.example/hospital-agent-service/patient/get", datum);
                }
            }
        });
        // Name, address and mobile changes recompute the button state; the optional landline field
        // has no watcher.
        mPatientName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setAuthenticationEnable();
            }
        });
        mPatientAddress.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setAuthenticationEnable();
            }
        });
        mPatientPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setAuthenticationEnable();
            }
        });
    }

    private void init() {
        // Clears the text of the back control.
        mCommonBack.setText("");
        mCommonTitle.setText("身份验证");
    }

    /**
     * 设置线上身份验证可用状态
     */
    private void setAuthenticationEnable() {
        String idCard = mPatientIdCard.getText().toString().trim();
        String name = mPatientName.getText().toString().trim();
        String address = mPatientAddress.getText().toString().trim();
        String phone = mPatientPhone.getText().toString().trim();
        boolean enable;
        // The panel decides which fields are required. When it is hidden (a known patient), ID and
        // name suffice; when it is visible, address and mobile are also needed. Values are
        // trimmed, so whitespace-only input counts as empty.
        if (mPatientMoreInfo.getVisibility() == View.GONE) {
            enable = !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(name);
        } else {
            enable = !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)
                    && !TextUtils.isEmpty(phone);
        }
        mAuthenticationOnline.setEnabled(enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        // Runs before the class filter, so any event delivered while this screen is registered
        // closes the loading dialog.
        closeLoading();
        Class clazz = event.getClazz();
        // Every registered activity receives the same events, so replies tagged with another class
        // are ignored.
        if (clazz != getClass()) {
            return;
        }
        String json = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + json);
        switch (event.getName()) {
            case "PATIENT_GET":
                handlePatientGet(json);
                break;
            case "PATIENT_ADD":
                handlePatientAdd(json);
                break;
            case "AUTHENTICATION":
                handleAuthentication(json);
                break;
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isAvailable) {

    }

    /**
     * 处理身份验证
     */
    private void handleAuthentication(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.optString("status");
            String desc = jsonObject.optString("data");
            int statusCode = Integer.parseInt(status);
            // A status of 0 means the check passed, and the reply's data text becomes the toast
            // message.
            if (statusCode == 0) {
                // A hidden panel means the lookup found the patient, so RegisterActivity opens at
                // once with the ID number. A visible panel means the patient must be added first;
                // addPatient then reaches RegisterActivity through handlePatientAdd.
                if (mPatientMoreInfo.getVisibility() == View.GONE) {
                    View toastView = LayoutInflater.from(this).inflate(R.layout.toast_icon_msg, null);
                    TextView msg = toastView.findViewById(R.id.toast_msg);
                    msg.setText(desc);
                    showCustomToast(toastView);
                    String idCardNo = mPatientIdCard.getText().toString();
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("isOffline", false);
                    intent.putExtra("idCardNo", idCardNo);
                    intent.putExtra("interrogationMode", interrogationMode);
                    startActivity(intent);
                } else {
                    addPatient();
                }
            } else {
                showToast("验证身份不通过");
            }
        } catch (JSONException | NumberFormatException e) {
            // A reply without a numeric status is a failed check too.
            e.printStackTrace();
            showToast("验证身份不通过");
        }
    }

    private void handlePatientAdd(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The add-patient reply nests its result under head.respStatus / head.respDesc. A reply
            // without a head, or without a numeric status, is a failure.
            JSONObject head = jsonObject.getJSONObject("head");
            String status = head.optString("respStatus");
            String desc = head.optString("respDesc");
            int statusCode = Integer.parseInt(status);
            // Success leads to the same RegisterActivity launch as the known-patient path, while
            // any other status shows the server's respDesc text.
            if (statusCode == 0) {
                View toastView = LayoutInflater.from(this).inflate(R.layout.toast_icon_msg, null);
                TextView textView = toastView.findViewById(R.id.toast_msg);
                textView.setText("实名认证成功");
                showCustomToast(toastView);
                String idCardNo = mPatientIdCard.getText().toString();
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isOffline", false);
                intent.putExtra("idCardNo", idCardNo);
                intent.putExtra("interrogationMode", interrogationMode);
                startActivity(intent);
            } else {
                showToast(desc);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            showToast("实名认证失败");
        }
    }

    private void handlePatientGet(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject yields null when data is missing or is not an object, which is taken
            // to mean there is no record. The panel is then shown so address and phone can be
            // entered.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                mPatientMoreInfo.setVisibility(View.VISIBLE);
                showToast("首次验证需要完善资料\n才能进行下一步操作");
            } else {
                mPatientMoreInfo.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, because the panel change alters which fields are
        // required.
        setAuthenticationEnable();
    }
}
