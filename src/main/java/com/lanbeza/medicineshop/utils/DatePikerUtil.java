package com.lanbeza.medicineshop.utils;

import com.lanbeza.medicineshop.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grids for the visit-date dialog. The grid has seven columns starting on Sunday.
 */
public class DatePikerUtil {

    /**
     * Day of the week of a "y-m-d" date as Calendar.DAY_OF_WEEK: 1 is Sunday, 7 is Saturday.
     */
    public static int getDayOfWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            LogUtil.e("DatePikerUtil", "getDayOfWeek:" + e);
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Refills items with the month of page: firstDayOfWeek - 1 null cells (the blanks before the
     * 1st), then one entry per day. The day equal to selected is checked.
     */
    public static void setDateItems(List<DateEntity> items, DateEntity page, int firstDayOfWeek, DateEntity selected) {
        items.clear();
        for (int i = 1; i < firstDayOfWeek; i++) {
            items.add(null);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(page.getYear(), page.getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            boolean check = selected != null && selected.getYear() == page.getYear()
                    && selected.getMonth() == page.getMonth() && selected.getDay() == day;
            items.add(new DateEntity(page.getYear(), page.getMonth(), day, check));
        }
    }

    /**
     * The date past days before today, as "yyyy-MM-dd".
     */
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -past);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
