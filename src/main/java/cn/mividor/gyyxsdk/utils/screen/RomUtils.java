/*
 * Identifies the device maker by matching brand names against Build.MANUFACTURER or Build.BRAND,
 * ignoring case.
 */
package cn.mividor.gyyxsdk.utils.screen;

import android.os.Build;

/**
 * 手机厂商 ROM 判断
 */
public class RomUtils {

    private static boolean is(String... names) {
        for (String name : names) {
            // A match on either field is enough. For example, isXiaomi is true when either field
            // reads "Redmi" in any letter case.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }
}
