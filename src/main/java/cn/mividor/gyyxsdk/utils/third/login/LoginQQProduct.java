/*
 * Runs QQ login: it takes the app id from the local cache, or fetches and caches it, then starts
 * the Tencent SDK login. The SDK listener is stored in ListenerManager, and onActivityResult hands
 * results with request code 11101 to the SDK together with that stored listener. On success the
 * openid, token and expiry are packed into JSON, persisted, and exchanged with the server through
 * loadThirdToken.
 */
package cn.mividor.gyyxsdk.utils.third.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginQQProduct extends LoginBaseProduct {

    public LoginQQProduct(Context context, GyyxListener listener){
        super(context,listener);
    }

    @Override
    public void login() {
        LogUtil.i("调用了QQ登录。。。");
        String appId = mThirdLoginModel.loadQQAppId();
        // A cached app id skips the parameter request, and a fetched one is saved so later logins
        // take this shorter path.
        if(!TextUtils.isEmpty(appId)){
            qqLogin(appId);
        }else {
            loadThirdParams(new GyyxModelListener() {
                @Override
                public void onSuccess(String jsonStr) {
                    mThirdLoginModel.saveQQAppId(JsonUtil.getStringByJson(jsonStr, "appid"));
                    qqLogin(JsonUtil.getStringByJson(jsonStr, "appid"));
                }
                @Override
                public void onFail(int code, String msg) {
                    LoginQQProduct.this.listener.onError(new GyyxError("params error", msg));
                }
            },ThirdLoginEnum.QQ);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is forwarded, paired with the listener that qqLogin stored.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode,data, ListenerManager.getQqLoginListener());
        }
    }

    /**
     * QQ第三方登录
     */
    private void qqLogin(String appid) {
        // A new Tencent instance is made for each login and captured as final so the success path
        // can set the openid and token on it.
        final Tencent mTencent = Tencent.createInstance(appid,
                mContext);
        // The wait dialog opened here is hidden by each of the three listener callbacks.
        UIThreadUtil.showWaitDialog(mContext);
        IUiListener qqListener = new IUiListener() {

            @Override
            public void onError(UiError error) {
                UIThreadUtil.hideDialog(mContext);
                LogUtil.e("qqListener回调onError");
                listener.onError(new GyyxError(error.errorMessage,
                        error.errorDetail));
            }

            @Override
            public void onComplete(Object response) {
                qqLoginSuccess(mTencent, response);
            }

            @Override
            public void onCancel() {
                UIThreadUtil.hideDialog(mContext);
                LogUtil.e("qqListener回调onCancel");
                LoginQQProduct.this.listener.onCancel();
            }
        };
        // The listener is stored globally because onActivityResult has no other reference to it
        // when it forwards the result.
        ListenerManager.setQqLoginListener(qqListener);
        LogUtil.e("调用mTencent login");
        // The cast requires that the product was built with an Activity context, otherwise a
        // ClassCastException is thrown here.
        mTencent.login((Activity) mContext, "all", qqListener);
    }


    private void qqLoginSuccess(Tencent mTencent, Object response) {
        UIThreadUtil.hideDialog(mContext);
        LogUtil.e("qqListener回调成功");
        try {
            JSONObject jsonResponse = (JSONObject)response;
            // Only a ret of 0 continues to the token exchange.
            if (jsonResponse.getInt("ret") == 0) {
                String openID = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                // For example, the result is {"access_token":"…","expires_in":"…","openid":"…"},
                // which is saved and then sent as the login value of type code.
                JSONObject codeJson = new JSONObject();
                codeJson.put("access_token", accessToken);
                codeJson.put("expires_in", expires);
                codeJson.put("openid", openID);
                LogUtil.e("QQ授权信息已获取");
                mThirdLoginModel.saveQQLoginType("code");
                mThirdLoginModel.saveQQLoginValue(codeJson.toString());

                loadThirdToken(ThirdLoginEnum.QQ,"code",codeJson.toString());
            }
        }catch (Exception e){
            // A response that is not a JSONObject, or one missing a key, reaches the listener as
            // an exception.
            listener.onException(e);
        }
    }
}
