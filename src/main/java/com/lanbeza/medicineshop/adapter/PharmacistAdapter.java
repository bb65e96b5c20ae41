/*
 * Shows a list of Pharmacist entries by name and reports the tapped row's position to one
 * listener. The row layout is a constructor argument: the public constructor uses item_pharmacist,
 * and subclasses pass their own layout through the protected one while sharing the binding and
 * click code. The adapter keeps the caller's list, so a refresh means changing that list and
 * notifying the adapter.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Pharmacist;

import java.util.List;

/**
 * The pharmacist management list: one row per pharmacist showing the name. A tap on a row
 * reports its position.
 */
public class PharmacistAdapter extends RecyclerView.Adapter<PharmacistAdapter.ViewHolder> {
    private Context mContext;
    private List<Pharmacist> mItems;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout.
     */
    private final int layout;
    private OnItemClickListener listener;

    public PharmacistAdapter(Context mContext, List<Pharmacist> mItems) {
        this(mContext, mItems, R.layout.item_pharmacist);
    }

    /**
     * The row layout must hold a pharmacist_item_name TextView.
     */
    protected PharmacistAdapter(Context mContext, List<Pharmacist> mItems, int layout) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.layout = layout;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            // findViewById returns null if the layout lacks this id, and the setText call in
            // onBindViewHolder would then throw.
            name = view.findViewById(R.id.pharmacist_item_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the name is shown; no other Pharmacist field is read here.
        holder.name.setText(mItems.get(position).getPharmacistName());
        // The handler reports the position captured at bind time, and only when a listener is set.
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
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
