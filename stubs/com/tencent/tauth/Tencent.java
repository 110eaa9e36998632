/*
 * Stand-in for QQ sign-in (QQ's SDK is not served, and a sign-in service is not rebuilt). A login
 * starts the QQ client's sign-in screen for result 11101; onActivityResultData hands the answer
 * that the result carries (a JSON text under KEY_RESPONSE) to the listener. It makes up no answer
 * of its own: whoever plays the QQ client answers that request.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.SIGN_IN";
    public static final String KEY_RESPONSE = "key_response";

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        System.out.println("QQ sign-in asked for app " + appId + ", scope " + scope);
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope),
                REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data == null ? "" : String.valueOf(data.getStringExtra(KEY_RESPONSE))));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "no answer from QQ", String.valueOf(e.getMessage())));
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
