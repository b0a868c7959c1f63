package com.tordalia.myyAggregation.util;

import android.content.Context;

import com.tordalia.myyAggregation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Server times are "yyyy-MM-dd HH:mm:ss" (local time). */
public class DateUtil {
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss" -> "MM-dd HH:mm"; any other text is returned as it is. */
    public static String setTime2(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** How long ago: 刚刚, n分钟前, n小时前, n天前. */
    public static String setHisTime(Context context, String time) {
        Date date = parse(time);
        if (date == null) {
            return context.getString(R.string.myy_unknow);
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
