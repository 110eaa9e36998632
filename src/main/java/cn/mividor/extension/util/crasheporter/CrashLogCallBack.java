/*
 * Receives the Bundle of crash details that CrashReporter builds from an uncaught exception.
 */
package cn.mividor.extension.util.crasheporter;

import android.os.Bundle;

/**
 * 崩溃日志回调：CrashReporter 把收集到的异常信息交给实现者上报
 */
public interface CrashLogCallBack {

    void handleCrashLog(Bundle exceptionInfo);
}
