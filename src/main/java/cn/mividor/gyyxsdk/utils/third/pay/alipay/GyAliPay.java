/*
 * Sends one order to the Alipay client on a background thread and reports the outcome on the UI
 * thread. The constructor fixes the order number, goods name, price and notify URL. pay builds a
 * URL-encoded order string from them, calls PayTask.payV2, and maps the returned resultStatus to
 * the listener.
 */
package cn.mividor.gyyxsdk.utils.third.pay.alipay;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.util.Map;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;

/**
 * 支付宝支付：把订单交给支付宝客户端，按 resultStatus 回调（9000 成功，6001 取消，其余失败）
 */
public class GyAliPay {

    /**
     * All four values must be non-null: URLEncoder.encode throws NullPointerException on null, and
     * that exception reaches the listener through onException.
     */
    private final String orderNo;
    private final String goodName;
    private final String price;
    private final String callBackUrl;

    public GyAliPay(String orderNo, String goodName, String price, String callBackUrl) {
        this.orderNo = orderNo;
        this.goodName = goodName;
        this.price = price;
        this.callBackUrl = callBackUrl;
    }

    public void pay(final Activity activity, final GyyxListener listener) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread rather than the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map<String, String> result = new PayTask(activity).payV2(orderInfo(), true);
                    // Listener calls are posted back to the UI thread so that callers can update
                    // views directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String status = result.get("resultStatus");
                            if ("9000".equals(status)) {
                                // On success the bundle carries only the order number, under the
                                // key "orderNo".
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", orderNo);
                                listener.onComplete(bundle);
                            } else if ("6001".equals(status)) {
                                listener.onCancel();
                            } else {
                                // Any other status, including null when the key is missing,
                                // becomes an error that carries the status and Alipay's memo.
                                listener.onError(new GyyxError(status, result.get("memo")));
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Encoding and PayTask failures also reach the listener on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String orderInfo() throws Exception {
        // Each value is encoded as UTF-8. For example, a price of "6.00" stays "6.00", while a
        // space in the goods name becomes "+".
        return "out_trade_no=" + URLEncoder.encode(orderNo, "UTF-8")
                + "&subject=" + URLEncoder.encode(goodName, "UTF-8")
                + "&total_amount=" + URLEncoder.encode(price, "UTF-8")
                + "&notify_url=" + URLEncoder.encode(callBackUrl, "UTF-8");
    }
}
