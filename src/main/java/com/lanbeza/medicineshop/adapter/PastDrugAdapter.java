/*
 * Lists the drugs of a past prescription as swipeable rows, each with edit and delete buttons in
 * its swipe menu. Edit is forwarded as a position to the listener set through
 * setOnItemClickListener. Delete removes the item from the list passed to the constructor, which
 * the adapter stores by reference, and refreshes every row.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.Drug2;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class PastDrugAdapter extends RecyclerView.Adapter<PastDrugAdapter.ViewHolder> {
    private static final String TAG = PastDrugAdapter.class.getSimpleName();
    private Context mContext;
    private List<Drug2> mItems;
    /**
     * Null until setOnItemClickListener is called, and edit taps are ignored until then.
     */
    private OnItemClickListener listener;

    public PastDrugAdapter(Context mContext, List<Drug2> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pastdrug, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        final Drug2 item = mItems.get(i);
        String name = item.getProductNameCn();
        // Rows are numbered from the position. For example, position 0 with name "A" and sale
        // total 2 gives "1.A  X2", so deleting the first row renumbers the rest from 1.
        name = (i + 1) + "." + name + "  X" + item.getSaleTotal();
        String spec = item.getSpecification();
        spec = "规格：" + spec;
        String usage = item.getUsageMethod();
        String frequency = item.getUsageFrequencyCount();
        String unit = item.getUsageFrequencyUnit();
        String oneDose = item.getUsagePerUseCount();
        String doseUnit = item.getUsagePerUseUnit();
        // The period unit comes before the count. For example, method "M", dose "1", dose unit
        // "u", unit "P" and count "3" give "用法：M，每次1u，P3次". A null part prints as "null" through
        // string concatenation.
        usage = "用法：" + usage + "，每次" + oneDose + doseUnit + "，" + unit + frequency + "次";
        holder.name.setText(name);
        holder.spec.setText(spec);
        holder.usage.setText(usage);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener opens EditDrugActivity in edit mode for a result. i was captured
                // when the row was bound. It stays correct only because each delete rebinds every
                // row.
                if (listener != null)
                    listener.onItemClick(i);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing from the stored list also shrinks the caller's list, and
                // notifyDataSetChanged updates the item count along with the rows.
                mItems.remove(i);
                notifyDataSetChanged();
                // Shuts the open swipe menu at once, without animation, so the rebound row does
                // not show its menu still open.
                holder.swipeMenuLayout.quickClose();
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

    /**
     * Receives the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipeMenuLayout;
        private TextView name;
        private TextView spec;
        private TextView usage;
        private Button edit;
        private Button delete;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = itemView.findViewById(R.id.pastDrug_swipeMenuLayout);
            name = itemView.findViewById(R.id.pastDrug_name);
            spec = itemView.findViewById(R.id.pastDrug_spec);
            usage = itemView.findViewById(R.id.pastDrug_usage);
            edit = itemView.findViewById(R.id.pastDrug_edit);
            delete = itemView.findViewById(R.id.pastDrug_delete);
            // Each new holder starts with its swipe menu closed.
            swipeMenuLayout.smoothClose();
        }
    }

}
