/*
 * Stand-in for the Alipay client (billing, not rebuilt): it takes the order and answers that it
 * was not paid (resultStatus 6001, left by the user). Only a test's own call to answerNextWith
 * makes it answer otherwise, once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payment. */
    public static void answerNextWith(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        System.out.println("Alipay asked to pay: " + orderInfo);
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "paid" : "not paid");
        return result;
    }
}
