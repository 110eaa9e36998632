/*
 * Changes the password of a phone-bound account by SMS code, on top of the shared SMS-code
 * presenter. personSendSmsCode sends the code directly, and personSendSmsNumber resends it with a
 * picture cookie and code, both under the "GYSDKChangePassWord" scene. personPhoneModifyPassword
 * checks the code and new password, then submits them with the stored token. On success it marks
 * the bind-phone type as "1", which turns later set-password screens into modify-password ones.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.account.GyBaseSmsCodePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IFloatPhoneModifyPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is given to the parent so inherited SMS handling can report through it too.
 */
public class GyFloatPhoneModifyPasswordPresenter extends GyBaseSmsCodePresenter {

    IFloatPhoneModifyPasswordView modifyPasswordView;
    AccountModel mAccountModel;
    public GyFloatPhoneModifyPasswordPresenter(IFloatPhoneModifyPasswordView modifyPasswordView, Context c) {
        super(modifyPasswordView, c);
        this.modifyPasswordView = modifyPasswordView;

        mAccountModel = new AccountModel(c);
    }

    public String programMaskPhoneNumber(){
        return mAccountModel.loadPhoneMask();
    }

    /**
     * Unlike the bind presenter, this path does no number validation and no picture check before
     * sending.
     */
    public void personSendSmsCode(String phoneNumber){
        super.personSendSmsCode(phoneNumber,"GYSDKChangePassWord",null,null);
    }

    /**
     * Checks stop at the first failure: an empty code first, then an empty password, then the
     * password format.
     */
    public void personPhoneModifyPassword(String vercode,String password){

        if (TextUtils.isEmpty(vercode)) {//判断验证码是否为空
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_vercode_null"));
            return;
        }
        if (TextUtils.isEmpty(password)) {//判断新密码是否为空
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_new_password_null"));
            return;
        }
        if (!CheckParameterUtil.checkPassword(password)) {//判断密码格式是否正确
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_format_error_password_toast_txt"));
            return;
        }
        mAccountModel.loadPhoneModifyPassword(new GyyxModelListener() {
            @Override
            public void onSuccess(String json) {
                // The type is stored before the reply is parsed, so it changes even when the JSON
                // is malformed. From then on, programModifyPwdText and programSetTitleText no
                // longer take their "0" branch.
                mAccountModel.saveBindPhoneType("1");
                try {
                    JSONObject jo = new JSONObject(json);
                    String message = jo.optString("message");
                    modifyPasswordView.showToastMsg(message);
                    modifyPasswordView.viewFinish();

                } catch (JSONException e) {
                    LOGGER.info(e);
                }
            }

            // A failed request shows nothing and leaves the view open.
            @Override
            public void onFail(int failMag, String message) {

            }
        },password,vercode,mAccountModel.loadAccountToken());
    }

    public void personSendSmsNumber(String phoneNumber, String cookie, String code) {
        super.personSendSmsCode(phoneNumber,"GYSDKChangePassWord",cookie,code);
    }

    /**
     * Only the value "0" changes the title. Any other stored value leaves the view's default
     * title.
     */
    public void programSetTitleText() {//账号修改密码，账号绑定修改密码标题判定
        if("0".equals( mAccountModel.loadBindPhoneType())){
            modifyPasswordView.showTitleText();
        }
    }
}
