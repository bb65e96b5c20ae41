/*
 * Shows a list of ICD entries, one row per entry, each inflated from item_diagnose_query and
 * filled with the entry's name and code. The adapter keeps the caller's list itself, so a refresh
 * means changing that list and notifying the adapter. Row taps go to one listener set through
 * setOnItemClickListener; while none is set, taps are ignored.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.DictionaryIcd;

import java.util.List;

/**
 * ICD search results: name and code per row. A tap reports the position.
 */
public class DiagnoseQueryAdapter extends RecyclerView.Adapter<DiagnoseQueryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private List<DictionaryIcd> mItems;
    private OnItemClickListener listener;

    public DiagnoseQueryAdapter(Context mContext, List<DictionaryIcd> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView code;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.diagnose_item_name);
            code = view.findViewById(R.id.diagnose_item_code);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_diagnose_query, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DictionaryIcd icd = mItems.get(position);
        holder.name.setText(icd.getIcdName());
        holder.code.setText(icd.getIcdCode());
        // A new click handler is set at every bind. It reads the listener field at click time, so
        // a listener set after the rows are bound still receives taps.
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
