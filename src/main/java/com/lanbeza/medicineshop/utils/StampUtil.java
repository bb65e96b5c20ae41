package com.lanbeza.medicineshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text to epoch milliseconds.
 */
public class StampUtil {

    /**
     * "yyyy-MM-dd" to the millisecond of that day's start in the device's time zone; 0 when the
     * text is not such a date.
     */
    public static long dateToStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            LogUtil.e("StampUtil", "dateToStamp:" + e);
            return 0;
        }
    }
}
