/*
 * Runs WeChat login: it gets the app id from the cache, or fetches, checks and caches it, then
 * sends an authorization request through the WeChat API. Because sendReq takes no callback, the
 * result listener is parked in ListenerManager. A returned auth code is persisted and exchanged
 * with the server through loadThirdToken.
 */
package cn.mividor.gyyxsdk.utils.third.login;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginWeChatProduct extends LoginBaseProduct {
    /**
     * Created lazily on first login and reused afterwards, so later calls keep the app id used on
     * creation.
     */
    private IWXAPI wechatApi;

    public LoginWeChatProduct(Context context, GyyxListener listener){
        super(context,listener);
    }

    @Override
    public void login() {
        LogUtil.i("调用了微信登录。。。");
        String appId = mThirdLoginModel.loadWeChatAppId();
        if(!TextUtils.isEmpty(appId)){
            wechatLogin(appId);
        }else {
            loadThirdParams(new GyyxModelListener() {
                @Override
                public void onSuccess(String jsonStr) {
                    String appid = JsonUtil.getStringByJson(jsonStr, "appid");
                    // An empty appid stops the flow, and the error carries the raw server JSON for
                    // diagnosis.
                    if(TextUtils.isEmpty(appid)){
                        listener.onError(new GyyxError("获取微信appid失败！请检查服务端配置",jsonStr));
                    }else {
                        mThirdLoginModel.saveWechatAppId(appid);
                        wechatLogin(appid);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onError(new GyyxError("params error", msg));
                }
            },ThirdLoginEnum.WECHAT);
        }
    }
    private void wechatLogin(String appid){
        if(wechatApi == null)
            wechatApi = WXAPIFactory.createWXAPI(mContext, appid, true);

        // Without the WeChat app a toast is shown and the method returns before any listener is
        // stored or request is sent.
        if (!wechatApi.isWXAppInstalled()) {
            UIThreadUtil.showToast(mContext,RHelper.getStringResNameByName(mContext,"gy_wx_recharge_uninstall_wx_client"));
            return;
        }
        LogUtil.e("发起微信之前 showDialog");
        ListenerManager.setWxLoginLister(new GyyxModelListener() {
            @Override
            public void onSuccess(String code) {
                wechatLoginSuccess(code);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // A failed authorization only shows a toast and does not notify the login
                // listener.
                UIThreadUtil.showToast(mContext,msg);
            }
        });
        wechatApi.registerApp(appid);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat to authorize access to the user's basic profile.
        req.scope = "snsapi_userinfo";
        // 授权请求后原样带回的状态参数
        req.state = "gyyx";
        wechatApi.sendReq(req);
    }

    /**
     * Holds the most recent authorization code, which this instance overwrites on each success.
     */
    String wxLoginCode;
    //微信登录成功
    private void wechatLoginSuccess(String backCode) {
        LogUtil.e("weixin 回调 onComplate");
        UIThreadUtil.hideDialog(mContext);
        this.wxLoginCode = backCode;
        LogUtil.e("微信授权码已获取");
        // The code is persisted with login type code before the server exchange, so the saved pair
        // matches what loadThirdToken sends.
        mThirdLoginModel.saveWXLoginType("code");
        mThirdLoginModel.saveWXLoginValue(this.wxLoginCode);
        loadThirdToken(ThirdLoginEnum.WECHAT,"code",this.wxLoginCode);
    }
}
