package com.lanbeza.medicineshop.adapter;

import android.content.Context;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Pharmacist;

import java.util.List;

/**
 * Pharmacist names as chips in the signing dialog's grid: PharmacistAdapter with the chip row. A
 * tap reports the position.
 */
public class SimpleItemAdapter extends PharmacistAdapter {

    public SimpleItemAdapter(Context mContext, List<Pharmacist> mItems) {
        super(mContext, mItems, R.layout.item_simple);
    }
}
