/*
 * Shows consultation orders (Demand) as RecyclerView rows and turns each order's bizStatus into a
 * status icon level and an action button. onBindViewHolder fills a row, taking the button label
 * from getClickText and the icon level from getStateLevel. The button's click handler then
 * dispatches on that label, either opening UpdateDemandActivity with the Demand or showing a
 * dialog. The prescription dialog and its ImageView are kept in fields and reused, while the
 * refuse-reason dialog is built anew each time. The list is held by reference, so callers must
 * notify the adapter after changing it.
 */
package com.lanbeza.medicineshop.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.BaseActivity;
import com.lanbeza.medicineshop.activity.UpdateDemandActivity;
import com.lanbeza.medicineshop.bean.Demand;
import com.lanbeza.medicineshop.utils.DialogUtil;
import com.lanbeza.medicineshop.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class InterrogationAdapter extends RecyclerView.Adapter<InterrogationAdapter.ViewHolder> {
    private static final String TAG = InterrogationAdapter.class.getSimpleName();
    private Context mContext;
    private List<Demand> mItems;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Prescription dialog, created on the first showPrescription call and reused afterwards
     * together with imageView.
     */
    private Dialog dialog;
    private ImageView imageView;

    public InterrogationAdapter(Context context, List<Demand> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the item root's layout_ attributes are not applied, and RecyclerView
        // gives the view default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_interrogation, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final Demand demand = mItems.get(i);
        final String id = demand.getId();
        String patientIdCardNo = demand.getPatientIdCardNo();
        String type = demand.getDemandType();
        String bizStatus = demand.getBizStatus();
        // Both lookups read the same bizStatus, so label and icon stay consistent. For example,
        // "RECHECK_OK" gives "去支付" and level 3, while "DOC_WAIT" gives an empty label and level 1.
        String click = getClickText(bizStatus);
        int state = getStateLevel(bizStatus);
        String sex = demand.getPatientSex();
        // Codes other than "1" and "2", including null, are shown unchanged after "性别：", and null
        // prints as "null".
        if (TextUtils.equals(sex, "1")) {
            sex = "男";
        } else if (TextUtils.equals(sex, "2")) {
            sex = "女";
        }
        // Sets the badge background's level to 1, 2 or 3, and how each level looks is up to the
        // drawable resource. Any type other than "WORD" or "VIDEO", null included, gets the third
        // style.
        Drawable typeBackground = holder.type.getBackground();
        if (TextUtils.equals(type, "WORD")) {
            holder.type.setTextColor(Color.parseColor("#FEC306"));
            holder.type.setText("咨询问诊");
            typeBackground.setLevel(1);
        } else if (TextUtils.equals(type, "VIDEO")) {
            holder.type.setTextColor(Color.parseColor("#1EBCD4"));
            holder.type.setText("视频问诊");
            typeBackground.setLevel(2);
        } else {
            holder.type.setTextColor(Color.parseColor("#2E93F3"));
            holder.type.setText("扫码问诊");
            typeBackground.setLevel(3);
        }
        holder.number.setText("就诊号：" + id);
        // The issue date goes through Long.valueOf and is formatted as epoch milliseconds with the
        // yyyy-MM-dd pattern, so only the day is shown.
        holder.time.setText(format.format(Long.valueOf(demand.getIssueDate())));
        holder.name.setText(demand.getPatientName());
        holder.sex.setText("性别：" + sex);
        holder.age.setText("年龄：" + demand.getPatientAge() + "岁");
        // The ID card falls back to "暂无" when it is null, empty or the literal text "null".
        holder.idCard.setText("身份证号：" + (!TextUtils.isEmpty(patientIdCardNo) && !TextUtils.equals(patientIdCardNo, "null") ?
                patientIdCardNo : "暂无"));
        holder.icdName.setText("复诊诊断：" + (!TextUtils.isEmpty(demand.getIcdName()) ?
                demand.getIcdName() : "暂无"));
        holder.click.setText(click);
        // Rows are recycled, so visibility is set both ways here; otherwise a reused row could
        // keep the button of an earlier order. Unlisted statuses give an empty label, which hides
        // the button.
        holder.click.setVisibility(TextUtils.isEmpty(click) ? View.GONE : View.VISIBLE);
        holder.state.setImageLevel(state);
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch reads the label back from the button, which holds the text just set
                // above. "药师签字" and "去支付" both open UpdateDemandActivity and differ only in the
                // pageType extra. Putting Demand as an extra requires it to be Serializable or
                // Parcelable.
                String click = holder.click.getText().toString();
                if (TextUtils.equals(click, "药师签字")) {
                    Intent intent = new Intent(mContext, UpdateDemandActivity.class);
                    intent.putExtra("pageType", "药师签字");
                    intent.putExtra("demand", demand);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(click, "去支付")) {
                    Intent intent = new Intent(mContext, UpdateDemandActivity.class);
                    intent.putExtra("pageType", "去支付");
                    intent.putExtra("demand", demand);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(click, "查看处方单")) {
                    String prescriptionUrl = demand.getBizUrlPng();
                    showPrescription(prescriptionUrl);

                } else if (TextUtils.equals(click, "查看拒绝理由")) {
                    String refuse_reason = demand.getRefuseReason();
                    showRefuseReason(refuse_reason);
                }
            }
        });
        holder.numberCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the visit id shown after "就诊号：" as plain text labelled "text", then
                // confirms with a toast.
                mClipData = ClipData.newPlainText("text", id);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new dialog on every call, fills in the reason and dismisses it from the confirm
     * button. The local dialog shadows the prescription dialog field, which stays untouched.
     */
    private void showRefuseReason(String refuseReason) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse_reason, null);
        final TextView tvReason = view.findViewById(R.id.refuse_reason);
        final TextView btnConfirm = view.findViewById(R.id.confirm_refuse);
        final Dialog dialog = DialogUtil.showDialog(mContext, view);
        tvReason.setText(refuseReason);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. Loading is shown
     * first and closed by Glide's listener. The first call inflates and caches the dialog and
     * ImageView; later calls load the new URL into the same ImageView and call show() again.
     * Tapping the image dismisses the dialog.
     */
    private void showPrescription(String prescriptionUrl) {
        LogUtil.e(TAG, "showPrescription:" + prescriptionUrl);
        if (mContext != null) {
            final BaseActivity baseActivity = (BaseActivity) mContext;
            baseActivity.showLoading();
            if (dialog == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_prescription, null);
                imageView = view.findViewById(R.id.prescription_image);
                dialog = DialogUtil.showDialog(mContext, view);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Both callbacks close the loading indicator, so it clears on success or failure.
                // Returning false lets Glide handle the result as usual.
                Glide.with(mContext).load(prescriptionUrl).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        baseActivity.closeLoading();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        baseActivity.closeLoading();
                        return false;
                    }
                }).into(imageView);
            } else {
                Glide.with(mContext).load(prescriptionUrl).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        baseActivity.closeLoading();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        baseActivity.closeLoading();
                        return false;
                    }
                }).into(imageView);
                dialog.show();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView numberCopy;
        private TextView time;
        private TextView name;
        private TextView sex;
        private TextView age;
        private TextView type;
        private ImageView state;
        private TextView idCard;
        private TextView icdName;
        private TextView click;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.interrogation_number);
            numberCopy = itemView.findViewById(R.id.interrogation_number_copy);
            time = itemView.findViewById(R.id.interrogation_time);
            name = itemView.findViewById(R.id.interrogation_name);
            sex = itemView.findViewById(R.id.interrogation_sex);
            age = itemView.findViewById(R.id.interrogation_age);
            type = itemView.findViewById(R.id.interrogation_type);
            idCard = itemView.findViewById(R.id.interrogation_idCard);
            icdName = itemView.findViewById(R.id.interrogation_icdName);
            click = itemView.findViewById(R.id.interrogation_click);
            state = itemView.findViewById(R.id.interrogation_state);
        }
    }

    /**
     * The four "_NO" statuses give "查看拒绝理由", "RECHECK_OK" gives "去支付", the other three "_OK"
     * statuses give "药师签字" and "PAYED" gives "查看处方单". Anything else, including "DOC_WAIT" and
     * null, gives an empty label.
     */
    private String getClickText(String bizStatus) { //问诊订单信息
        if (TextUtils.equals(bizStatus, "DOC_NO") || TextUtils.equals(bizStatus, "CHECK_NO") || TextUtils.equals(bizStatus, "ALLOCATE_NO") || TextUtils.equals(bizStatus, "RECHECK_NO")) { //医师、审核、配送不通过
            return "查看拒绝理由";
        } else if (TextUtils.equals(bizStatus, "RECHECK_OK")) { //复审通过
            return "去支付";
        } else if (TextUtils.equals(bizStatus, "DOC_OK") || TextUtils.equals(bizStatus, "CHECK_OK") || TextUtils.equals(bizStatus, "ALLOCATE_OK")) { //医师、审核、配送通过
            return "药师签字";
        } else if (TextUtils.equals(bizStatus, "PAYED")) { //已支付
            return "查看处方单";
        } else {
            return "";
        }
    }

    /**
     * Levels are 1 for "DOC_WAIT", 2 for the three other "_OK" approvals, 3 for "RECHECK_OK", 4
     * for "PAYED", 5 for any of the four "_NO" rejections and -1 otherwise. The groups match
     * getClickText except "DOC_WAIT", which has a level but no label.
     */
    private int getStateLevel(String bizStatus) { //问诊订单状态信息
        if (TextUtils.equals(bizStatus, "DOC_WAIT")) { //处方待审
            return 1;
        } else if (TextUtils.equals(bizStatus, "CHECK_OK") || TextUtils.equals(bizStatus, "DOC_OK") || TextUtils.equals(bizStatus, "ALLOCATE_OK")) { //医师、审核、配送通过
            return 2;
        } else if (TextUtils.equals(bizStatus, "RECHECK_OK")) { //复审通过
            return 3;
        } else if (TextUtils.equals(bizStatus, "PAYED")) { //已支付
            return 4;
        } else if (TextUtils.equals(bizStatus, "DOC_NO") || TextUtils.equals(bizStatus, "CHECK_NO") || TextUtils.equals(bizStatus, "ALLOCATE_NO") || TextUtils.equals(bizStatus, "RECHECK_NO")) { //医师、审核、配送不通过
            return 5;
        } else {
            return -1;
        }
    }
}
