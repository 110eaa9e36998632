/*
 * Debug-gated logging for the account SDK under tag GYYX_SDK; nothing prints unless the public
 * isDebug flag is set to true.
 */
package cn.mividor.gyyxsdk.utils;

import android.util.Log;

/**
 * 账号SDK日志，调试模式下输出
 */
public class LogUtil {

    private static final String TAG = "GYYX_SDK";

    public static boolean isDebug = false;

    public static void i(String msg) {
        if (isDebug) {
            // String.valueOf passes a null message on as the text null.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
