/*
 * Base for the third-party login flows, holding the context and the result listener and building
 * both models at construction. Subclasses implement login and chain the helpers: loadThirdParams
 * fetches channel parameters, loadThirdToken exchanges a channel credential with the server, and a
 * successful exchange ends in callbackLoginSuccess. onActivityResult is an empty hook.
 */
package cn.mividor.gyyxsdk.utils.third.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.ThirdLoginModel;

public abstract class LoginBaseProduct {
    protected Context mContext;
    protected GyyxListener listener;

    protected AccountModel mAccountModel;
    protected ThirdLoginModel mThirdLoginModel;

    public LoginBaseProduct(Context context, GyyxListener listener){
        this.mContext = context;
        this.listener = listener;

        // Both models are created here, so subclasses can use mThirdLoginModel from their first
        // call.
        mAccountModel = new AccountModel(mContext);
        mThirdLoginModel = new ThirdLoginModel(mContext);
    }

    public abstract void login();

    protected void loadThirdParams(GyyxModelListener gyyxModelListener,ThirdLoginEnum thirdLoginEnum){
        mThirdLoginModel.loadThirdChannelParams(gyyxModelListener,thirdLoginEnum);
    }

    /**
     *
     * @param thirdLoginEnum 三方登录渠道
     * @param loginType 登录类型，如code
     * @param loginValue 登录类型对应的值
     */
    protected void loadThirdToken(ThirdLoginEnum thirdLoginEnum,String loginType,String loginValue){
        // Every successful exchange reaches the listener through callbackLoginSuccess, while a
        // failure drops the code and passes only msg as the error detail.
        mThirdLoginModel.loadThirdLoginToken(thirdLoginEnum, loginType, loginValue, new GyyxModelListener() {
            @Override
            public void onSuccess(String jsonStr) {
                callbackLoginSuccess(jsonStr);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onError(new GyyxError("通过服务器获取三方token失败！",msg));
            }
        });
    }

    /**
     * 平台登录成功
     *
     * @param jsonStr 服务器返回的登录结果
     */
    protected void callbackLoginSuccess(String jsonStr) {
        // 第三方登录回调数据
        Bundle mbundle = new Bundle();
        // The listener receives the raw server JSON under the key call_back_json.
        mbundle.putString("call_back_json", jsonStr);
        this.listener.onComplete(mbundle);
    }

    /**
     * Empty by default, so a result passed to a product that does not override this has no effect.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data){

    }
}
