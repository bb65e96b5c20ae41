/*
 * Shows one consultation order's patient, diagnosis and drug list, and collects a name and
 * signature for each of three pharmacist views before sending them in a fixed chain of signing
 * requests. The "pageType" extra chooses between the signing buttons and a pay button. Requests go
 * out through HttpUtil, and their replies come back as Event objects on the main thread to
 * onEvent, which dispatches by event name. Each chosen pharmacist's name lives in the view's text,
 * and the pharmacist's id and signature URL live in the view's pharmacistId and pharmacistSign
 * tags; the choice dialog, sign dialog and signing requests all read and write this shared state.
 * One Dialog field is reused, with its content swapped between the choice and sign layouts.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.DrugDetailAdapter;
import com.lanbeza.medicineshop.adapter.SimpleItemAdapter;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.bean.DemandOrder;
import com.lanbeza.medicineshop.bean.Drug;
import com.lanbeza.medicineshop.bean.Head;
import com.lanbeza.medicineshop.bean.Pharmacist;
import com.lanbeza.medicineshop.bean.PharmacistList;
import com.lanbeza.medicineshop.bean.PharmacistListData;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.ImageUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;
import com.lanbeza.medicineshop.view.NoScrollLayoutManager;
import com.kyanogen.signatureview.SignatureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问诊管理 - 处方审核与药师签字
 **/
public class UpdateDemandActivity extends BaseActivity {

