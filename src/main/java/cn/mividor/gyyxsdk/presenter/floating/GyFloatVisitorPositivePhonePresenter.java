/*
 * Drives the screen that upgrades a visitor to a phone-bound account: it requests an SMS code,
 * validates the form, submits it with the stored account token, and on success saves the returned
 * session data and closes the view. personSendSmsCode first asks the base presenter whether a
 * picture check is needed; on "true" the view shows that check, and personSendSmsNumber later
 * sends the SMS with its cookie and code, otherwise the SMS is sent at once. checkParameters is
 * not called by personVisitorsPositivePhone, so callers must run it first. It also toggles the
 * account-upgrade option and starts the real-name check.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.presenter.account.GyBaseSmsCodePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFloatVisitorsPositivePhoneView;

/**
 * 游客转正手机号
 */

public class GyFloatVisitorPositivePhonePresenter extends GyBaseSmsCodePresenter {

    IFloatVisitorsPositivePhoneView positivePhoneView;
    AccountModel mAccountModel;

    public GyFloatVisitorPositivePhonePresenter(IFloatVisitorsPositivePhoneView positivePhoneView, Context mContext) {
        super(positivePhoneView, mContext);
        this.positivePhoneView = positivePhoneView;
        // One model instance supplies the token and phone mask and saves the session data for
        // every request made here.
        mAccountModel = new AccountModel(mContext);
    }

    /**
     * 调用model层的方法读取手机号掩码
     *
     * @return
     */
    public String programMaskPhoneNumber() {
        return mAccountModel.loadPhoneMask();
    }

    /**
     * 请求发送短信
     * @param phone
     */

    public void personSendSmsCode(final String phone) {
        // A null or empty phone stops here with a toast, before any network request.
        if (TextUtils.isEmpty(phone)) { // 如果手机号为空
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_positive_phone_null"));
            return;
        }

        // The answer arrives as a string, and only the exact value "true" switches to picture
        // verification; any other value, null included, sends the SMS directly.
        super.personPictureVerifiedCodeType(phone, new SwitchTypeListener() {
            @Override
            public void isSwitchType(String response) {
                if ("true".equals(response)) {
                    positivePhoneView.showPictureVerificationView();
                } else {
                    // This resolves to the inherited four-argument overload, not this method, so
                    // there is no recursion; the two nulls mean no picture cookie or code is sent.
                    personSendSmsCode(phone, "GYSDKVisitorToMember",null,null);
                }
            }
        });
    }

    /**
     * 效验参数
     * @param verificationCode 手机验证码
     * @param password 确认密码
     * @param phone 手机号
     * @param cb 同意协议复选框
     * @return
     */
    public boolean checkParameters(String verificationCode, String password, String phone, boolean cb) {
        //是否同意协议
        if (!cb) {
            // Checks run in a fixed order and return at the first failure, so only one toast
            // shows; for example, an unchecked box with an empty phone shows only the agreement
            // message.
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_agree_content_toast_txt"));
            return false;
        }
        //手机号
        if (TextUtils.isEmpty(phone)) {
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_positive_phone_null"));
            return false;
        }
        //判断手机号是否合法
        if (!CheckParameterUtil.checkPhoneNum(phone)) {
            // Reached only with a non-empty phone, so the format check never sees null.
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_phone_format_error_toast_txt"));
            return false;
        }
        //验证码
        if (TextUtils.isEmpty(verificationCode)) {
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_positive_vercode_null"));
            return false;
        }
        //密码
        if (TextUtils.isEmpty(password)) {
            positivePhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_visitors_positive_password_null"));
            return false;
        }
        return true;
    }

    /**
     * 调用model层的方法去请求数据
     * @param verificationCode 手机验证码
     * @param password 确认密码
     * @param phone 手机号
     */
    public void personVisitorsPositivePhone(String verificationCode, String password, final String phone) {
        // The token is read at call time, so the upgrade is sent under the visitor session
        // currently stored.
        mAccountModel.loadVisitorsPositivePhone(verificationCode, password, phone, mAccountModel.loadAccountToken(), new GyyxModelListener() {

            @Override
            public void onSuccess(String data) {
                positivePhoneView.showToastMsg(JsonUtil.getStringByJson(data, "message"));
                // Login type, phone mask and token are all parsed from the same response and
                // stored before the local user record is written.
                mAccountModel.saveLoginType(JsonUtil.getIDTypeByJson(data));
                mAccountModel.savePhoneMask(JsonUtil.getPhoneMaskByJson(data));   // 存储手机掩码
                // Replacing the stored token means later loadAccountToken calls return the
                // upgraded account's token, not the visitor's.
                mAccountModel.saveAccountToken(JsonUtil.getTokenByJson(data)); // 存储token
                UserInfo userInfo = new UserInfo();                          // 用户相关信息
                userInfo.setMaskUserId(JsonUtil.getUserMaskByJson(data)); // 用户maskId
                // The account name is the phone the user typed, not a value from the response.
                userInfo.setAccount(phone); // 用户手机账号
                userInfo.setToken(JsonUtil.getTokenByJson(data)); // 用户token
                userInfo.setLoginType(JsonUtil.getIDTypeByJson(data)); // 登录状态类型
                // 保存登录状态类型
                mAccountModel.saveLastTimeLoginType("account");
                DbHelper.getInstance().saveUserInfo(mContext, userInfo);
                // The view closes only after the token and user record are saved.
                mBaseView.viewFinish();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }

    /**
     * 调用model层的方法请求发送短信
     * @param phone 手机号
     * @param pictureCode 图形验证码
     */
    public void personSendSmsNumber(String phone, String cookie, String code) {
        // The cookie and code come from the picture-code view opened by personSendSmsCode.
        super.personSendSmsCode(phone, "GYSDKVisitorToMember", cookie, code);
    }

    /**
     * 是否开启以账号升级
     */
    public void showByAccountUpgrade() {

        // The option is hidden unless "account" is among the login types enabled in GyConstants.
        if (!GyConstants.getInstance().containsLoginType("account")) {
            positivePhoneView.setByAccountUpgradeGone();
        } else {
            positivePhoneView.setByAccountUpgradeVisible();
        }
    }

    /**
     * 跳转实名
     */
    public void visitorRealNameCheck() {
        // Passes "upgrade" to the inherited real-name flow and maps its callbacks onto this view.
        programRealNameCheck("upgrade", new BasePresenter.GyIdentityCheckListener() {
            @Override
            public void turnIdentityCheckActivity(String loginType, String realNameCode, String requestType) {

                // The three values from the base flow are forwarded unchanged to the view that
                // opens the identity check.
                positivePhoneView.showIdentityCheckActivity(loginType, realNameCode, requestType);
            }

            @Override
            public void showrechargeActivity() {

            }

            @Override
            public void unOpenOrAlreadyRealName() {
                positivePhoneView.unOpenRealName();
            }

            @Override
            public void onFile(String error) {
                // A failure is shown the same way as real-name being off or already done, so the
                // view cannot tell the two cases apart.
                positivePhoneView.unOpenRealName();
            }

        });
    }
}
