/*
 * Turns a list of Drug2 into rows that show name, specification, manufacturer and price. Each row
 * has an add button that reports its position to an optional listener, and the caller decides what
 * adding means.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Drug2;

import java.util.List;

public class AddDrugAdapter extends RecyclerView.Adapter<AddDrugAdapter.ViewHolder> {
    private static final String TAG = AddDrugAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Held by reference; binding and the item count read it directly, so callers that change it
     * must notify the adapter.
     */
    private List<Drug2> mItems;
    private OnItemClickListener listener;

    public AddDrugAdapter(Context mContext, List<Drug2> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    /**
     * Receives the position of the row whose add button was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView spec;
        private TextView supplier;
        private TextView price;
        private TextView add;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.drug_name);
            spec = view.findViewById(R.id.drug_spec);
            supplier = view.findViewById(R.id.drug_supplier);
            price = view.findViewById(R.id.drug_price);
            add = view.findViewById(R.id.drug_add);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adddrug, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Drug2 drug = mItems.get(position);
        String name = drug.getProductNameCn();
        String spec = drug.getSpecification();
        String supplier = drug.getManufacturerCn();
        String price = drug.getPrice();

        holder.name.setText(name);
        // Adds labels: the spec gets the "规格：" prefix, and a price of "12.5" shows as "￥12.5".
        holder.spec.setText("规格：" + spec);
        holder.supplier.setText(supplier);
        holder.price.setText("￥" + price);

        // Each bind sets a fresh listener whose position is the value captured at bind time.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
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

    /**
     * May be set at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }
}