    private static final String TAG = UpdateDemandActivity.class.getSimpleName();
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.patient_name)
    TextView mPatientName;
    @BindView(R.id.patient_age)
    TextView mPatientAge;
    @BindView(R.id.patient_sex)
    TextView mPatientSex;
    @BindView(R.id.audit_medical_history)
    TextView mAuditMedicalHistory;
    @BindView(R.id.audit_attend_doctor)
    TextView mAuditAttendDoctor;
    @BindView(R.id.audit_diagnose)
    TextView mAuditDiagnose;
    @BindView(R.id.pharmacist1_image)
    ImageView mPharmacist1Image;
    @BindView(R.id.audit_pharmacist1)
    TextView mAuditPharmacist1;
    @BindView(R.id.pharmacist2_image)
    ImageView mPharmacist2Image;
    @BindView(R.id.audit_pharmacist2)
    TextView mAuditPharmacist2;
    @BindView(R.id.pharmacist3_image)
    ImageView mPharmacist3Image;
    @BindView(R.id.audit_pharmacist3)
    TextView mAuditPharmacist3;
    @BindView(R.id.drug_recyclerView)
    RecyclerView mDrugRecyclerView;
    @BindView(R.id.confirm_signature)
    TextView mConfirmSignature;
    @BindView(R.id.goto_pay)
    TextView mGotoPay;
    @BindView(R.id.offline_signature)
    TextView mOfflineSignature;

    /**
     * Starts as the order passed in the intent. handleDemandGet replaces it with the server copy
     * when one arrives, and editDemand changes its fields before sending it back.
     */
    private Demand demand;
    /**
     * Backs the choice grid. It is refilled in place only on a successful list reply, so a failed
     * refresh keeps the old entries. Its emptiness decides whether a pharmacist view opens the
     * choice dialog or the add prompt.
     */
    private List<Pharmacist> pharmacistItems = new ArrayList<>();
    /**
     * Created by the first showChoicePharmacistDialog call and reused after that. showSignDialog
     * needs it to exist already, because it only swaps its content.
     */
    private Dialog dialog;
    /**
     * Overlay inside the sign layout that is currently built. It is looked up again each time
     * showSignDialog runs.
     */
    private RelativeLayout networkDisable;
    /**
     * Last connectivity state reported. A sign dialog built later uses it to set the overlay's
     * first visibility.
     */
    private boolean available = true; //网络可用
    /**
     * Created with the activity, so it posts to the main looper; handleDemandEdit uses it for the
     * delayed finish.
     */
    private Handler handler = new Handler();
    /**
     * Set to false only after the order edit succeeds, and never set back, so the screen stays
     * frozen until it finishes.
     */
    private boolean canTouch = true; //所有点击事件可用
    private static final int REQUEST_PAY = 1; //去支付
    private static final int REQUEST_ADD_PHARMACIST = 2; //添加药师


    /**
     * Dispatches the header, action and pharmacist-view clicks. Locked pharmacist views are
     * disabled, so they never reach this method.
     */
    @OnClick({R.id.audit_pharmacist1, R.id.audit_pharmacist2, R.id.audit_pharmacist3, R.id.common_back, R.id.confirm_signature,
            R.id.goto_pay, R.id.offline_signature})
    protected void onClick(View view) {

        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            // PayActivity gets the current order; onActivityResult finishes this screen only when
            // payment returns RESULT_OK.
            case R.id.goto_pay:
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("demand",demand);
                startActivityForResult(intent,REQUEST_PAY);
                break;
            case R.id.offline_signature:
                //线下签字
                HashMap<String, Object> params = new HashMap<>();
                params.put("id",demand.getId());
                // The loading indicator stays up until the DEMAND_FINISH reply closes it in
                // onEvent.
                showLoading();
                HttpUtil.post(UpdateDemandActivity.class, "DEMAND_FINISH",
                        "https://gateway.medical.example/hospital-agent-service/demand/finish", params);
                break;
            case R.id.confirm_signature:
                //确认签字
                showLoading();
                examineSignature();
                break;
            case R.id.audit_pharmacist1:
                //审核药师
                if (!pharmacistItems.isEmpty()){
                    showChoicePharmacistDialog(mAuditPharmacist1, mPharmacist1Image);
                }else {
                    showAddPharmacistDialog();
                }
                break;
            case R.id.audit_pharmacist2:
                //复核药师
                if (!pharmacistItems.isEmpty()){
                    showChoicePharmacistDialog(mAuditPharmacist2, mPharmacist2Image);
                }else {
                    showAddPharmacistDialog();
                }
                break;
            case R.id.audit_pharmacist3:
                //发药药师
                if (!pharmacistItems.isEmpty()){
                    showChoicePharmacistDialog(mAuditPharmacist3, mPharmacist3Image);
                }else {
                    showAddPharmacistDialog();
                }
                break;
        }

    }

    /**
     * Builds a two-button prompt in its own local Dialog, not the shared field. The add button
     * starts AddPharmacistActivity with REQUEST_ADD_PHARMACIST, so a successful add reloads the
     * list in onActivityResult.
     */
    private void showAddPharmacistDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        Dialog dialog = DialogUtil.showDialog(this, view);

        TextView content = view.findViewById(R.id.common_content);
        content.setText("该门店未添加药师信息");

        Button leftBtn = view.findViewById(R.id.common_left_btn);
        Button rightBtn = view.findViewById(R.id.common_right_btn);
        leftBtn.setText("取消");
        rightBtn.setText("立即添加");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateDemandActivity.this, AddPharmacistActivity.class);
                startActivityForResult(intent,REQUEST_ADD_PHARMACIST);
                dialog.dismiss();
            }
        });

    }

    /**
     * First link of the signing chain. It sends the first view's name and its pharmacistSign tag
     * with the current time in epoch milliseconds, and the reply comes back as
     * EXAMINE_PRESCRIPTION.
     */
    private void examineSignature() {
        HashMap<String, Object> params = new HashMap<>();
        Object tag = mAuditPharmacist1.getTag(R.id.pharmacistSign);
        // A view with no tag yet, such as one locked from the order's stored names, sends an empty
        // signature URL.
        String pharmacistSign = tag == null ? "" : tag.toString();
        String pharmacistName = mAuditPharmacist1.getText().toString();
        params.put("demandId",demand.getId());
        params.put("bizStatus", "1");
        params.put("examinePharmacist",pharmacistName);
        params.put("examinePharmacistSignTime",System.currentTimeMillis());
        params.put("examinePharmacistSignUrl", pharmacistSign);
        HttpUtil.postWithoutToken(UpdateDemandActivity.class, "EXAMINE_PRESCRIPTION",
                "https://open.medical.example/api/open/examinePrescription", params);
    }

    /**
     * Same request shape as examineSignature, built from the second view. It is called only after
     * the examine step succeeds, and its reply arrives as ALLOCATE_PRESCRIPTION.
     */
    private void allocateSignature() {
        HashMap<String, Object> params = new HashMap<>();
        Object tag = mAuditPharmacist2.getTag(R.id.pharmacistSign);
        String pharmacistSign = tag == null ? "" : tag.toString();
        String pharmacistName = mAuditPharmacist2.getText().toString();
        params.put("demandId",demand.getId());
        params.put("bizStatus", "1");
        params.put("allocatePharmacist",pharmacistName);
        params.put("allocatePharmacistSignTime",System.currentTimeMillis());
        params.put("allocatePharmacistSignUrl", pharmacistSign);
        LogUtil.e(TAG,"requestParams:" + params);
        HttpUtil.postWithoutToken(UpdateDemandActivity.class, "ALLOCATE_PRESCRIPTION",
                "https://open.medical.example/api/open/allocatePrescription", params);
    }

    /**
     * Same request shape, built from the third view. It runs only after the allocate step
     * succeeds, and its reply arrives as DISPENSE_PRESCRIPTION.
     */
    private void dispenseSignature() {
        HashMap<String, Object> params = new HashMap<>();
        Object tag = mAuditPharmacist3.getTag(R.id.pharmacistSign);
        String pharmacistSign = tag == null ? "" : tag.toString();
        String pharmacistName = mAuditPharmacist3.getText().toString();
        params.put("demandId",demand.getId());
        params.put("bizStatus", "1");
        params.put("dispensePharmacist",pharmacistName);
        params.put("dispensePharmacistSignTime",System.currentTimeMillis());
        params.put("dispensePharmacistSignUrl", pharmacistSign);
        LogUtil.e(TAG,"requestParams:" + params);
        HttpUtil.postWithoutToken(UpdateDemandActivity.class, "DISPENSE_PRESCRIPTION",
                "https://open.medical.example/api/open/dispensePrescription", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_PAY){
                finish();
            }else if (requestCode == REQUEST_ADD_PHARMACIST){
                //重新获取药师
                Map<String, Object> param = new HashMap<>();
                // This is the same list query initData sends. Its PHARMACIST_LIST reply refills
                // pharmacistItems, so the next pharmacist click shows the new entry.
                param.put("page","1");
                param.put("rows","200");
                HttpUtil.post(getClass(), "PHARMACIST_LIST",
                        "https://gateway.medical.example/hospital-agent-service/pharmacist/list", param);
            }
        }
    }

    /**
     * The order matters. Binding must come before init touches the views, init must set demand
     * before initData reads its id, and initListener must run after init so the first enabled
     * state counts names already filled from the order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_demand);
        ButterKnife.bind(this);
        init();
        initData();
        initListener();
    }

    /**
     * Confirm is enabled only while all three pharmacist names are non-empty. For example, if the
     * order already holds the first two names, confirm stays disabled until a pharmacist is signed
     * into the third view and its watcher fires.
     */
    private void initListener() {
        //根据三位复核药师是否选择来决定是否允许点击
        String pharmacist1Name = mAuditPharmacist1.getText().toString();
        String pharmacist2Name = mAuditPharmacist2.getText().toString();
        String pharmacist3Name = mAuditPharmacist3.getText().toString();
        if (TextUtils.isEmpty(pharmacist1Name) || TextUtils.isEmpty(pharmacist2Name) || TextUtils.isEmpty(pharmacist3Name)) {
            mConfirmSignature.setEnabled(false);
        }else {
            mConfirmSignature.setEnabled(true);
        }


        // The three watchers are identical, so a change in any view re-checks all three names.
        mAuditPharmacist1.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String pharmacist1Name = mAuditPharmacist1.getText().toString();
                String pharmacist2Name = mAuditPharmacist2.getText().toString();
                String pharmacist3Name = mAuditPharmacist3.getText().toString();
                if (TextUtils.isEmpty(pharmacist1Name) || TextUtils.isEmpty(pharmacist2Name) || TextUtils.isEmpty(pharmacist3Name)) {
                    mConfirmSignature.setEnabled(false);
                }else {
                    mConfirmSignature.setEnabled(true);
                }
            }
        });
        mAuditPharmacist2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String pharmacist1Name = mAuditPharmacist1.getText().toString();
                String pharmacist2Name = mAuditPharmacist2.getText().toString();
                String pharmacist3Name = mAuditPharmacist3.getText().toString();
                if (TextUtils.isEmpty(pharmacist1Name) || TextUtils.isEmpty(pharmacist2Name) || TextUtils.isEmpty(pharmacist3Name)) {
                    mConfirmSignature.setEnabled(false);
                }else {
                    mConfirmSignature.setEnabled(true);
                }
            }
        });
        mAuditPharmacist3.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String pharmacist1Name = mAuditPharmacist1.getText().toString();
                String pharmacist2Name = mAuditPharmacist2.getText().toString();
                String pharmacist3Name = mAuditPharmacist3.getText().toString();
                if (TextUtils.isEmpty(pharmacist1Name) || TextUtils.isEmpty(pharmacist2Name) || TextUtils.isEmpty(pharmacist3Name)) {
                    mConfirmSignature.setEnabled(false);
                }else {
                    mConfirmSignature.setEnabled(true);
                }
            }
        });
    }

    private void init() {
        mCommonTitle.setText("问诊管理");
        Intent intent = getIntent();

        // Any other pageType value leaves the three buttons as the layout defines them.
        String pageType = intent.getStringExtra("pageType");
        if (TextUtils.equals(pageType,"药师签字")){
            mGotoPay.setVisibility(View.GONE);
            mConfirmSignature.setVisibility(View.VISIBLE);
            mOfflineSignature.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(pageType,"去支付")){
            mGotoPay.setVisibility(View.VISIBLE);
            mConfirmSignature.setVisibility(View.GONE);
            mOfflineSignature.setVisibility(View.GONE);
        }

        demand = (Demand) intent.getSerializableExtra("demand");

        mPatientName.setText(demand.getPatientName());
        // Appending an empty string turns the age into text whatever its type, so setText never
        // receives a bare number.
        mPatientAge.setText(demand.getPatientAge() + "");
        String patientSex = demand.getPatientSex();
        // Sex codes "1" and "2" map to the male and female labels; any other value is shown
        // unchanged.
        if (TextUtils.equals(patientSex, "1")) {
            patientSex = "男";
        } else if (TextUtils.equals(patientSex, "2")) {
            patientSex = "女";
        }
        mPatientSex.setText(patientSex);

        mAuditMedicalHistory.setText(demand.getGuoMinDetail());
        mAuditDiagnose.setText(demand.getIcdName());
        mAuditAttendDoctor.setText(demand.getDoctorName());
        String pharmacistCheckName = demand.getPharmacistCheckName();
        String pharmacistAllocateName = demand.getPharmacistAllocateName();
        String pharmacistRecheckName = demand.getPharmacistRecheckName();

        LogUtil.e(TAG,"init:" + gson.toJson(demand));
        // A role already named on the order is locked: its drawables are cleared and it is
        // disabled. A locked view gets only text, with no id or sign tag.
        if (!TextUtils.isEmpty(pharmacistCheckName)){
            mAuditPharmacist1.setText(pharmacistCheckName);
            //设置不允许点击
            mAuditPharmacist1.setCompoundDrawables(null,null,null,null);
            mAuditPharmacist1.setEnabled(false);
        }
        if (!TextUtils.isEmpty(pharmacistAllocateName)){
            mAuditPharmacist2.setText(pharmacistAllocateName);
            //设置不允许点击
            mAuditPharmacist2.setCompoundDrawables(null,null,null,null);
            mAuditPharmacist2.setEnabled(false);
        }
        if (!TextUtils.isEmpty(pharmacistRecheckName)){
            mAuditPharmacist3.setText(pharmacistRecheckName);
            //设置不允许点击
            mAuditPharmacist3.setCompoundDrawables(null,null,null,null);
            mAuditPharmacist3.setEnabled(false);
        }

    }

    /**
     * Sends two independent requests whose replies may come back in either order. The loading
     * indicator belongs to the list request; the DEMAND_GET case does not close it.
     */
    private void initData() {
        //获取问诊订单详情
        Map<String, Object> params = new HashMap<>();
        params.put("id", demand.getId());
        HttpUtil.post(getClass(), "DEMAND_GET",
                "https://gateway.medical.example/hospital-agent-service/demand/get", params);
        //获取药师信息
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("page","1");
        param.put("rows","200");
        HttpUtil.post(getClass(), "PHARMACIST_LIST",
                "https://gateway.medical.example/hospital-agent-service/pharmacist/list", param);
    }

    /**
     * Events reach every subscriber, so replies meant for another screen class are dropped first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        if (getClass() != event.getClazz()) {
            return;
        }
        String name = event.getName();
        String json = event.getData().toString();


        switch (name) {
            case "DEMAND_GET":
                handleDemandGet(json);
                break;
            case "PHARMACIST_LIST":
                // Only the list, finish and edit replies and unknown names close the loading
                // indicator here. The three signing steps leave it open because a success starts
                // the next request.
                closeLoading();
                handlePharmacistList(json);
                break;
            // Upload replies for this class are ignored; signature uploads report through
            // ImageUtil's callback instead.
            case "IMAGE_UPLOAD_AUTOGRAPH":
                break;
            case "DEMAND_FINISH":
                closeLoading();
                handleDemandFinish(json);
                break;
            case "EXAMINE_PRESCRIPTION":
                handleExaminePrescription(json);
                break;
            case "ALLOCATE_PRESCRIPTION":
                handleAllocatePrescription(json);
                break;
            case "DISPENSE_PRESCRIPTION":
                handleDispensePrescription(json);
                break;
            case "DEMAND_EDIT":
                closeLoading();
                handleDemandEdit(json);
                break;
            default:
                closeLoading();
                break;
        }
    }

    /**
     * The overlay is updated only while a sign dialog has been built. The stored flag covers
     * dialogs built later.
     */
    @Override
    public void onNetworkStatusChange(boolean isConnected) {
        available = isConnected;
        if (dialog != null && networkDisable != null) {
            networkDisable.setVisibility(isConnected?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Returning true consumes every touch before any view sees it, which blocks the whole screen
     * while canTouch is false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canTouch){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleDemandEdit(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject head = jsonObject.optJSONObject("head");

            String respStatus = head.optString("respStatus");
            // On success, touches are frozen and the screen closes 3000 ms later. On failure,
            // touches stay enabled and respDesc is shown.
            if (TextUtils.equals(respStatus, "0")) {
                //提示药师签名信息编辑成功
                showToast("药师电子签名正在合成中，预计需要1分钟");
                canTouch = false;
                //3秒后关闭当前页面
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);

            }else {
                showToast(head.optString("respDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second link of the signing chain: confirm sends the examine request, its reply triggers
     * allocate, that reply triggers dispense, and that reply triggers the order edit. Each step
     * starts only when the previous one succeeded; a refused step stops the chain.
     */
    private void handleExaminePrescription(String json) {
        if (!signStepFailed(json)) {
            allocateSignature();
        }
    }

    private void handleAllocatePrescription(String json) {
        if (!signStepFailed(json)) {
            dispenseSignature();
        }
    }
    private void handleDispensePrescription(String json) {
        if (!signStepFailed(json)) {
            editDemand();
        }
    }

    /**
     * Only respStatus "0" lets the chain go on. Otherwise the loading closes and the reason shows,
     * and the order is not edited.
     */
    private boolean signStepFailed(String json) {
        // Used when the reply can't be parsed, has no head object, or has a head without respDesc.
        // Any of these counts as a failed step.
        String desc = "签字失败";
        try {
            JSONObject head = new JSONObject(json).getJSONObject("head");
            if (TextUtils.equals(head.optString("respStatus"), "0")) {
                return false;
            }
            desc = head.optString("respDesc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        closeLoading();
        showToast(desc);
        return true;
    }

    /**
     * Last link of the chain. It copies the three view names onto the order, sets bizStatus to
     * RECHECK_OK, and sends the whole object; the reply arrives as DEMAND_EDIT.
     */
    private void editDemand() {
        //发药药师签字之后编辑更新问诊订单信息
        String pharmacist1Name = mAuditPharmacist1.getText().toString();
        String pharmacist2Name = mAuditPharmacist2.getText().toString();
        String pharmacist3Name = mAuditPharmacist3.getText().toString();
        demand.setBizStatus("RECHECK_OK");
        demand.setPharmacistCheckName(pharmacist1Name);
        demand.setPharmacistAllocateName(pharmacist2Name);
        demand.setPharmacistRecheckName(pharmacist3Name);

        HttpUtil.editDemand(getClass(), "DEMAND_EDIT",
                "https://gateway.medical.example/hospital-agent-service/demand/edit", demand);
    }

    private void handleDemandFinish(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject head = jsonObject.optJSONObject("head");
            String respStatus = head.optString("respStatus");
            // On success, the tick toast is shown and the screen closes at once. A refusal is only
            // logged, so the user just sees the loading indicator close.
            if (TextUtils.equals(respStatus, "0")) {
                //展示自定义提示信息
                View view = LayoutInflater.from(this).inflate(R.layout.toast_tick, null);
                showCustomToast(view);
                //提示完成之后返回上一级页面
                finish();
            }else {
                LogUtil.e(TAG,"handleDemandFinish:" + json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsed with gson into PharmacistList. A non-"0" respStatus or null rows leaves the list as
     * it was. Clearing and adding keep the same list instance, which is the one the choice adapter
     * holds.
     */
    private void handlePharmacistList(String json) {

        LogUtil.e(TAG,"handlePharmacistList:" + json);
        PharmacistList pharmacistList = gson.fromJson(json, PharmacistList.class);
        Head head = pharmacistList.getHead();
        String respStatus = head.getRespStatus();
        if (!TextUtils.equals(respStatus, "0")) {
            return;
        }
        PharmacistListData data = pharmacistList.getData();
        List<Pharmacist> rows = data.getRows();
        if (rows != null) {
            pharmacistItems.clear();
            pharmacistItems.addAll(rows);
        }
    }

    private void handleDemandGet(String json) {
        LogUtil.e(TAG,"handleDemand:" + json);
        DemandOrder demandOrder = gson.fromJson(json, DemandOrder.class);
        // An error reply carries no order, and the one passed in the intent stays.
        if (demandOrder.getData() == null) {
            return;
        }
        demand = demandOrder.getData();
        List<Drug> drugList = demand.getDrugList();
        // A missing or empty drug list leaves the recycler without an adapter, so no drugs are
        // shown.
        if (drugList != null && !drugList.isEmpty()) {
            DrugDetailAdapter adapter = new DrugDetailAdapter(this, drugList);
            mDrugRecyclerView.setLayoutManager(new NoScrollLayoutManager(this));
            mDrugRecyclerView.setAdapter(adapter);
        }
    }



    /**
     * Inflates a fresh choice layout each time. The first call creates the dialog around it; later
     * calls swap it in and show the dialog only if it is hidden. The slide-in animation runs only
     * when the dialog actually appears, so returning from the sign screen while it is showing just
     * swaps the content.
     */
    private void showChoicePharmacistDialog(TextView pharmacistView, ImageView pharmacistImageView) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_audit_choice_pharmacist, null);
        View choicePharmacist = view.findViewById(R.id.choice_pharmacist);

        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, view);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            choicePharmacist.clearAnimation();
            choicePharmacist.setAnimation(anim);
        } else {
            dialog.setContentView(view);
            if (!dialog.isShowing()) {
                dialog.show();
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
                choicePharmacist.clearAnimation();
                choicePharmacist.setAnimation(anim);
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.choice_pharmacist_recyclerView);
        // The grid has four columns, and each item's width grows with its name length: over 14
        // characters takes 4 columns, 10 to 14 takes 3, 5 to 9 takes 2, and 4 or fewer takes 1.
        // For example, a 6-character name spans 2 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String content = pharmacistItems.get(position).getPharmacistName();
                int length = content.length();
                if (length>14){
                    return 4;
                }
                if (length>9){
                    return 3;
                }
                if (length>4){
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAdapter simpleItemAdapter = new SimpleItemAdapter(this, pharmacistItems);

        recyclerView.setAdapter(simpleItemAdapter);

        //取消
        view.findViewById(R.id.choice_pharmacist_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only after the slide-out animation ends, so the panel
                // visibly leaves first.
                Animation anim = AnimationUtils.loadAnimation(UpdateDemandActivity.this, R.anim.bottom_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                choicePharmacist.clearAnimation();
                choicePharmacist.startAnimation(anim);
            }
        });
        //添加药师
        view.findViewById(R.id.choice_pharmacist_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateDemandActivity.this,AddPharmacistActivity.class);
                // The add screen's result reloads the list through onActivityResult.
                startActivityForResult(intent,REQUEST_ADD_PHARMACIST);
                dialog.dismiss();
                choicePharmacist.clearAnimation();
            }
        });

        simpleItemAdapter.setOnItemClickListener(new SimpleItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                Pharmacist pharmacist = pharmacistItems.get(position);
                //复核药师 不可以选择审核药师和发药药师
                String currentPharmacistId = pharmacist.getId();
                // The second view's pharmacist may not match either of the other two, while the
                // first and third may be the same person. For example, if X is in the second view,
                // choosing X for the first view shows the toast and stops.
                int pharmacistViewId = pharmacistView.getId();
                if (pharmacistViewId == R.id.audit_pharmacist1 || pharmacistViewId == R.id.audit_pharmacist3) {
                    //复核药师
                    Object tag = mAuditPharmacist2.getTag(R.id.pharmacistId);
                    // String.valueOf turns an unset tag into "null", so an empty role never blocks
                    // a choice unless a pharmacist's id equals that text.
                    if (TextUtils.equals(currentPharmacistId, String.valueOf(tag))) {
                        showToast("复核药师不能与审核药师、发药药师相同");
                        return;
                    }
                } else if (pharmacistViewId == R.id.audit_pharmacist2) {
                    //审核药师
                    Object tag1 = mAuditPharmacist1.getTag(R.id.pharmacistId);
                    //发药药师
                    Object tag3 = mAuditPharmacist3.getTag(R.id.pharmacistId);
                    if (TextUtils.equals(currentPharmacistId, String.valueOf(tag1)) || TextUtils.equals(currentPharmacistId, String.valueOf(tag3))) {
                        showToast("复核药师不能与审核药师、发药药师相同");
                        return;
                    }
                }

                showSignDialog(pharmacistView,pharmacistImageView,pharmacist);
            }
        });

    }

    /**
     * Reuses the shared dialog and swaps in the sign layout for one pharmacist. The commit button
     * works in two modes, chosen by whether the stored signature image is visible. Both modes end
     * by writing the name, id and signature URL onto the target view, and that is what the signing
     * requests later send.
     */
    private void showSignDialog(TextView pharmacistView,ImageView pharmacistImageView,Pharmacist pharmacist) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_audit_sign, null);
        dialog.setContentView(view);

        View auditSign = view.findViewById(R.id.audit_sign);
        ProgressBar progress = view.findViewById(R.id.audit_progress);
        TextView noSignatureTips = view.findViewById(R.id.no_signature_tips);
        TextView signClear = view.findViewById(R.id.sign_clear);
        TextView signCommit = view.findViewById(R.id.sign_commit);
        ImageView signatureOld = view.findViewById(R.id.signature_old);
        SignatureView signatureView = view.findViewById(R.id.signature_view);
        signatureView.setPenSize(20);
        // Reassigned here so later network changes toggle this layout's overlay and not one from
        // an earlier dialog.
        networkDisable = view.findViewById(R.id.network_disable);
        networkDisable.setVisibility(available?View.GONE:View.VISIBLE);

        String pharmacistSignUrl = pharmacist.getPharmacistSignUrl();

        if (TextUtils.isEmpty(pharmacistSignUrl)) {
            //显示暂无签名
            noSignatureTips.setVisibility(View.VISIBLE);
            signClear.setText("清除");
            signCommit.setText("保存签名");
        } else {
            //显示已有签名
            signatureOld.setVisibility(View.VISIBLE);
            signClear.setText("重新签名");
            signCommit.setText("使用上方签名");
            progress.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(pharmacistSignUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide go on with its normal
                            // handling; the listener only hides the progress bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(signatureOld);
        }

        //返回上一级
        view.findViewById(R.id.sing_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新选择药师
                showChoicePharmacistDialog(pharmacistView,pharmacistImageView);
            }
        });

        //关闭
        view.findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(UpdateDemandActivity.this, R.anim.bottom_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                auditSign.clearAnimation();
                auditSign.startAnimation(anim);
            }
        });

        //清除
        signClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示暂无签名
                signatureOld.setVisibility(View.GONE);
                signClear.setText("清除");
                signCommit.setText("保存签名");
                //执行下面签字清除
                if (!signatureView.isBitmapEmpty()){
                    signatureView.clearCanvas();
                }
            }
        });
        //保存签名
        signCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuse mode sends the pharmacist's stored URL as the signature. Setting the text
                // fires the watchers that re-check whether confirm can be enabled.
                if (signatureOld.getVisibility() == View.VISIBLE) {
                    //使用上方签名
                    Glide.with(UpdateDemandActivity.this).load(pharmacist.getPharmacistSignUrl()).into(pharmacistImageView);
                    pharmacistView.setText(pharmacist.getPharmacistName());
                    pharmacistView.setTag(R.id.pharmacistId, pharmacist.getId());
                    pharmacistView.setTag(R.id.pharmacistSign, pharmacist.getPharmacistSignUrl());
                    dialog.dismiss();
                } else {
                    //保存签字
                    if (signatureView.isBitmapEmpty()) {
                        //当前画布无签字
                        return;
                    }
                    //提交签名
                    Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                    //保存图片
                    File file = ImageUtil.saveImage(UpdateDemandActivity.this, signatureBitmap);
                    //压缩图片
                    ImageUtil.compress(UpdateDemandActivity.this, file, new ImageUtil.CompressCallback() {
                        @Override
                        public void onSuccess(File compressFile) {
                            //上传图片
                            ImageUtil.uploadImage("https://gateway.medical.example/hospital-basicdata-service/files-open/upload",
                                    compressFile.getAbsolutePath(), new ImageUtil.UploadCallback() {
                                @Override
                                public void onStart() {
                                    // The loading indicator covers only the upload and is closed
                                    // in onComplete.
                                    showLoading();
                                }

                                @Override
                                public void onComplete(String respUrl, String respDesc) {
                                    closeLoading();
                                    LogUtil.e(TAG,"onComplete:respUrl>>" + respUrl + "    respDesc>>" + respDesc);
                                    //使用下面签名
                                    Glide.with(UpdateDemandActivity.this).load(respUrl).into(pharmacistImageView);
                                    pharmacistView.setText(pharmacist.getPharmacistName());
                                    pharmacistView.setTag(R.id.pharmacistId, pharmacist.getId());
                                    pharmacistView.setTag(R.id.pharmacistSign, respUrl);
                                    dialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
            }
        });
    }


}
