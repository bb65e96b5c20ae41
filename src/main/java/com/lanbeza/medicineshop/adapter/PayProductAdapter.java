/*
 * Displays the drugs of an order being paid as read-only rows. Each row shows a numbered name with
 * quantity, the price, the specification and a usage sentence built from five usage fields. There
 * is no click handling, and the list is held by reference.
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

public class PayProductAdapter extends RecyclerView.Adapter<PayProductAdapter.ViewHolder> {
    private static final String TAG = PayProductAdapter.class.getSimpleName();
    private Context mContext;
    private List<Drug> mItems;

    public PayProductAdapter(Context mContext, List<Drug> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_order, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        Drug item = mItems.get(i);
        String name = item.getProductNameCn();
        // Numbering is the position plus one, so position 2 gets "3." before the name and "  X"
        // plus the sale total after it.
        name = (i + 1) + "." + name + "  X" + item.getSaleTotal();
        String spec = item.getSpecification();
        spec = "规格：" + spec;
        String usage = item.getUsageMethod();
        String frequency = item.getUsageFrequencyCount();
        String unit = item.getUsageFrequencyUnit();
        String oneDose = item.getUsagePerUseCount();
        String doseUnit = item.getUsagePerUseUnit();
        // The dose comes before the frequency, and the period unit before the count. For example,
        // "M", "1", "u", "P" and "3" give "用法：M，每次1u，P3次". Null parts print as "null".
        usage = "用法：" + usage + "，每次" + oneDose + doseUnit + "，" + unit + frequency + "次";
        holder.name.setText(name);
        // The price is appended as getPrice returns it, with no rounding or formatting here.
        holder.price.setText("￥" + item.getPrice());
        holder.spec.setText(spec);
        holder.usage.setText(usage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView spec;
        private TextView usage;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pay_item_name);
            price = itemView.findViewById(R.id.pay_item_price);
            spec = itemView.findViewById(R.id.pay_item_spec);
            usage = itemView.findViewById(R.id.pay_item_usage);
        }
    }


}
