/*
 * Runs Weibo login. It takes the Weibo app key from the local cache, or fetches it from the
 * server's third-party parameters and caches it. It then starts Weibo authorization on the current
 * Activity behind a wait dialog, and sends the returned token, expiry and uid as JSON to
 * loadThirdToken. The WeiboSignIn is kept in a field so that onActivityResult can pass the
 * authorization result back to it.
 */
package cn.mividor.gyyxsdk.utils.third.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;

import com.sina.weibo.sdk.auth.WeiboSignIn;

import org.json.JSONObject;

public class LoginWeiboProduct extends LoginBaseProduct {

    /**
     * Stays null until weiboLogin runs; onActivityResult forwards results only while it is set.
     */
    private WeiboSignIn weiboSignIn;

    public LoginWeiboProduct(Context context, GyyxListener listener){
        super(context,listener);
    }

    @Override
    public void login() {
        LogUtil.i("调用了微博登录。。。");
        // A cached app key skips the parameter request, as QQ's app id does.
        String appKey = mThirdLoginModel.loadWeiboAppKey();
        if(!TextUtils.isEmpty(appKey)){
            weiboLogin(appKey);
        }else {
            loadThirdParams(new GyyxModelListener() {
                @Override
                public void onSuccess(String jsonStr) {
                    // The key is saved before login starts, so the next login reads it from the
                    // cache and skips this request.
                    mThirdLoginModel.saveWeiboAppKey(JsonUtil.getStringByJson(jsonStr, "appkey"));
                    weiboLogin(JsonUtil.getStringByJson(jsonStr, "appkey"));
                }
                @Override
                public void onFail(int code, String msg) {
                    // A failed parameter request ends the login with an error; Weibo is never
                    // opened.
                    listener.onError(new GyyxError("params error", msg));
                }
            },ThirdLoginEnum.WEIBO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. The Weibo SDK then receives the same result,
        // but only if an authorization has been started.
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboSignIn != null) {
            weiboSignIn.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * 微博第三方登录
     */
    private void weiboLogin(String appKey) {
        // Each login builds a new WeiboSignIn that replaces any earlier one, so results reach the
        // latest authorization.
        weiboSignIn = new WeiboSignIn(appKey, GyConstants.REDIRECT_URL, GyConstants.SCOPE);
        // The wait dialog is closed in each of the three listener outcomes below.
        UIThreadUtil.showWaitDialog(mContext);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        weiboSignIn.authorize((Activity) mContext, new WeiboSignIn.Listener() {
            @Override
            public void onComplete(Bundle values) {
                UIThreadUtil.hideDialog(mContext);
                try {
                    // The three values are packed into one JSON string and sent as the "code" for
                    // the WEIBO channel. A JSON failure goes to onException, not onError.
                    JSONObject codeJson = new JSONObject();
                    codeJson.put("access_token", values.getString("access_token"));
                    codeJson.put("expires_in", values.getString("expires_in"));
                    codeJson.put("uid", values.getString("uid"));
                    loadThirdToken(ThirdLoginEnum.WEIBO,"code",codeJson.toString());
                } catch (Exception e) {
                    listener.onException(e);
                }
            }

            @Override
            public void onError(String message) {
                UIThreadUtil.hideDialog(mContext);
                listener.onError(new GyyxError(message));
            }

            @Override
            public void onCancel() {
                UIThreadUtil.hideDialog(mContext);
                listener.onCancel();
            }
        });
    }
}
