/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it builds a
 * Bundle of device details, memory, stack trace and time, passes it to the CrashLogCallBack, then
 * forwards the exception to whichever handler was installed before init, so normal crash handling
 * still runs afterwards. Calling init again replaces the reporter instead of chaining a second
 * one.
 */
package cn.mividor.extension.util.crasheporter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.Utils;
import cn.mividor.extension.util.VersionUtil;

/**
 * 捕获未处理的 java 异常，收集设备信息后交给 CrashLogCallBack 上报，再交还原有的处理器
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final CrashLogCallBack callBack;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter(Context context, CrashLogCallBack callBack,
                          Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.callBack = callBack;
        this.defaultHandler = defaultHandler;
    }

    public static void init(Activity activity, CrashLogCallBack callBack) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Unwrapping keeps a single reporter in front of the earlier handler; wrapping an existing
        // reporter would pass each crash through both callbacks.
        if (current instanceof CrashReporter) {
            current = ((CrashReporter) current).defaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(activity, callBack, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // An Exception thrown while collecting or reporting is logged and swallowed so the
            // earlier handler is still reached.
            callBack.handleCrashLog(collect(ex));
        } catch (Exception e) {
            LogUtil.e("CrashReporter handleCrashLog failed: " + e);
        }
        // With no handler in place before init, the exception stops here after reporting.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private Bundle collect(Throwable ex) {
        StringWriter trace = new StringWriter();
        // printStackTrace writes the full trace, including causes, into the StringWriter.
        ex.printStackTrace(new PrintWriter(trace));
        Bundle info = new Bundle();
        info.putString("device_name", Build.MODEL);
        info.putString("os_version", Build.VERSION.RELEASE);
        info.putString("sdk_version", VersionUtil.getVersion());
        info.putString("mac_address", DeviceInfo.getMacAddr(context));
        info.putString("imei", DeviceInfo.getImei(context));
        info.putString("total_memory", Utils.getTotalMemory(context));
        // Runtime.freeMemory is the free heap of this VM in bytes, not free system memory.
        info.putString("avaliable_memory", String.valueOf(Runtime.getRuntime().freeMemory()));
        info.putString("stack_trace", trace.toString());
        info.putString("exception_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return info;
    }
}
