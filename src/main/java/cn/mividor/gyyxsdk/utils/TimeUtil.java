/*
 * Formats a count of seconds as hours, minutes and seconds.
 */
package cn.mividor.gyyxsdk.utils;

import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtil {

    /**
     * 秒数转为 时:分:秒
     */
    public static String secondToTime(long second) {
        // Example: 3725 gives 01:02:05; hours are not capped at 24, so 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
