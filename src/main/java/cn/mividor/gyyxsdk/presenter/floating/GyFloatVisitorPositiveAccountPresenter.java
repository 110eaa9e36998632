/*
 * Turns a visitor login into a permanent account from the floating ball.
 * programAccountOrPhonePositive shows the upgrade-by-phone option only when the configured login
 * types include "phone". checkParameters validates the form and personVisitorsPositiveAccount
 * submits it with the stored token. On success it stores the new login type, token and masks, and
 * saves a UserInfo row through DbHelper. visitorRealNameCheck runs the inherited real-name check
 * with request type "upgrade" and forwards its outcomes to the view.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IFloatVisitorsPositiveAccountView;

/**
 * 功能：游客转正账号
 */

public class GyFloatVisitorPositiveAccountPresenter extends BasePresenter {

    IFloatVisitorsPositiveAccountView positiveAccountView;
    /**
     * The two-argument parent constructor is used here, so mBaseView refers to this same view, and
     * the success path closes it through mBaseView.
     */
    public GyFloatVisitorPositiveAccountPresenter(IFloatVisitorsPositiveAccountView positiveAccountView,Context c) {
        super(positiveAccountView,c);
        this.positiveAccountView = positiveAccountView;
    }

    public void programAccountOrPhonePositive(){

        if(!GyConstants.getInstance().containsLoginType("phone")){
            positiveAccountView.showAccountUpgradeByPhoneGone();
        }else{
            positiveAccountView.showAccountUpgradeByPhoneVisible();
        }
    }

    /**
     * 验证传参
     * @param mAccount
     * @param mPassword
     * @param agreeAgreement
     * @return
     */
    public boolean checkParameters(String mAccount, String mPassword, boolean agreeAgreement){
        // Order matters for which toast appears: agreement first, then an empty account, then an
        // empty password, then the password format. The account itself gets only an emptiness
        // check.
        if(!agreeAgreement){
            positiveAccountView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_agree_content_toast_txt"));
            return false;
        }
        if(TextUtils.isEmpty(mAccount)){
            positiveAccountView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_visitors_positive_account_null"));
            return false;
        }
         if(TextUtils.isEmpty(mPassword)){
             positiveAccountView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_visitors_positive_password_null"));
             return false;
         }
        if(!CheckParameterUtil.checkPassword(mPassword)){
            positiveAccountView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_format_error_password_toast_txt"));
            return false;
        }
        return true;
    }


    /**
     * No validation happens here, so the arguments reach the request exactly as given.
     * mAccountModel is the inherited field, because this class declares none.
     */
    public void personVisitorsPositiveAccount(final String account,String mPassword){
        mAccountModel.loadVisitorsPositiveAccount(account,
                                                  mPassword,
                                                  mAccountModel.loadAccountToken(),
                                                  new GyyxModelListener() {
            // The login type, token and account mask go to AccountModel first. The same values,
            // plus the user mask and the typed account, then go into a new UserInfo saved to the
            // database. The ID type is also stored as the last-time login type.
            @Override
            public void onSuccess(String json) {
                positiveAccountView.showToastMsg(JsonUtil.getStringByJson(json,"message"));
                mAccountModel.saveLoginType(JsonUtil.getIDTypeByJson(json));
                mAccountModel.saveAccountToken(JsonUtil.getTokenByJson(json));
                mAccountModel.saveAccountMask(JsonUtil.getAccountMaskByJson(json));

                UserInfo info = new UserInfo();
                info.setMaskUserId(JsonUtil.getUserMaskByJson(json));
                info.setAccount(account);
                info.setToken(JsonUtil.getTokenByJson(json));
                String idType = JsonUtil.getIDTypeByJson(json);
                info.setLoginType(idType);
                mAccountModel.saveLastTimeLoginType(idType);
                DbHelper.getInstance().saveUserInfo(mContext, info);
                mBaseView.viewFinish();
            }

            // A failed upgrade shows nothing and keeps the form open.
            @Override
            public void onFail(int failMag, String message) {

            }
        });
    }

    /**
     * 游客转正账号中，进行实名验证。
     */
    public void visitorRealNameCheck(){
        programRealNameCheck("upgrade", new GyIdentityCheckListener() {
            @Override
            public void turnIdentityCheckActivity(String loginType, String realNameCode, String requestType) {
                positiveAccountView.showIdentityCheckActivity(loginType,realNameCode,requestType);
            }

            @Override
            public void unOpenOrAlreadyRealName() {
                positiveAccountView.unOpenRealName();
            }

            // A failure message is handled the same way as not-open-or-already-verified, so the
            // view cannot tell the two apart.
            @Override
            public void onFile(String messgae) {
                positiveAccountView.unOpenRealName();
            }

            // This outcome is ignored in the upgrade flow.
            @Override
            public void showrechargeActivity() {

            }
        });
    }
}
