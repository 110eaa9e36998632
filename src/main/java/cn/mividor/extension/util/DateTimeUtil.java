/*
 * Recharge debounce: a call within 1000 ms of the previous one counts as a double click, and every
 * call, rejected or not, restarts the window.
 */
package cn.mividor.extension.util;

/**
 * 时间工具
 */
public class DateTimeUtil {

    private static final long PAY_INTERVAL = 1000;
    private static long lastPayTime;

    /**
     * 两次充值间隔不足一秒视为重复点击
     */
    public static synchronized boolean payIsDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastPayTime < PAY_INTERVAL;
        lastPayTime = now;
        return isDouble;
    }
}
