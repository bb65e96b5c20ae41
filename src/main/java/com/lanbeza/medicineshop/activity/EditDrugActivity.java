/*
 * Lets the user set how a medicine is taken (frequency, dose unit, method, dose per use, days and
 * total to sell) for a Drug2 passed in the launching intent under "drug", and hands that object
 * back as the activity result. onCreate binds views, then init fills the fields from the drug
 * before initListener attaches text watchers. Because of that order, init copies the initial
 * values into the drug by hand, and the watchers write back later edits. The three choice fields
 * are filled from fixed arrays through a bottom dialog, whose selection sets the text and so fires
 * the matching watcher. Every watcher recomputes whether save is enabled; save checks and
 * normalizes the dose, and save or delete finishes with RESULT_OK and a "del" flag telling the
 * caller which one happened.
 */
package com.lanbeza.medicineshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.adapter.EditDrugAdapter;
import com.lanbeza.medicineshop.bean.Drug2;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.view.MyTextWatcher;

public class EditDrugActivity extends BaseActivity {
    private static final String TAG = EditDrugActivity.class.getSimpleName();
    @BindView(R.id.common_back)
    TextView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_head_right)
    TextView mCommonHeadRight;
    @BindView(R.id.common_head)
    RelativeLayout mCommonHead;
    @BindView(R.id.edit_drug_name)
    TextView mEditDrugName;
    @BindView(R.id.edit_drug_spec)
    TextView mEditDrugSpec;
    @BindView(R.id.edit_drug_manufacturerCn)
    TextView mEditDrugManufacturerCn;
    @BindView(R.id.edit_drug_freq)
    TextView mEditDrugFreq;
    @BindView(R.id.edit_drug_unit)
    TextView mEditDrugUnit;
    @BindView(R.id.edit_drug_usageMethod)
    TextView mEditDrugUsageMethod;
    @BindView(R.id.edit_drug_number1)
    EditText mEditDrugNumber1;
    @BindView(R.id.edit_drug_number2)
    EditText mEditDrugNumber2;
    @BindView(R.id.edit_drug_number3)
    EditText mEditDrugNumber3;
    @BindView(R.id.edit_drug_saleUnit)
    TextView mEditDrugSaleUnit;
    @BindView(R.id.edit_drug_less1)
    ImageView mEditDrugLess1;
    @BindView(R.id.edit_drug_less2)
    ImageView mEditDrugLess2;
    @BindView(R.id.edit_drug_less3)
    ImageView mEditDrugLess3;
    @BindView(R.id.edit_drug_more1)
    ImageView mEditDrugMore1;
    @BindView(R.id.edit_drug_more2)
    ImageView mEditDrugMore2;
    @BindView(R.id.edit_drug_more3)
    ImageView mEditDrugMore3;
    @BindView(R.id.edit_drug_del)
    TextView mEditDrugDel;
    @BindView(R.id.edit_drug_save)
    TextView mEditDrugSave;

    /**
     * Each frequency entry is a period, a one-character count and a final 次, which the frequency
     * watcher splits apart by position; 立即 is the entry the watcher handles on its own.
     */
    private String[] mFreqItems = {"1日1次", "1日2次", "1日3次", "1日4次", "1日5次", "5日1次", "1周1次", "1周2次", "1月1次", "1小时1次", "2小时1次", "3小时1次", "4小时1次", "6小时1次", "1晚1次", "立即"};
    private String[] mUnitItems = {"片", "粒", "枚", "丸", "块", "揿", "包", "袋", "贴", "支", "瓶", "毫升", "滴", "喷", "克", "毫克", "微克", "适量"};
    private String[] mUsageMethodItems = {"饭前口服", "饭后口服", "餐中口服", "口服", "空腹口服", "清晨空腹口服", "温开水冲服", "舌下含服", "舌下给药", "外用", "睡前外用", "需要时外用", "上午", "下午", "每晚", "睡前", "吸入给药", "经鼻腔吸入给药", "滴耳", "滴眼", "皮下注射", "静脉滴注", "肌肉注射", "需要时服用", "需要时，限用一次", "必要时，长期备用"};

    /**
     * Edited in place by the watchers and returned whole in the result intent; it is read from the
     * intent in init, which runs before any watcher can fire.
     */
    private Drug2 drug;
    /**
     * Only decides whether the delete button is shown.
     */
    private boolean isEdit;

    /**
     * Handles the back, delete and save buttons, the three pickers and the plus and minus buttons
     * of the three number fields; each step button only rewrites its field, and the field's
     * watcher does the rest.
     */
    @OnClick({R.id.common_back, R.id.edit_drug_del, R.id.edit_drug_freq, R.id.edit_drug_less1, R.id.edit_drug_less2, R.id.edit_drug_less3, R.id.edit_drug_more1, R.id.edit_drug_more2, R.id.edit_drug_more3, R.id.edit_drug_save,R.id.edit_drug_unit,R.id.edit_drug_usageMethod})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_drug_less1:
                // The dose is a float, so one less than "3" is shown as "2.0"; the button is
                // disabled while the field is empty, and a result at or below zero is rejected on
                // save, not here.
                String less1 = mEditDrugNumber1.getText().toString();
                mEditDrugNumber1.setText(String.valueOf(Float.parseFloat(less1) - 1));
                break;
            case R.id.edit_drug_less2:
                String less2 = mEditDrugNumber2.getText().toString();
                // Days and total are whole numbers; once a step reaches 1, the field's watcher
                // disables this button, so stepping down stops at 1.
                mEditDrugNumber2.setText(String.valueOf(Integer.parseInt(less2) - 1));
                break;
            case R.id.edit_drug_less3:
                String less3 = mEditDrugNumber3.getText().toString();
                mEditDrugNumber3.setText(String.valueOf(Integer.parseInt(less3) - 1));
                break;
            case R.id.edit_drug_more1:
                String more1 = mEditDrugNumber1.getText().toString();
                // An empty field starts at 1, because parsing empty text would throw
                // NumberFormatException.
                if (TextUtils.isEmpty(more1)) {
                    mEditDrugNumber1.setText(String.valueOf(1));
                    return;
                }
                mEditDrugNumber1.setText(String.valueOf(Float.parseFloat(more1) + 1));
                break;
            case R.id.edit_drug_more2:
                String more2 = mEditDrugNumber2.getText().toString();
                if (TextUtils.isEmpty(more2)) {
                    mEditDrugNumber2.setText(String.valueOf(1));
                    return;
                }
                mEditDrugNumber2.setText(String.valueOf(Integer.parseInt(more2) + 1));
                break;
            case R.id.edit_drug_more3:
                String more3 = mEditDrugNumber3.getText().toString();
                if (TextUtils.isEmpty(more3)) {
                    mEditDrugNumber3.setText(String.valueOf(1));
                    return;
                }
                mEditDrugNumber3.setText(String.valueOf(Integer.parseInt(more3) + 1));
                break;
            // No result is set, so the caller receives RESULT_CANCELED with no data and the edits
            // made here are not handed back.
            case R.id.common_back:
                finish();
                break;
            case R.id.edit_drug_del:
                // Returns the drug with del set to true; what deleting means is left to the
                // caller.
                Intent intentDel = new Intent();
                intentDel.putExtra("drug", drug);
                intentDel.putExtra("del", true);
                setResult(RESULT_OK, intentDel);
                finish();
                break;
            case R.id.edit_drug_freq:
                // Each picker writes the chosen item into the given TextView, and that view's
                // watcher then stores it in drug.
                showEditDrugDialog(mEditDrugFreq, mFreqItems, "频次选择");
                break;
            case R.id.edit_drug_unit:
                showEditDrugDialog(mEditDrugUnit, mUnitItems, "单位选择");
                break;
            case R.id.edit_drug_usageMethod:
                showEditDrugDialog(mEditDrugUsageMethod, mUsageMethodItems, "服用方式选择");
                break;
            case R.id.edit_drug_save:
                String number1 = mEditDrugNumber1.getText().toString();

                // Rejects text that does not parse as a number and a dose of zero or below before
                // anything is written back, so the activity stays open for correction.
                try {
                    float v = Float.parseFloat(number1);
                    if (v<=0) {
                        showShortToast("用量不能为0");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showShortToast("用量数据输入异常");
                    return;
                }
                // Drops one leading zero so "05" is saved as "5". A value like "0.5" keeps its
                // zero. Zero and below were already rejected above.
                if (number1.startsWith("0") && !number1.startsWith("0.")){
                    number1 = number1.replaceFirst("0","");

                }
                // A trailing point is trimmed, so "5." is saved as "5"; a value such as "3.0" from
                // the plus button keeps its decimal.
                if (number1.endsWith(".")){
                    number1 = number1.substring(0,number1.length()-1);
                }

                // Stored again because the normalized text can differ from what the dose watcher
                // already put into drug.
                drug.setUsagePerUseCount(number1);
                Intent intentSave = new Intent();

                intentSave.putExtra("drug", drug);
                intentSave.putExtra("del", false);
                setResult(RESULT_OK, intentSave);
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_drug);
        // Views have to be bound before init reads and fills them.
        ButterKnife.bind(this);
        // init runs before initListener, so filling the fields at start does not trigger the
        // watchers or the incomplete-data toast.
        init();
        initListener();
    }

    @Override
    public void onNetworkStatusChange(boolean isOpen) {

    }

    /**
     * 设置保存按钮是否可以点击
     * @return 是否完成信息编辑
     */
    private boolean setSaveBtnState() {
        // Spaces are removed before the check, so a field holding only spaces counts as empty.
        String freq = mEditDrugFreq.getText().toString().replaceAll(" ","");
        String unit = mEditDrugUnit.getText().toString().replaceAll(" ","");
        String usageMethod = mEditDrugUsageMethod.getText().toString().replaceAll(" ","");
        String number1 = mEditDrugNumber1.getText().toString().replaceAll(" ","");
        String number2 = mEditDrugNumber2.getText().toString().replaceAll(" ","");
        String number3 = mEditDrugNumber3.getText().toString().replaceAll(" ","");

        // All six values must be present; one empty field disables save, which is why the dose
        // check on save only has to deal with text that is there.
        if (TextUtils.isEmpty(freq) || TextUtils.isEmpty(unit) || TextUtils.isEmpty(usageMethod) ||
                TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2) || TextUtils.isEmpty(number3)) {
            mEditDrugSave.setEnabled(false);
            return false;
        }else{
            mEditDrugSave.setEnabled(true);
            return true;
        }
    }

    private void initListener() {
        // Sets the save button from the values init just filled in, before the user changes
        // anything.
        setSaveBtnState();
        mEditDrugFreq.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = mEditDrugFreq.getText().toString();

                // Splits by position: "1日2次" (four characters) gives unit "1日" (all but the last
                // two) and count "2" (the second to last), and "2小时1次" gives "2小时" and "1"; the
                // count is always taken as one character.
                if (!TextUtils.equals(text,"立即")){
                    String usageFrequencyUnit = text.substring(0,text.length() - 2);
                    String usageFrequencyCount = text.substring(text.length() - 2,text.length() - 1);
                    drug.setUsageFrequencyUnit(usageFrequencyUnit);
                    drug.setUsageFrequencyCount(usageFrequencyCount);
                }else {
                    // "立即" has no count, so a count left from an earlier frequency is dropped.
                    drug.setUsageFrequencyUnit("立即");
                    drug.setUsageFrequencyCount("");
                }
                setSaveBtnState();

            }
        });

        mEditDrugUnit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                String text = mEditDrugUnit.getText().toString();
                drug.setUsagePerUseUnit(text);
                setSaveBtnState();

            }
        });

        mEditDrugUsageMethod.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = mEditDrugUsageMethod.getText().toString();
                drug.setUsageMethod(text);
                // Only this watcher warns with a toast when fields are still empty, so it shows up
                // right after a method is chosen.
                boolean isOK = setSaveBtnState();
                if (!isOK) {
                    showToast("信息不完整，请继续完善");
                }

            }
        });

        mEditDrugNumber1.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field after the change; each setText below fires this watcher
                // again with the corrected text.
                String text1 = mEditDrugNumber1.getText().toString();
                if (text1.startsWith(".")) {
                    // replaceFirst takes a regular expression, so "." matches any character, but
                    // since the text starts with a point, that point is the character removed.
                    mEditDrugNumber1.setText(text1.replaceFirst(".", ""));
                }

                // A second leading zero is dropped, so "00" becomes "0" and "007" becomes "07".
                if (text1.startsWith("00")) {
                    mEditDrugNumber1.setText(text1.replaceFirst("0", ""));
                }

                // Keeps at most four digits after the point: for "1.23456" the point is at 1 and 7
                // - 1 = 6 > 5, so the last typed digit is removed, giving "1.2345".
                int index = text1.indexOf(".");

                if (index != -1 && text1.length() - index > 5) {
                    mEditDrugNumber1.setText(text1.substring(0, text1.length() - 1));
                }

                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

                String number1 = mEditDrugNumber1.getText().toString();
                // The less button works only on a dose that is there to decrement.
                if (!TextUtils.isEmpty(number1)) {
                    // The dose is stored only while the field is not empty, so clearing the field
                    // leaves the last value in drug until something else sets it.
                    drug.setUsagePerUseCount(number1);
                    mEditDrugLess1.setEnabled(true);
                } else {
                    mEditDrugLess1.setEnabled(false);
                }
                // Moves the cursor to the end after the corrections above have replaced the text,
                // so typing carries on after the last digit.
                mEditDrugNumber1.setSelection(mEditDrugNumber1.getText().length());
                setSaveBtnState();
            }
        });

        // Sets the initial state of the less buttons, since init() filled the fields before any
        // watcher existed. An empty dose leaves its button disabled. For days and total, text that
        // does not parse leaves it disabled, the same as a value of 1.
        mEditDrugLess1.setEnabled(!TextUtils.isEmpty(mEditDrugNumber1.getText()));
        String number2 = mEditDrugNumber2.getText().toString();
        try {
            mEditDrugLess2.setEnabled(Integer.parseInt(number2) > 1);
        } catch (NumberFormatException e) {
            mEditDrugLess2.setEnabled(Integer.parseInt("1") > 1);
        }

        mEditDrugNumber2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number2 = mEditDrugNumber2.getText().toString();

                if (!TextUtils.isEmpty(number2)) {
                    // Zero becomes 1, and that setText fires this watcher again, which then stores
                    // "1" as the days and disables the less button.
                    if (TextUtils.equals(number2, "0")) {
                        mEditDrugNumber2.setText("1");
                    } else {
                        // The less button is enabled only above 1, so it cannot step the days
                        // below 1.
                        mEditDrugLess2.setEnabled(Integer.parseInt(number2) > 1);
                        drug.setUsageDays(number2);
                    }
                } else {
                    mEditDrugLess2.setEnabled(false);
                }

                mEditDrugNumber2.setSelection(mEditDrugNumber2.getText().length());
                setSaveBtnState();
            }
        });

        String number3 = mEditDrugNumber3.getText().toString();
        try {
            mEditDrugLess3.setEnabled(Integer.parseInt(number3) > 1);
        } catch (NumberFormatException e) {
            mEditDrugLess3.setEnabled(Integer.parseInt("1") > 1);
        }

        mEditDrugNumber3.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number3 = mEditDrugNumber3.getText().toString();
                if (!TextUtils.isEmpty(number3)) {
                    // Same handling as days: zero becomes 1, and the second pass stores the total
                    // and sets the less button.
                    if (TextUtils.equals(number3, "0")) {
                        mEditDrugNumber3.setText("1");
                    } else {
                        mEditDrugLess3.setEnabled(Integer.parseInt(number3) > 1);
                        drug.setSaleTotal(number3);
                    }
                } else {
                    mEditDrugLess3.setEnabled(false);
                }

                mEditDrugNumber3.setSelection(mEditDrugNumber3.getText().length());
                setSaveBtnState();
            }
        });

    }

    /**
     * Reads the drug and the isEdit flag from the intent and fills every field; days and total
     * default to "1" when the drug has none, and the dose stays empty.
     */
    private void init() {
        mCommonTitle.setText("用法用量");

        Intent intent = getIntent();
        drug = (Drug2) intent.getSerializableExtra("drug");
        isEdit = intent.getBooleanExtra("isEdit", false);
        mEditDrugDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        String name = drug.getProductNameCn();
        String spec = drug.getSpecification();
        String manufacturerCn = drug.getManufacturerCn();

        mEditDrugName.setText(name);
        mEditDrugSpec.setText("规格：" + spec);
        mEditDrugManufacturerCn.setText(manufacturerCn);

        String usageFrequencyUnit = drug.getUsageFrequencyUnit();
        String usageFrequencyCount = drug.getUsageFrequencyCount();

        // Rebuilds the shown text as unit + count + 次, the reverse of the frequency watcher's
        // split, and leaves the field blank unless both parts are present.
        if (!TextUtils.isEmpty(usageFrequencyUnit) && !TextUtils.isEmpty(usageFrequencyCount)) {
            mEditDrugFreq.setText(usageFrequencyUnit + usageFrequencyCount + "次");
        }

        mEditDrugNumber1.setText(TextUtils.isEmpty(drug.getUsagePerUseCount()) ? "" : drug.getUsagePerUseCount());
        mEditDrugUnit.setText(drug.getUsagePerUseUnit());
        mEditDrugUsageMethod.setText(drug.getUsageMethod());
        mEditDrugNumber2.setText(TextUtils.isEmpty(drug.getUsageDays()) ? "1" : drug.getUsageDays());
        mEditDrugNumber3.setText(!TextUtils.isEmpty(drug.getSaleTotal()) ? drug.getSaleTotal() : "1");
        mEditDrugSaleUnit.setText(drug.getUnit());

        // The watchers are not attached yet, so the shown values, including the defaults of 1, are
        // copied into drug here; the sale unit is taken from the drug's unit.
        drug.setUsagePerUseCount(mEditDrugNumber1.getText().toString());
        drug.setUsageDays(mEditDrugNumber2.getText().toString());
        drug.setSaleTotal(mEditDrugNumber3.getText().toString());
        drug.setSaleUnit(mEditDrugSaleUnit.getText().toString());
    }

    /**
     * Opens a bottom dialog titled with type that lists items in a three-column grid; picking one
     * sets textView, whose watcher then updates drug.
     */
    private void showEditDrugDialog(final TextView textView, final String[] items, String type) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_drug, null);
        final Dialog dialog = DialogUtil.showDialog(this, dialogView);
        final View edit_drug = dialogView.findViewById(R.id.edit_drug);
        TextView edit_drug_dialog_name = dialogView.findViewById(R.id.edit_drug_dialog_name);
        RecyclerView recyclerView = dialogView.findViewById(R.id.edit_drug_dialog_recyclerView);
        edit_drug_dialog_name.setText(type);


        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 3);
        // Only the usage methods get wider cells, based on string length: more than 14 characters
        // take all 3 columns, 8 to 14 take 2, and the rest take 1, so "口服" takes one column and
        // "必要时，长期备用" (8 characters) takes two.
        if (textView.getId()==R.id.edit_drug_usageMethod){
            gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    String content = items[position];
                    int len = content.length();
                    int spanCount=1;
                    if (len>14){
                        spanCount = 3;
                    }else if (len>7){
                        spanCount=2;
                    }
                    return spanCount;
                }
            });
        }

        recyclerView.setLayoutManager(gridlayoutManager);
        EditDrugAdapter mAdapter = new EditDrugAdapter(this, items);
        recyclerView.setAdapter(mAdapter);
        // Slides the panel in from the bottom when the dialog appears.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        edit_drug.clearAnimation();
        edit_drug.setAnimation(animation);

        Button edit_drug_dialog_cancel = dialogView.findViewById(R.id.edit_drug_dialog_cancel);

        // Cancel plays the slide-out animation and dismisses only when it ends, so the panel is
        // not removed mid-animation.
        edit_drug_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(EditDrugActivity.this, R.anim.bottom_out);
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
                edit_drug.clearAnimation();
                edit_drug.startAnimation(animation);
            }
        });

        // A tap on the dialog's root view closes it the same way cancel does.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(EditDrugActivity.this, R.anim.bottom_out);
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
                edit_drug.clearAnimation();
                edit_drug.startAnimation(animation);
            }
        });


        mAdapter.setOnItemClickListener(new EditDrugAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Setting the text fires that field's watcher, which stores the choice in drug;
                // the dialog is then dismissed at once, without the slide-out animation.
                textView.setText(items[position]);
                dialog.dismiss();
            }
        });
    }
}
