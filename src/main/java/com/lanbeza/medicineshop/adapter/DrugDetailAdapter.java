/*
 * Shows a read-only list of Drug items, one row each with a numbered name and quantity, the
 * specification, and a usage sentence built from five usage fields.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Drug;

import java.util.List;

public class DrugDetailAdapter extends RecyclerView.Adapter<DrugDetailAdapter.ViewHolder> {
    private static final String TAG = DrugDetailAdapter.class.getSimpleName();
    private Context mContext;
    private List<Drug> mItems;

    public DrugDetailAdapter(Context mContext, List<Drug> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView spec;
        private TextView usage;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.drug_name);
            spec = view.findViewById(R.id.drug_spec);
            usage = view.findViewById(R.id.drug_usage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drug_detail, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Drug drug = mItems.get(position);
        String name = drug.getProductNameCn();
        // Numbering is 1-based: position 0 with name N and saleTotal 2 shows "1.N  X2".
        name = (position + 1) + "." + name + "  X" + drug.getSaleTotal();
        String spec = drug.getSpecification();
        spec = "规格：" + spec;
        String usageMethod = drug.getUsageMethod();
        String usageFrequencyCount = drug.getUsageFrequencyCount();
        String usageFrequencyUnit = drug.getUsageFrequencyUnit();
        String usagePerUseCount = drug.getUsagePerUseCount();
        String usagePerUseUnit = drug.getUsagePerUseUnit();
        // Joins method, per-use amount, then frequency unit before count; a per-use count "2" with
        // unit U gives "每次2U", and frequency count "3" with unit F gives "F3次".
        String usege = "用法：" + usageMethod + "，每次" + usagePerUseCount + usagePerUseUnit + "，" + usageFrequencyUnit + usageFrequencyCount + "次";

        holder.name.setText(name);
        holder.spec.setText(spec);
        holder.usage.setText(usege);
    }

    @Override
    public int getItemCount() {
        // Follows the size of the list held by reference, so callers must notify after changing
        // it.
        return mItems.size();
    }
}
