/*
 * Stand-in for QQ sign-in (QQ's SDK is not served, and a sign-in service is not rebuilt). There is
 * no QQ client on this machine, so a login is answered with an error through the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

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
        listener.onError(new UiError(-1, "QQ client not installed", "no QQ client on this machine"));
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
