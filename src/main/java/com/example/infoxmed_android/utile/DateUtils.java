package com.example.infoxmed_android.utile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String format_sign = "yyyy-MM-dd";

    /**
     * Today in the given pattern, e.g. getDay(format_sign) = "2024-05-01".
     */
    public static String getDay(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Seconds as "2小时15分钟", "2小时" or "15分钟"; 0 or less gives "0".
     */
    public static String convertSecondsToTime(int seconds) {
        if (seconds <= 0) {
            return "0";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /**
     * A time in milliseconds since 1970 as "yyyy-MM-dd HH:mm"; other text (e.g. ISO
     * "2023-05-01T08:30:00") is cut to the minute.
     */
    public static String getDateToMinuteStrings(String time) {
        if (time == null) {
            return "";
        }
        if (time.matches("\\d+")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        }
        String text = time.replace('T', ' ');
        return text.length() > 16 ? text.substring(0, 16) : text;
    }

    /**
     * Seconds since 1970 as "yyyy-MM-dd".
     */
    public static String times2(String seconds) {
        return new SimpleDateFormat(format_sign, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
