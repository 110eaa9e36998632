/*
 * Reads and writes single string entries in a named SharedPreferences file opened in private mode.
 */
package cn.mividor.extension.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SharePrefHelper {

    public static String getStringFromSp(Context context, String spName, String key) {
        // A missing key returns the empty string, never null.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writeStrToSp(Context context, String spName, String key, String value) {
        // commit writes to disk synchronously before returning, unlike apply.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
