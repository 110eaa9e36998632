/*
 * Base presenter for screens that send SMS codes. personPictureVerifiedCodeType asks the server,
 * through the inherited account model, whether a picture check is on for this app id and account.
 * It passes the reply's "isOpen" string to the listener. Subclasses show the picture check when
 * that string is "true", and otherwise call personSendSmsCode right away.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;

import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.interfaces.ISendSmsCodeFunctionView;

/**
 * description：需要发送短信验证码功能的父类
 */
public class GyBaseSmsCodePresenter extends BasePresenter {
    /**
     * The same view object is passed to super; it is kept here with the type that can receive the
     * sent-code result.
     */
    ISendSmsCodeFunctionView mSendSmsCodeView;
    /**
     * The listener gets the raw string. Callers compare it with "true", so any other value, null
     * included, counts as off.
     */
    public interface SwitchTypeListener {
        /**
         * 只区分开关
         * @param verifiedCodeSwich  true false
         */
        void isSwitchType(String verifiedCodeSwich);
    }
    /**
     * Holds the latest "isOpen" value and is overwritten on each reply.
     */
    private String switchType;

    public GyBaseSmsCodePresenter(ISendSmsCodeFunctionView mBaseView, Context mContext) {
        super(mBaseView,mContext);
        this.mSendSmsCodeView =mBaseView;

    }
    public void personPictureVerifiedCodeType(final String phoneOrAccount, final SwitchTypeListener listener) {
        mAccountModel.isOpenVerifiedCode(GameParamManager.getAppId(), phoneOrAccount, new GyyxModelListener() {
            @Override
            public void onSuccess(String s) {
                switchType = JsonUtil.getStringByJson(s, "isOpen");
                listener.isSwitchType(switchType);
            }

            @Override
            public void onFail(int status, String string) {

            }
        });
    }
    //发送短信
public void personSendSmsCode(final String phoneOrAccount, String type,String cookie,String code){
    // cookie and code are null when no picture check was shown. The stored account token and
    // the type are sent with the request. On success the view receives the reply's "data" field.
    mAccountModel.sendForgetPasswordSms(cookie, code, new GyyxModelListener() {
        @Override
        public void onSuccess(String string) {
            // The toast is shown first, then the view gets the account and the reply data.
            mSendSmsCodeView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_send_sms_code_success_toast_txt"));
            mSendSmsCodeView.sendedSmsCodeSuccess(phoneOrAccount,  JsonUtil.getStringByJson(string, "data"));
        }

        @Override
        public void onFail(int status, String string) {

        }
    }, phoneOrAccount, mAccountModel.loadAccountToken(), type);

}
}
