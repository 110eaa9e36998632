/*
 * Stand-in for the tracking (analytics) SDK, which is not served: it records each event it is
 * given and prints it.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracking {

    /** Every call so far, as "name:value". */
    public static final List<String> events = new ArrayList<String>();
    private static boolean debug;

    /**
     * record keeps each call in events and prints it only in debug mode; the real tracking SDK
     * sends each call to its analytics service instead.
     */
    private static void record(String name, Object value) {
        events.add(name + ":" + value);
        if (debug) {
            System.out.println("Tracking " + name + ":" + value);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("init", appKey + "/" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login", accountId);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount) {
        record("payment", orderId + "/" + paymentType + "/" + currency + "/" + amount);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        record("order", orderId + "/" + currency + "/" + amount);
    }

    public static void setEvent(String eventName) {
        record("event", eventName);
    }

    public static void setAppDuration(long duration) {
        record("appDuration", duration);
    }

    public static void exitSdk() {
        record("exit", "");
    }
}
