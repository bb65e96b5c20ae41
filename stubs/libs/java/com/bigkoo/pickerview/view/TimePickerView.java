// Stand-in for Android-PickerView's TimePickerView: a dialog with year/month/day NumberPickers kept
// inside a date range, a title, and "取消"/"确定" buttons; "确定" reports the chosen date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final String mTitle;
    private final int mCancelColor;
    private final int mSubmitColor;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mDate;
    private final int mVisibleCount;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    /** Made by TimePickerBuilder.build(); a null range or date means 1900-01-01 .. 2100-12-31 / today. */
    public TimePickerView(Context context, OnTimeSelectListener listener, String title, int cancelColor,
                          int submitColor, Calendar start, Calendar end, Calendar date, int visibleCount) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mCancelColor = cancelColor;
        mSubmitColor = submitColor;
        mStart = start != null ? start : day(1900, 1, 1);
        mEnd = end != null ? end : day(2100, 12, 31);
        mDate = date != null ? date : Calendar.getInstance();
        mVisibleCount = visibleCount;
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", mCancelColor, pad);
        TextView title = text(mTitle, 0xFF333333, pad);
        title.setGravity(Gravity.CENTER);
        final TextView submit = text("确定", mSubmitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        mYear = new NumberPicker(mContext);
        mMonth = new NumberPicker(mContext);
        mDay = new NumberPicker(mContext);
        LinearLayout wheels = new LinearLayout(mContext);
        // Each wheel here is a platform NumberPicker showing year, month and day only, whereas the
        // library draws its own wheel views and can also show hour, minute and second wheels when
        // its type setting asks for them.
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, dp(36) * mVisibleCount, 1));
        }

        Calendar initial = (Calendar) mDate.clone();
        if (initial.before(mStart)) {
            initial = (Calendar) mStart.clone();
        } else if (initial.after(mEnd)) {
            initial = (Calendar) mEnd.clone();
        }
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        mYear.setValue(initial.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(initial.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(initial.get(Calendar.DAY_OF_MONTH));

        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(change);
        mMonth.setOnValueChangedListener(change);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRanges();
                // The Date passed to the listener is always midnight of the chosen day, because
                // day() clears the Calendar first. In the library, the hour, minute and second of
                // the Date follow the wheels it shows.
                Calendar chosen = day(mYear.getValue(), mMonth.getValue(), mDay.getValue());
                if (mListener != null) {
                    mListener.onTimeSelect(chosen.getTime(), submit);
                }
                dialog.dismiss();
            }
        });

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.show();
    }

    /** Months follow the chosen year and days the chosen month, both kept inside the range. */
    private void updateRanges() {
        int year = mYear.getValue();
        boolean firstYear = year == mStart.get(Calendar.YEAR);
        boolean lastYear = year == mEnd.get(Calendar.YEAR);
        setRange(mMonth, firstYear ? mStart.get(Calendar.MONTH) + 1 : 1,
                lastYear ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int month = mMonth.getValue();
        boolean firstMonth = firstYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == mEnd.get(Calendar.MONTH) + 1;
        int days = day(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDay, firstMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : days);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private TextView text(String s, int color, int pad) {
        TextView view = new TextView(mContext);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
