/*
 * Runs the first step of password recovery, where the user enters a phone number or account.
 * personSendSmsCode rejects empty input and asks whether a picture check is on. It then either
 * shows the check or sends the code directly with type "GYSDKFindPassWord". personSendSmsNumber
 * sends with the picture check's cookie and code. programActivityResult closes this view when the
 * next screen reports a successful password update.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFindPasswordInputPhoneView;
import cn.mividor.gyyxsdk.view.interfaces.IGyBaseView;

public class GyFindPasswordInputPhonePresenter extends GyBaseSmsCodePresenter {
    IFindPasswordInputPhoneView findPasswordInputPhoneView;
    IGyBaseView mGyBaseView;
    public GyFindPasswordInputPhonePresenter(IFindPasswordInputPhoneView mGyFindPasswordInputPhoneView, Context mContext) {
        super(mGyFindPasswordInputPhoneView, mContext);
        this.findPasswordInputPhoneView =mGyFindPasswordInputPhoneView;
    }
    /**
     * Only the result code is looked at; requestCode and data are ignored.
     */
    public void programActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == GyConstants.VIEW_FINISH_UPDATE_PASSWORD_SUCCESS_FLAG) {
            //修改密码成功
            findPasswordInputPhoneView.viewFinish();
        }
    }

    public void personSendSmsCode(final String phoneOrAccount){
        if (TextUtils.isEmpty(phoneOrAccount)) {
            findPasswordInputPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_account_or_phone_toast_txt"));
            return;
        }
        super.personPictureVerifiedCodeType(phoneOrAccount, new SwitchTypeListener() {
            @Override
            public void isSwitchType(String switchType) {
                // Only the exact string "true" shows the picture check. Anything else sends right
                // away with null cookie and code.
                if("true".equals(switchType)){
                    findPasswordInputPhoneView.showPictureVerificationView();

                }else{
                    personSendSmsCode(phoneOrAccount, "GYSDKFindPassWord",null,null);
                }
            }
        });

    }

    /**
     * Unlike personSendSmsCode, this method makes no empty check before the request is sent.
     */
    public void personSendSmsNumber(final String phoneOrAccount,final String cookie,String  code){
        super.personSendSmsCode(phoneOrAccount, "GYSDKFindPassWord",cookie,code );
    }
}
