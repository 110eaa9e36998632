/*
 * A static logging facade that forwards every call to LogUtil. The message-only forms supply
 * LOG_SDK_TAG as the tag, except d(msg), which passes the bare message to LogUtil's one-argument
 * d.
 */
package cn.mividor.extension.util;

public class Log {

    /**
     * The default tag for the message-only i, e, v and w methods.
     */
    public static final String LOG_SDK_TAG = "EXAMPLE_UNIFY_SDK";

    public static void setDebugLog(boolean isDebug) {}

    public static void d(String msg) {
        LogUtil.d(msg);
    }

    public static void i(String msg) {
        i(LOG_SDK_TAG, msg);
    }


    public static void e(String msg) {
        e(LOG_SDK_TAG, msg);
    }

    public static void v(String msg) {
        v(LOG_SDK_TAG, msg);
    }

    public static void w(String msg) {
        w(LOG_SDK_TAG, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        e(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }
}
