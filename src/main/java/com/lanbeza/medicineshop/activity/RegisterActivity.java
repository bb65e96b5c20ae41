/*
 * Runs a patient registration form that gathers patient details, a prescription photo, a
 * pre-diagnosis and up to five drugs, then posts them as a consultation demand. Patient data comes
 * from a lookup by ID card number (online) or from the offline fields. Server replies arrive as
 * events filtered by this class and routed by name in onEvent. A photo goes from camera or album
 * through compression to a background upload, and the returned URL is stored as the image view's
 * tag. Every input rechecks setInterrogationBtnState, so the submit button is enabled only when
 * all required inputs are present.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.DateAdapter;
import com.lanbeza.medicineshop.adapter.PastDrugAdapter;
import com.lanbeza.medicineshop.bean.DateEntity;
import com.lanbeza.medicineshop.bean.DictionaryIcd;
import com.lanbeza.medicineshop.bean.Drug2;
import com.lanbeza.medicineshop.bean.Head;
import com.lanbeza.medicineshop.bean.Patient;
import com.lanbeza.medicineshop.bean.PatientData;
import com.lanbeza.medicineshop.event.Event;
import com.lanbeza.medicineshop.network.HttpUtil;
import com.lanbeza.medicineshop.utils.DatePikerUtil;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.PermissionUtil;
import com.lanbeza.medicineshop.utils.SpUtil;
import com.lanbeza.medicineshop.utils.StampUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;
import com.lanbeza.medicineshop.view.NoScrollGridLayoutManager;
import com.lanbeza.medicineshop.view.NoScrollLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; REQUEST_CROP
     * is issued only by cropImage.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_DIAGNOSE = 4;
    private static final int REQUEST_ADD_DRUG = 5;
    private static final int REQUEST_EDIT_DRUG = 6;
    /**
     * MIME filter shared by the album chooser and the crop intent.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before it, so init
     * and initListener must run after binding.
     */
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.register_name)
    TextView mRegisterName;
    @BindView(R.id.register_age)
    TextView mRegisterAge;
    @BindView(R.id.register_sex)
    TextView mRegisterSex;
    @BindView(R.id.register_date)
    TextView mRegisterDate;
    @BindView(R.id.register_delete)
    ImageView mRegisterDelete;
    @BindView(R.id.register_name_offline)
    EditText mRegisterNameOffline;
    @BindView(R.id.register_birthday)
    TextView mRegisterBirthday;
    @BindView(R.id.register_sex_group)
    RadioGroup mRegisterSexGroup;
    @BindView(R.id.register_birthday_age)
    TextView mRegisterBirthdayAge;
    @BindView(R.id.register_phone)
    EditText mRegisterPhone;
    @BindView(R.id.register_address)
    EditText mRegisterAddress;
    @BindView(R.id.register_telephone)
    EditText mRegisterTelephone;
    /**
     * The tag of this view holds the uploaded prescription URL, or null while none is uploaded. It
     * is both a gate in setInterrogationBtnState and the value addDemand sends as
     * firstPrescriptionUrl.
     */
    @BindView(R.id.register_selector_img)
    ImageView mRegisterSelectorImg;
    @BindView(R.id.register_pre_diagnose)
    TextView mRegisterPreDiagnose;
    @BindView(R.id.register_recyclerView)
    RecyclerView mRegisterRecyclerView;
    @BindView(R.id.register_offline_layout)
    LinearLayout mRegisterOfflineLayout;
    @BindView(R.id.register_online_layout)
    LinearLayout mRegisterOnlineLayout;
    @BindView(R.id.register_complaint_num)
    TextView mRegisterComplaintNum;
    @BindView(R.id.register_no_drug)
    TextView mRegisterNoDrug;
    /**
     * Visible from the end of compression until the upload answers on the UI thread.
     */
    @BindView(R.id.uploadProgress)
    ProgressBar mUploadProgress;
    @BindView(R.id.register_video_interrogation)
    TextView mRegisterVideoInterrogation;
    @BindView(R.id.register_guoMinDetail)
    EditText mRegisterGuoMinDetail;
    @BindView(R.id.register_Chief_complaint)
    EditText mRegisterChiefComplaint;
    @BindView(R.id.register_birthday_selector)
    LinearLayout mRegisterBirthdaySelector;
    @BindView(R.id.register_add_drug)
    TextView mRegisterAddDrug;

    /**
     * Last birth date picked in selectorBirthday, with the month stored zero-based as Calendar
     * expects. The value -1 means nothing has been picked yet, and the picker then opens at
     * 2000-01-01.
     */
    private int birthYear = -1, birthMonth = -1, birthDay = -1;
    /**
     * Read from the launching intent. It decides which patient layout is shown, which fields
     * setInterrogationBtnState requires and which branch addDemand uses.
     */
    private boolean isOffline;
    private DateAdapter dateAdapter;
    /**
     * Drugs chosen for the demand. They are capped at five by onClick, and onActivityResult keeps
     * their ids unique. The same list backs pastDrugAdapter, so each change must be followed by
     * notifyDataSetChanged for MyDataObserver to refresh the hint and the button.
     */
    private List<Drug2> pastDrugItems;
    private PastDrugAdapter pastDrugAdapter;
    /**
     * Set only from the REQUEST_DIAGNOSE result; addDemand reads its code and name.
     */
    private DictionaryIcd dictionaryIcd;
    /**
     * Target of the camera capture or of the album image re-encoded as JPEG. Each camera or album
     * pick replaces it with a new empty file.
     */
    private File mImageFile;
    /**
     * Value 0 means a text consultation (sent as WORD; success returns to the main screen). Any
     * other value means video, and success goes on to request a signature.
     */
    private int interrogationMode;
    private MyDataObserver myDataObserver;
    /**
     * selectDateEntity is the date shown in mRegisterDate and highlighted in the calendar.
     * dateEntity is a copy whose year and month page through the dialog. mDateItems holds the
     * cells of the month on show.
     */
    private DateEntity selectDateEntity;
    private List<DateEntity> mDateItems;
    private DateEntity dateEntity;
    /**
     * Id of the demand just created, kept so startVideo can cut a room id from it.
     */
    private String demandId;
    /**
     * Filled by a successful patient lookup. It stays null otherwise, which keeps the online
     * submit button disabled.
     */
    private PatientData patientData;

    /**
     * One handler for every bound clickable view, dispatched by view id.
     */
    @OnClick({R.id.common_back, R.id.register_date, R.id.register_selector_img, R.id.register_delete,
            R.id.register_add_drug, R.id.register_pre_diagnose, R.id.register_video_interrogation,
            R.id.register_birthday_selector})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.register_delete:
                // Loading an empty string through Glide clears the preview. Clearing the tag drops
                // the uploaded URL, so the recheck then disables the button.
                Glide.with(this).load("").into(mRegisterSelectorImg);
                mRegisterSelectorImg.setTag(null);
                mRegisterDelete.setVisibility(View.GONE);
                setInterrogationBtnState();
                break;
            case R.id.register_date:
                showDatePicker();
                break;
            case R.id.register_birthday_selector:
                hideSoftKeyboard(this);
                selectorBirthday();
                break;
            case R.id.register_selector_img:
                showSelectorImgDialog();
                break;
            case R.id.register_pre_diagnose:
                Intent intent = new Intent(this, DiagnoseQueryActivity.class);
                startActivityForResult(intent, REQUEST_DIAGNOSE);
                break;
            case R.id.register_add_drug:
                // The five-drug limit is checked before the picker opens; the REQUEST_ADD_DRUG
                // result does not recount.
                if (pastDrugItems.size() < 5) {
                    intent = new Intent(this, AddDrugActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_DRUG);
                } else {
                    showToast("药品种类已到达上限\n最多可添加5种药品");
                }
                break;
            case R.id.register_video_interrogation:
                // The loading indicator is closed in onEvent when any reply for this class
                // arrives, whether it reports success or failure.
                showLoading();
                addDemand();
                break;
        }
    }

    /**
     * Hides the keyboard for the focused view and does nothing when no view has focus. It runs
     * before the birthday picker so the keyboard does not cover the wheels.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the request map from the form and posts it; the reply returns as a DEMAND_ADD event
     * handled by handleDemandAdd. It relies on the button gating, which guarantees an uploaded
     * photo tag, a pre-diagnosis and, offline, a checked sex button.
     */
    private void addDemand() {
        String chiefComplaint = mRegisterChiefComplaint.getText().toString().trim();
        String guoMinDetail = mRegisterGuoMinDetail.getText().toString().trim();
        // String.valueOf turns the tag set by uploadFile into the URL string.
        String prescriptionUrl = String.valueOf(mRegisterSelectorImg.getTag());
        String date = mRegisterDate.getText().toString().trim();
        // The date text is in the zero-padded year-month-day form written by init and the calendar
        // dialog, and it is converted to a stamp for issueDate.
        long stamp = StampUtil.dateToStamp(date);
        String pharmacyName = SpUtil.getString("nickName");

        Map<String, Object> demandParam = new HashMap<>();
        if (isOffline) {
            // The checked radio button is looked up by its id, and its visible text is sent as the
            // sex.
            RadioButton radioButton = mRegisterSexGroup.findViewById(mRegisterSexGroup.getCheckedRadioButtonId());
            String patientName = mRegisterNameOffline.getText().toString();
            String patientSex = radioButton.getText().toString();
            String patientBirthday = mRegisterBirthday.getText().toString();
            String patientPhone = mRegisterPhone.getText().toString().trim();
            String patientAddress = mRegisterAddress.getText().toString();
            String patientTelephone = mRegisterTelephone.getText().toString().trim();
            demandParam.put("patientBirthday", patientBirthday);
            demandParam.put("patientName", patientName);
            demandParam.put("patientSex", patientSex);
            demandParam.put("patientTel", patientTelephone);
            demandParam.put("patientPhone", patientPhone);
            demandParam.put("agentId", SpUtil.getString("userId"));
            demandParam.put("patientAddress", patientAddress);
        } else {
            demandParam.put("patientIdCardNo", patientData.getIdCardNo());
            // An age below 1, such as 0 for an infant, is sent as 1, the same floor the birthday
            // picker uses for display.
            demandParam.put("patientAge", patientData.getAge() < 1 ? 1 : patientData.getAge());
            demandParam.put("patientBirthday", patientData.getBirthday());
            demandParam.put("patientId", patientData.getId());
            demandParam.put("patientName", patientData.getRealName());
            // Gender code "1" maps to the first label; any other value, including null, maps to
            // the second.
            demandParam.put("patientSex", TextUtils.equals(patientData.getGender(), "1") ? "男" : "女");
            demandParam.put("patientTel", patientData.getTelephone());
            demandParam.put("patientPhone", patientData.getPhone());
            demandParam.put("agentId", patientData.getAgentId());
            demandParam.put("patientAddress", patientData.getAddress());
        }
        demandParam.put("chiefComplaint", chiefComplaint);
        demandParam.put("departCode", "02");
        demandParam.put("departName", "全科医疗科");
        demandParam.put("firstPrescriptionUrl", prescriptionUrl);
        demandParam.put("guoMinDetail", guoMinDetail);
        demandParam.put("icdCode", dictionaryIcd.getIcdCode());
        demandParam.put("icdName", dictionaryIcd.getIcdName());
        demandParam.put("issueDate", stamp);
        // The key is sent with a null value rather than left out.
        demandParam.put("medicalHistory", null);
        demandParam.put("payType", "自费");
        demandParam.put("pharmacyName", pharmacyName);
        // Mode 0 gives "WORD"; any other mode, for example 1, gives "VIDEO".
        demandParam.put("demandType", interrogationMode == 0 ? "WORD" : "VIDEO");

        List<Object> drugs = new ArrayList<>();
        // The list is put into the map before it is filled; the map holds the same reference, so
        // the drug maps added below appear in the request.
        demandParam.put("drugList", drugs);
        for (int i = 0; i < pastDrugItems.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            drugs.add(map);
            Drug2 drug = pastDrugItems.get(i);
            map.put("registrationNumber", drug.getRegistrationNumber());
            map.put("commonName", drug.getCommonName());
            map.put("dosage", drug.getDosage());
            map.put("manufacturerCn", drug.getManufacturerCn());
            map.put("productNameCn", drug.getProductNameCn());
            map.put("specification", drug.getSpecification());
            map.put("unit", drug.getUnit());
            map.put("id", drug.getId());
            map.put("price", drug.getPrice());
            map.put("saleTotal", drug.getSaleTotal());
            map.put("saleUnit", drug.getSaleUnit());
            map.put("usageDays", drug.getUsageDays());
            map.put("usageFrequencyCount", drug.getUsageFrequencyCount());
            map.put("usageFrequencyUnit", drug.getUsageFrequencyUnit());
            map.put("usageMethod", drug.getUsageMethod());
            map.put("usagePerUseCount", drug.getUsagePerUseCount());
            map.put("usagePerUseUnit", drug.getUsagePerUseUnit());
        }
        // The full request is logged as JSON before posting.
        LogUtil.e(TAG, "demandParam:" + gson.toJson(demandParam));

        String demandAddUrl = "https://gateway.medical-platform.example/hospital-agent-service/demand/add";
        // The reply is tagged with this class and the name DEMAND_ADD so that onEvent can pick it
        // out and route it.
        HttpUtil.post(RegisterActivity.class, "DEMAND_ADD", demandAddUrl, demandParam);
    }

    /**
     * Shows a seven-column month grid in a dialog. The paging buttons move dateEntity by one
     * month, refill mDateItems in place and notify the adapter. Tapping a cell makes it the
     * selection and writes the padded date into mRegisterDate, whose watcher rechecks the button.
     */
    private void showDatePicker() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_date_picker, null);
        TextView dataTitle = inflate.findViewById(R.id.date_title);
        Dialog dialog = DialogUtil.showDialog(this, inflate);

        RecyclerView recyclerView = inflate.findViewById(R.id.date_recyclerView);
        // One column per weekday; DatePikerUtil uses firstDayOfWeek to place day 1 in the first
        // row.
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(this, 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        mDateItems = new ArrayList<>();
        // The dialog pages through a copy, so moving between months does not change the selected
        // date.
        dateEntity = new DateEntity(selectDateEntity.getYear(), selectDateEntity.getMonth(), selectDateEntity.getDay(), false);
        //该函数是得到该月第一天的星期
        int firstDayOfWeek = DatePikerUtil.getDayOfWeek(dateEntity.getYear() + "-" + dateEntity.getMonth() + "-1");
        dataTitle.setText(dateEntity.getYear() + "年" + dateEntity.getMonth() + "月");
        //给显示的日期赋值
        DatePikerUtil.setDateItems(mDateItems, dateEntity, firstDayOfWeek, selectDateEntity);
        recyclerView.setAdapter(dateAdapter = new DateAdapter(this, mDateItems));

        inflate.findViewById(R.id.date_month_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = dateEntity.getYear();
                int month = dateEntity.getMonth();
                // Month 1 minus 1 gives 0, which wraps to month 12 of the previous year.
                month -= 1;
                if (month < 1) {
                    year -= 1;
                    month = 12;
                }
                dateEntity.setYear(year);
                dateEntity.setMonth(month);

                dataTitle.setText(dateEntity.getYear() + "年" + dateEntity.getMonth() + "月");

                int firstDayOfWeek = DatePikerUtil.getDayOfWeek(dateEntity.getYear() + "-" + dateEntity.getMonth() + "-1");
                // setDateItems refills the same list the adapter holds, so notifyDataSetChanged is
                // enough. A new list object would not reach the adapter.
                DatePikerUtil.setDateItems(mDateItems, dateEntity, firstDayOfWeek, selectDateEntity);
                dateAdapter.notifyDataSetChanged();
            }
        });

        inflate.findViewById(R.id.date_month_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = dateEntity.getYear();
                int month = dateEntity.getMonth();
                month += 1;
                // Month 12 plus 1 gives 13, which wraps to month 1 of the next year.
                if (month > 12) {
                    year += 1;
                    month = 1;
                }
                dateEntity.setYear(year);
                dateEntity.setMonth(month);
                dataTitle.setText(dateEntity.getYear() + "年" + dateEntity.getMonth() + "月");

                int firstDayOfWeek = DatePikerUtil.getDayOfWeek(dateEntity.getYear() + "-" + dateEntity.getMonth() + "-1");
                DatePikerUtil.setDateItems(mDateItems, dateEntity, firstDayOfWeek, selectDateEntity);
                dateAdapter.notifyDataSetChanged();
            }
        });

        dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped cell becomes the selection, so the dialog opens at that cell's month
                // the next time.
                selectDateEntity = mDateItems.get(position);
                int year = selectDateEntity.getYear();
                int month = selectDateEntity.getMonth();
                int day = selectDateEntity.getDay();
                // Month and day are padded to two digits, so month 3 and day 7 are written as 03
                // and 07.
                mRegisterDate.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
                dialog.dismiss();
            }
        });

        // A click on the dialog's root view, outside the handled children, closes it without
        // changing the date.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a bottom sheet with camera, album and cancel choices that slides in with bottom_in.
     * Camera and album close it at once. Cancel plays bottom_out first and dismisses only in
     * onAnimationEnd, because an earlier dismiss would cut the slide-out short.
     */
    private void showSelectorImgDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_selector_img, null);
        Dialog dialog = DialogUtil.showDialog(this, inflate);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        View selectorImg = inflate.findViewById(R.id.selector_img);
        selectorImg.clearAnimation();
        selectorImg.setAnimation(animation);

        inflate.findViewById(R.id.selector_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCamera();
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.selector_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAlbum();
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.selector_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.bottom_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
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

                selectorImg.clearAnimation();
                selectorImg.startAnimation(animation);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the form unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera wrote the full photo into mImageFile through EXTRA_OUTPUT, so data is
                // not read here.
                compressImage(mImageFile);
                break;
            case REQUEST_ALBUM:
                Uri uri = data.getData();
                // The album image is first decoded and re-encoded as JPEG into mImageFile. It is
                // compressed only when that copy succeeded.
                if (convertImage(uri)) {
                    compressImage(mImageFile);
                }
                break;
            case REQUEST_CROP:
                // The crop was asked to write its output back to the same URI, so mImageFile now
                // holds the cropped image.
                mRegisterSelectorImg.setImageURI(getUriFromFile(mImageFile));
                Drawable drawable = mRegisterSelectorImg.getDrawable();
                if (drawable != null) {
                    mRegisterDelete.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_DIAGNOSE:
                // Setting the pre-diagnosis text fires its watcher, which rechecks the button.
                dictionaryIcd = (DictionaryIcd) data.getSerializableExtra("dictionaryIcd");
                mRegisterPreDiagnose.setText(dictionaryIcd.getIcdName());
                break;
            case REQUEST_ADD_DRUG:
                Drug2 drug = (Drug2) data.getSerializableExtra("drug");
                //判断是否超出费用
                float drugPriceTotal = Float.parseFloat(drug.getPrice());
                for (int i = 0; i < pastDrugItems.size(); i++) {
                    Drug2 drug1 = pastDrugItems.get(i);
                    // A drug whose id is already listed is refused at once, leaving the list
                    // unchanged.
                    if (TextUtils.equals(drug1.getId(), drug.getId())) {
                        showToast("药品已存在");
                        return;
                    }
                    drugPriceTotal += Float.parseFloat(drug1.getPrice());
                }
                if (drugPriceTotal > 5000) {
                    showToast("药品总金额过大");
                    return;
                }
                if (drugPriceTotal > 4000) {
                    showToast("药品总金额过大");
                }
                // notifyDataSetChanged reaches MyDataObserver, which hides the empty hint and
                // rechecks the button.
                pastDrugItems.add(drug);
                pastDrugAdapter.notifyDataSetChanged();
                break;
            case REQUEST_EDIT_DRUG:
                // The old entry with the same id is removed and the edited one is appended unless
                // the extra "del" is true. An edited drug therefore moves to the end of the list.
                drug = (Drug2) data.getSerializableExtra("drug");
                String id = drug.getId();
                for (int i = 0; i < pastDrugItems.size(); i++) {
                    Drug2 drug1 = pastDrugItems.get(i);
                    if (TextUtils.equals(id, drug1.getId())) {
                        pastDrugItems.remove(drug1);
                        break;
                    }
                }
                if (!data.getBooleanExtra("del", false)) {
                    pastDrugItems.add(drug);
                }
                pastDrugAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Luban skips files under 500 KB and filters out empty paths and GIFs. On success it shows the
     * compressed file, resets the upload state and starts uploadFile. On error it only logs, so
     * the form keeps its earlier state.
     */
    private void compressImage(File imageFile) {
        Luban.with(this)
                .load(imageFile)
                .ignoreBy(500)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Only logged; the preview and the upload start in onSuccess.
                        LogUtil.e(TAG, "onStart:");
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e(TAG, "onSuccess");
                        Glide.with(RegisterActivity.this)
                                .load(file)
                                .into(mRegisterSelectorImg);
                        // The preview shows as soon as compression ends. The tag, which lets the
                        // form be sent, is set only after the upload answers, so an earlier
                        // photo's URL is dropped now.
                        mRegisterSelectorImg.setTag(null);
                        setInterrogationBtnState();
                        mRegisterDelete.setVisibility(View.VISIBLE);
                        mUploadProgress.setVisibility(View.VISIBLE);

                        uploadFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError:" + e);
                    }
                }).launch();
    }

    /**
     * Runs the blocking upload on a new thread, then moves back to the UI thread to touch the
     * views. A reply whose head.respStatus is "0" supplies data.url, which becomes the image tag.
     */
    private void uploadFile(File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token saved through SpUtil is sent as a query parameter on the upload URL.
                String token = SpUtil.getString("token");
                String url = "https://gateway.medical-platform.example/hospital-basicdata-service/files-open/upload?token=" + token;
                String result = HttpUtil.uploadImage(url, file);

                LogUtil.e(TAG, "result:" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUploadProgress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject head = jsonObject.optJSONObject("head");
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Any status other than "0" counts as a failure and leaves the tag
                            // null.
                            if (TextUtils.equals(head.optString("respStatus"), "0")) {
                                String imgUrl = data.optString("url");
                                mRegisterSelectorImg.setTag(imgUrl);
                            } else {
                                showToast("图片上传失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("图片上传失败");
                        } finally {
                            // This runs after success, a failure status or a parse error alike. A
                            // still-null tag means no usable URL, so the preview is cleared and
                            // the delete icon hidden; the button is rechecked in every case.
                            if (mRegisterSelectorImg.getTag() == null) {
                                mRegisterSelectorImg.setImageURI(null);
                                mRegisterDelete.setVisibility(View.GONE);
                            }
                            setInterrogationBtnState();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Opens a wheel picker for the birth date that starts at the previous pick or at 2000-01-01.
     * Picking writes the padded date and an age, and stores the zero-based month so the picker
     * reopens on the same day.
     */
    private void selectorBirthday() {
        Calendar startDate = Calendar.getInstance();
        // Births can be picked from 1900 up to the current moment (endDate).
        startDate.set(1900, Calendar.JANUARY, 1);
        final Calendar endDate = Calendar.getInstance();

        //时间选择器
        Calendar selectDate = Calendar.getInstance();
        if (birthYear != -1) {
            selectDate.set(birthYear, birthMonth, birthDay);
        } else {
            selectDate.set(2000, Calendar.JANUARY, 1);
        }

        // The listener runs only when the user confirms; cancelling leaves the fields and the
        // stored date as they were.
        TimePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar pickedDate = Calendar.getInstance();
                pickedDate.setTime(date);

                int year = pickedDate.get(Calendar.YEAR);
                int month = pickedDate.get(Calendar.MONTH) + 1;
                int day = pickedDate.get(Calendar.DAY_OF_MONTH);
                int endYear = endDate.get(Calendar.YEAR);
                // The age is a plain difference of years that ignores month and day. A birth
                // earlier this year gives 0, shown as 1; a birth last December gives 1 even for a
                // baby a few weeks old.
                int age = endYear - year;

                mRegisterBirthday.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
                mRegisterBirthdayAge.setText((age < 1 ? 1 : age) + "岁");
                birthYear = year;
                // Turned back into a zero-based month so that Calendar.set receives the same month
                // when the picker reopens.
                birthMonth = month - 1;
                birthDay = day;
            }
        })
                .setTitleText("出生日期")
                .setCancelColor(Color.parseColor("#222222"))
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setRangDate(startDate, endDate)
                .setDate(selectDate)
                .setItemVisibleCount(5)
                .build();

        pickerView.show();
    }


    /**
     * Copies the picked image into mImageFile by fully decoding it and re-encoding it as JPEG at
     * quality 85. It returns true only when every step through flush finished. Any exception while
     * opening, decoding or writing is caught and yields false.
     */
    private boolean convertImage(Uri uri) {
        if (mImageFile == null) {
            // selectAlbum normally creates the file already; a new one is made here only when the
            // field is still null.
            mImageFile = createImageFile();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds false, the whole bitmap is decoded, not just its size.
        options.inJustDecodeBounds = false;

        InputStream is = null;
        FileOutputStream fos = null;
        boolean isSuc = false;

        LogUtil.e(TAG, "convertImage:" + mImageFile);
        try {
            is = getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(mImageFile);
            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy succeeded; a failure while closing
            // is only logged.
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuc;
    }


    /**
     * The observer is unregistered before super.onDestroy and the field is nulled, so a second
     * pass skips the unregister.
     */
    @Override
    protected void onDestroy() {
        if (myDataObserver != null) {
            pastDrugAdapter.unregisterAdapterDataObserver(myDataObserver);
            myDataObserver = null;
        }
        super.onDestroy();
    }

    /**
     * The order matters. Views are bound first; init then creates pastDrugItems and
     * pastDrugAdapter, which initListener dereferences, so initListener must come after init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        PermissionUtil.requestPermission(this);

        init();
        initListener();
    }

    /**
     * Posts the patient lookup, whose reply arrives as a PATIENT_GET event. It runs in both modes
     * with whatever idCardNo the intent carried.
     */
    private void initData(String idCardNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("idCardNo", idCardNo);
        String url = "https://gateway.medical-platform.example/hospital-agent-service/patient/get";
        HttpUtil.post(getClass(), "PATIENT_GET", url, map);
    }

    /**
     * Attaches a recheck of the submit button to every input, so the button follows the form as it
     * is edited.
     */
    private void initListener() {
        mRegisterSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setInterrogationBtnState();
            }
        });

        mRegisterNameOffline.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        mRegisterBirthday.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        mRegisterPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        mRegisterAddress.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        mRegisterDate.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        //主诉
        mRegisterChiefComplaint.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int length = string.length();
                // The counter shows the untrimmed length against 20 and switches to the second
                // colour from 20 characters on. For example, 19 characters keep the first colour
                // and 20 change it.
                mRegisterComplaintNum.setText(length + "/20");
                mRegisterComplaintNum.setTextColor(Color.parseColor(length < 20 ? "#212121" : "#E61222"));
                setInterrogationBtnState();
            }
        });

        //过敏详情
        mRegisterGuoMinDetail.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        //预诊断
        mRegisterPreDiagnose.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setInterrogationBtnState();
            }
        });

        // Tapping a listed drug opens the editor with that drug and isEdit true; the result
        // returns under REQUEST_EDIT_DRUG.
        pastDrugAdapter.setOnItemClickListener(new PastDrugAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Drug2 drug = pastDrugItems.get(position);
                Intent intent = new Intent(RegisterActivity.this, EditDrugActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("drug", drug);
                startActivityForResult(intent, REQUEST_EDIT_DRUG);
            }
        });


        // Kept in a field so that onDestroy can unregister the same instance.
        myDataObserver = new MyDataObserver();
        pastDrugAdapter.registerAdapterDataObserver(myDataObserver);
    }

    /**
     * The enabled state is worked out in two steps. The shared checks need a non-blank date,
     * complaint, allergy detail and pre-diagnosis, an uploaded photo tag and at least one drug.
     * Offline mode also needs a checked sex button and a filled name, birthday, phone and address;
     * the telephone field is not required. Online mode needs patientData from the lookup.
     */
    private void setInterrogationBtnState() {
        boolean isVideoBtnEnable;
        String date = mRegisterDate.getText().toString().trim();
        String chiefComplaint = mRegisterChiefComplaint.getText().toString().trim();
        String guoMinDetail = mRegisterGuoMinDetail.getText().toString().trim();
        String preDiagnose = mRegisterPreDiagnose.getText().toString().trim();
        isVideoBtnEnable = !TextUtils.isEmpty(date)
                && !TextUtils.isEmpty(chiefComplaint)
                && !TextUtils.isEmpty(guoMinDetail)
                && !TextUtils.isEmpty(preDiagnose)
                && mRegisterSelectorImg.getTag() != null
                && !pastDrugItems.isEmpty();

        if (isOffline) {
            String patientName = mRegisterNameOffline.getText().toString();
            String patientBirthday = mRegisterBirthday.getText().toString().trim();
            String patientPhone = mRegisterPhone.getText().toString().trim();
            String patientAddress = mRegisterAddress.getText().toString().trim();
            // Offline checks are ANDed with the shared result, so each must pass along with the
            // shared ones.
            isVideoBtnEnable = mRegisterSexGroup.getCheckedRadioButtonId() != -1
                    && !TextUtils.isEmpty(patientName)
                    && !TextUtils.isEmpty(patientBirthday)
                    && !TextUtils.isEmpty(patientPhone)
                    && !TextUtils.isEmpty(patientAddress)
                    && isVideoBtnEnable;
        } else {
            // Online, the patient must have been found by the lookup.
            isVideoBtnEnable = patientData != null && isVideoBtnEnable;
        }
        mRegisterVideoInterrogation.setEnabled(isVideoBtnEnable);
    }

    /**
     * Reads the intent extras, shows the layout for the chosen mode, presets the consultation date
     * to today, creates the drug list and its adapter, disables submit and starts the patient
     * lookup.
     */
    private void init() {
        mCommonTitle.setText("信息登记");

        Intent intent = getIntent();
        // With no extra the mode is 0, a text consultation.
        interrogationMode = intent.getIntExtra("interrogationMode", 0);
        mRegisterVideoInterrogation.setText(interrogationMode == 0 ? "发起咨询问诊" : "发起视频问诊");
        String idCardNo = intent.getStringExtra("idCardNo");
        isOffline = intent.getBooleanExtra("isOffline", false);

        mRegisterOfflineLayout.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        mRegisterOnlineLayout.setVisibility(isOffline ? View.GONE : View.VISIBLE);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 1 is added to get the 1 to 12 range that DateEntity
        // and the date text use.
        selectDateEntity = new DateEntity(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        int year = selectDateEntity.getYear();
        int month = selectDateEntity.getMonth();
        int day = selectDateEntity.getDay();
        // This is set before the watchers are attached in initListener, so it triggers no recheck.
        mRegisterDate.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));

        pastDrugItems = new ArrayList<>();
        pastDrugAdapter = new PastDrugAdapter(this, pastDrugItems);
        mRegisterRecyclerView.setLayoutManager(new NoScrollLayoutManager(this));
        mRegisterRecyclerView.setAdapter(pastDrugAdapter);

        // Submit stays disabled until a recheck finds every required input.
        mRegisterVideoInterrogation.setEnabled(false);
        initData(idCardNo);
    }

    /**
     * Creates a new target file and passes its URI with read and write grants to the camera. The
     * camera writes the full image there, and the result is handled under REQUEST_CAMERA.
     */
    private void selectCamera() {
        mImageFile = createImageFile();
        Intent intent = new Intent();
        Uri imageUri = getUriFromFile(mImageFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * From API 24 on, a file URI passed to another app is rejected, so a FileProvider content URI
     * with this authority is used. Older versions use the plain file URI.
     */
    private Uri getUriFromFile(File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.lanbeza.medicineshop.fileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Makes an empty JPEG file named after the current milliseconds inside a subdirectory of the
     * external cache. A leftover with the same name is deleted and recreated. A failure is only
     * logged, and the File is returned anyway.
     */
    private File createImageFile() {
        File cacheDir = new File(getExternalCacheDir(), "lanbeza");
        if (!cacheDir.exists()) {
            // mkdir creates only the last level, so the external cache directory itself must
            // already exist.
            cacheDir.mkdir();
        }
        File tempFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "createImageFile:" + e);
        }
        return tempFile;
    }

    /**
     * The target file is created before the chooser opens so that convertImage has somewhere to
     * write the picked image.
     */
    private void selectAlbum() {
        mImageFile = createImageFile();
        Intent intent = new Intent();

        intent.setType(IMAGE_UNSPECIFIED);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //调用图库
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_ALBUM);
    }

    /**
     * Asks a system crop activity for a square crop written back to the same URI, with read and
     * write grants. When no app handles the action, the URI is shown directly.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        // 下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        //裁剪出宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            mRegisterSelectorImg.setImageURI(uri);
        }

    }


    /**
     * Delivered on the main thread. Events for other classes are ignored. Every event for this
     * class closes the loading indicator and is then routed by name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {
        if (event.getClazz() != getClass()) {
            return;
        }
        closeLoading();

        // The payload is handled as a JSON string by each handler below.
        String json = event.getData().toString();
        LogUtil.e(TAG, "onEvent:" + json);

        switch (event.getName()) {
            case "PATIENT_GET":
                handlePatientGet(json);
                break;
            case "DEMAND_ADD":
                handleDemandAdd(json);
                break;
            case "USER_SIG":
                startVideo(json);
                break;
        }
    }

    @Override
    public void onNetworkStatusChange(boolean isConnected) {

    }

    /**
     * Needs the id from the created demand. On status "0" the data field is taken as the user
     * signature, and the room id is the last nine characters of the demand id; a 20-character id,
     * for example, gives characters 12 to 20. Any other status does nothing beyond the closed
     * loading indicator.
     */
    private void startVideo(String json) {
        if (TextUtils.isEmpty(demandId)) {
            showToast("需求单ID为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject head = jsonObject.optJSONObject("head");
            if (TextUtils.equals(head.optString("respStatus"), "0")) {
                String userSig = jsonObject.optString("data");
                String roomId = demandId.substring(demandId.length() - 9);
                Intent intent = new Intent(this, TRTCActivity.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("user_id", SpUtil.getString("userId"));
                intent.putExtra("user_sig", userSig);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status "0", text mode opens the main screen and closes this one. Video mode stores the
     * demand id and posts a USER_SIG request, whose reply goes to startVideo. Any other status
     * shows respDesc in a toast.
     */
    private void handleDemandAdd(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject head = jsonObject.optJSONObject("head");
            if (TextUtils.equals(head.optString("respStatus"), "0")) {
                if (interrogationMode == 0) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    JSONObject data = jsonObject.optJSONObject("data");
                    demandId = data.optString("id");

                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", SpUtil.getString("userId"));
                    String url = "https://gateway.medical-platform.example/hospital-video-service/trtc/getUserSig";
                    // The loading indicator was closed in onEvent and is not reopened while this
                    // second request runs.
                    HttpUtil.post(RegisterActivity.class, "USER_SIG", url, map);
                }
            } else {
                showToast("发起问诊失败：" + head.optString("respDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply with Gson into Patient. On status "0" it stores the data, fills the
     * read-only online labels and rechecks the button. Any other status leaves patientData null,
     * so the online button stays disabled.
     */
    private void handlePatientGet(String json) {
        Patient patient = gson.fromJson(json, Patient.class);
        Head head = patient.getHead();
        if (TextUtils.equals(head.getRespStatus(), "0")) {
            patientData = patient.getData();
            mRegisterName.setText(patientData.getRealName());
            // The raw age is shown here, while addDemand raises values below 1 to 1.
            mRegisterAge.setText(patientData.getAge() + "");
            mRegisterSex.setText(TextUtils.equals(patientData.getGender(), "1") ? "男" : "女");
            setInterrogationBtnState();
        }
    }


    /**
     * Only onChanged is overridden; this activity changes the drug list only through
     * notifyDataSetChanged, which arrives here. It shows the empty-list hint when no drugs remain
     * and rechecks the button.
     */
    private class MyDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            mRegisterNoDrug.setVisibility(pastDrugItems.size() > 0 ? View.GONE : View.VISIBLE);
            setInterrogationBtnState();
        }
    }
}
