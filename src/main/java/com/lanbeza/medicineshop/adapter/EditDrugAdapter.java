/*
 * Shows a fixed array of strings as tappable rows from item_edit_drug and reports the index of the
 * tapped row to one listener. The array is stored as given, so the reported index points straight
 * into the caller's array.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;

/**
 * The choices (frequencies, units or usage methods) of the drug editing dialog as chips. A tap
 * reports the position in the array.
 */
public class EditDrugAdapter extends RecyclerView.Adapter<EditDrugAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null. Its length is the row count, so an empty array shows no rows.
     */
    private String[] mItems;
    private OnItemClickListener listener;

    public EditDrugAdapter(Context mContext, String[] mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.edit_drug_item_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_drug, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(mItems[position]);
        // The handler hands back the position it was bound with and checks the listener only when
        // the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    /**
     * Passing null stops taps from being reported, since the click handler checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
