/*
 * Runs the screen where the user enters the SMS code and a new password. updatePassword checks, in
 * order: agreement, account, code, empty password, then password format. The first failure shows a
 * toast. On success it shows a toast, sets the update-success result code and closes the view.
 * Both send methods first reject an empty account and then use the inherited SMS flow.
 * personSendSmsCode first asks whether a picture check is needed. personSendSmsNumber sends right
 * away with the cookie and code from a finished picture check.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFindPasswordNewPasswordView;

public class GyFindPasswordInputNewPasswordPresenter extends GyBaseSmsCodePresenter {
    /**
     * The same view object is also held by the parent; this typed copy gives access to the
     * password-screen methods.
     */
    IFindPasswordNewPasswordView mFindPasswordNewPasswordView;

    public GyFindPasswordInputNewPasswordPresenter(IFindPasswordNewPasswordView mFindPasswordNewPasswordView, Context mContext) {
        super(mFindPasswordNewPasswordView, mContext);
        this.mFindPasswordNewPasswordView = mFindPasswordNewPasswordView;
    }

    /**
     * Agreement is passed in by the caller, not read from the view. Format is checked only for the
     * password, not for the account or the code.
     */
    public void updatePassword(final String account, String checkCode, String newPassword, boolean isAgreeContent) {
        if (!isAgreeContent) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_agree_content_toast_txt"));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_account_or_phone_toast_txt"));
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_phone_check_code_toast_txt"));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_password_toast_txt"));
            return;
        }
        if(!CheckParameterUtil.checkPassword(newPassword)){
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext,"gy_format_error_password_toast_txt"));
            return;
        }
        mAccountModel.updatePassword(new GyyxModelListener() {
            @Override
            public void onSuccess(String string) {
                    mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_update_password_success_toast_txt"));
                    // The phone-entry presenter's programActivityResult closes its own view when
                    // it sees this result code. So a successful update closes both screens.
                    mFindPasswordNewPasswordView.setFinishResultCodeAndIntent(GyConstants.VIEW_FINISH_UPDATE_PASSWORD_SUCCESS_FLAG, null);
                    mFindPasswordNewPasswordView.viewFinish();

            }

            @Override
            public void onFail(int status, String string) {

            }
        }, account, checkCode, newPassword);
    }
    /**
     * This overload takes one argument. The four-argument call inside the listener resolves to the
     * inherited method, not back to this one.
     */
    public  void personSendSmsCode(final  String phoneOrAccount){
        if (TextUtils.isEmpty(phoneOrAccount)) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_account_or_phone_toast_txt"));
            return;
        }
        super.personPictureVerifiedCodeType(phoneOrAccount, new SwitchTypeListener() {
            @Override
            public void isSwitchType(String switchType) {
                // Only the exact string "true" shows the picture check. Null or any other value
                // sends the code at once, with null cookie and code.
                if("true".equals(switchType)){
                    mFindPasswordNewPasswordView.showPictureVerificationView();

                }else{
                    personSendSmsCode(phoneOrAccount, "GYSDKFindPassWord",null,null);
                }
            }
        });
    }

    /**
     * Used after the picture check is done. It sends the same request type as the direct path, but
     * with that check's cookie and code.
     */
    public  void personSendSmsNumber(final  String phoneOrAccount,final String cookie,String  code){
        if (TextUtils.isEmpty(phoneOrAccount)) {
            mFindPasswordNewPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_account_or_phone_toast_txt"));
            return;
        }
        super.personSendSmsCode(phoneOrAccount, "GYSDKFindPassWord",cookie,code );
    }

}
