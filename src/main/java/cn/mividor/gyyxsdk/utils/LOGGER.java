/*
 * Logs a caught exception at warning level under tag GYYX_SDK with its stack trace, whatever the
 * debug flag says.
 */
package cn.mividor.gyyxsdk.utils;

import android.util.Log;

/**
 * 记录捕获的异常
 */
public class LOGGER {

    public static void info(Exception e) {
        Log.w("GYYX_SDK", "caught: " + e, e);
    }
}
