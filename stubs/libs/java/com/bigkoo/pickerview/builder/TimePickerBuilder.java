// Stand-in for Android-PickerView's TimePickerBuilder: collects the options of a year/month/day picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private String mTitle = "";
    private int mCancelColor = Color.BLACK;
    private int mSubmitColor = Color.BLACK;
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mDate;
    private int mVisibleCount = 5;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        mCancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        mSubmitColor = color;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        mVisibleCount = count;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mTitle, mCancelColor, mSubmitColor,
                mStart, mEnd, mDate, mVisibleCount);
    }
}
