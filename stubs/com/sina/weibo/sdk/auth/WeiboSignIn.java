/*
 * Stand-in for Weibo sign-in (Weibo's SDK is not served, and a sign-in service is not rebuilt).
 * authorize starts the Weibo client's sign-in screen for result REQUEST_SIGN_IN; authorizeCallback
 * hands the answer that the result carries (uid, access_token, expires_in as extras) to the
 * listener. It makes up no answer of its own: whoever plays the Weibo client answers that request.
 */
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeiboSignIn {

    public static final int REQUEST_SIGN_IN = 32973;
    public static final String ACTION_SIGN_IN = "com.sina.weibo.action.SIGN_IN";

    /** What the Weibo client answers. */
    public interface Listener {

        void onComplete(Bundle values);

        void onError(String message);

        void onCancel();
    }

    private final String appKey;
    private final String redirectUrl;
    private final String scope;
    private Listener listener;

    public WeiboSignIn(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public void authorize(Activity activity, Listener listener) {
        this.listener = listener;
        System.out.println("Weibo sign-in asked for app " + appKey);
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN).putExtra("appKey", appKey)
                .putExtra("redirectUri", redirectUrl).putExtra("scope", scope), REQUEST_SIGN_IN);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            listener.onError("no answer from Weibo");
        } else {
            listener.onComplete(data.getExtras());
        }
    }
}
