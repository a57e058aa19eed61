/*
 * Date helpers: parse yyyy-MM-dd text, count the days between two dates rounding up, and format
 * millisecond durations as clock text.
 */
package com.priritro.appstore.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: DateUtil
 * @Description: 日期工具类
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 解析 yyyy-MM-dd 格式的日期
     */
    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    /**
     * 两个日期相差的天数（end 在 start 之前为负数）
     */
    public static int daysBetween(Date start, Date end) {
        // The result rounds up: 36 hours gives 2, exactly 24 hours gives 1, and minus 36 hours
        // gives -1.
        return (int) Math.ceil((end.getTime() - start.getTime()) / (double) DAY);
    }

    /**
     * 毫秒转为 mm:ss，一小时以上为 HH:mm:ss
     */
    public static String showTime(long millis) {
        // Fractional seconds are dropped: 3,725,000 ms gives 01:02:05 and 125,000 ms gives 02:05.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
