/*
 * Renders DateEntity cells as two-digit day numbers with single selection. The checked cell shows
 * as hovered and today's cell as activated, and only dates matching one of seven strings from
 * DatePikerUtil are enabled. Null entries render as blank, disabled placeholders. A click checks
 * only that cell, redraws all cells, then tells the listener.
 */
package com.lanbeza.medicineshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.bean.DateEntity;
import com.lanbeza.medicineshop.utils.DatePikerUtil;
import com.lanbeza.medicineshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    private static final String TAG = DateAdapter.class.getSimpleName();
    /**
     * Static, so all instances share one list and each new adapter rebuilds it.
     */
    private static List<String> pastSevenDay;
    private int currDay;
    private int currYear;
    private int currMonth;
    private Calendar calendar;
    private OnItemClickListener listener;
    private Context mContext;
    private List<DateEntity> mItems;

    public DateAdapter(Context mContext, List<DateEntity> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;

        calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12; today is fixed when the adapter
        // is built, not at each bind.
        currMonth = calendar.get(Calendar.MONTH) + 1;
        currDay = calendar.get(Calendar.DAY_OF_MONTH);

        pastSevenDay = new ArrayList<>();
        String pastDate;
        // Fills indexes 0..6 from getPastDate(0..6), and onBindViewHolder compares against all
        // seven.
        for (int i = 0; i < 7; i++) {
            pastDate = DatePikerUtil.getPastDate(i);
            LogUtil.e(TAG, "pastDate=======" + pastDate);
            pastSevenDay.add(pastDate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateNum;

        public ViewHolder(View view) {
            super(view);
            dateNum = view.findViewById(R.id.date_num);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DateEntity entity = mItems.get(position);
        if (entity != null) {
            int year = entity.getYear();
            int month = entity.getMonth();
            int day = entity.getDay();
            // Pads single digits: day 5 shows "05", day 12 shows "12".
            holder.dateNum.setText((day < 10 ? "0" : "") + day);
            holder.dateNum.setHovered(entity.isCheck());
            // Activated only when year, month and day all equal the date captured in the
            // constructor.
            holder.dateNum.setActivated((currYear == year) && (month == currMonth) && (day == currDay));
            holder.dateNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enforces single selection: the clicked position is checked and every other
                    // non-null entry is cleared.
                    for (int i = 0; i < mItems.size(); i++) {
                        DateEntity entity1 = mItems.get(i);
                        if (entity1 != null) {
                            boolean chk = i == position;
                            entity1.setCheck(chk);
                        }
                    }
                    // A full refresh is needed so the previously checked cell, wherever it is,
                    // loses its hovered state.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Zero-pads month and day, so year Y, month 3, day 7 becomes "Y-03-07"; a cell is
            // enabled only if this text exactly equals one of the stored strings.
            String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
            LogUtil.e(TAG, "date=======" + date);

            // Disabled unless the date equals one of the seven stored strings.
            if (!TextUtils.equals(pastSevenDay.get(0), date) && !TextUtils.equals(pastSevenDay.get(1), date) &&
                    !TextUtils.equals(pastSevenDay.get(2), date) && !TextUtils.equals(pastSevenDay.get(3), date) &&
                    !TextUtils.equals(pastSevenDay.get(4), date) && !TextUtils.equals(pastSevenDay.get(5), date) &&
                    !TextUtils.equals(pastSevenDay.get(6), date)) {
                holder.dateNum.setEnabled(false);
            } else {
                holder.dateNum.setEnabled(true);
            }
        } else {
            // Resets every state because a recycled holder may still carry a previous cell's text
            // and flags.
            holder.dateNum.setText("");
            holder.dateNum.setEnabled(false);
            holder.dateNum.setHovered(false);
            holder.dateNum.setActivated(false);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }
}
