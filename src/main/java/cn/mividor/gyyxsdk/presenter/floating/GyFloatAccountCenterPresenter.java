/*
 * Decides which account-center layout the floating ball shows and answers its menu taps, reading
 * every value from an AccountModel built from the same Context. programAccountOrPhoneCenter picks
 * the account, phone or third-party layout from the stored login type and phone mask.
 * programLoginType and programModifyPwdText then choose the password and bind-phone entries.
 * programPhoneCenter refreshes the phone layout when the bind-phone screen returns. Switching
 * account only records a statistics point and raises a static flag in ListenerManager.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.view.interfaces.IFloatAccountCenterView;

/**
 * 功能：用于处理悬浮球-账号中心数据展示
 */

public class GyFloatAccountCenterPresenter extends BasePresenter {


    /**
     * Created in the constructor and used as the only source of login type, masks and bind-phone
     * type.
     */
    AccountModel mAccountModel;

    /**
     * Receives every render and toast call; it is the view passed to the constructor.
     */
    IFloatAccountCenterView accountCenterView;

    public GyFloatAccountCenterPresenter(IFloatAccountCenterView view, Context c) {
        super(c);
        this.accountCenterView = view;
        mAccountModel = new AccountModel(c);
    }


    /**
     * 取出掩码账号
     */
    public String programMaskAccount() {
        return mAccountModel.loadAccountMask();
    }

    /**
     * 取出掩码手机号
     */
    public String programMaskPhoneNumber() {
        return mAccountModel.loadPhoneMask();
    }

    /**
     * 用于判断展示账号中心还是手机中心
     * 控制渲染页面
     */
    public void programAccountOrPhoneCenter() {
        try {
            String accountType = mAccountModel.loadLoginType();
            LogUtil.i("programAccountOrPhoneCenter accountType : " + accountType);
            Log.i("----->带星手机账号", mAccountModel.loadPhoneMask());
            // A null login type throws here, inside the try, so it is only logged and nothing is
            // shown.
            if (accountType.equals("account")) {
                // An account login that already has a phone mask gets the phone layout instead.
                // For example, type "account" with a non-empty mask calls showPhoneCenter.
                if (TextUtils.isEmpty(mAccountModel.loadPhoneMask())) {
                    accountCenterView.showAccountCenter();
                } else {
                    accountCenterView.showPhoneCenter();
                }
            } else if (accountType.equals("phone")) {
                accountCenterView.showPhoneCenter();
            } else if (accountType.equals("wechat")) {
                // All three third-party types pass a fixed label, true, and the phone mask, which
                // may be empty when no phone is bound.
                String showPhone = mAccountModel.loadPhoneMask();
                accountCenterView.showThirdCenter("微信账号", true, showPhone);
            } else if (accountType.equals("qq")) {
                String showPhone = mAccountModel.loadPhoneMask();
                accountCenterView.showThirdCenter("QQ账号", true, showPhone);
            } else if (accountType.equals("weibo")) {
                String showPhone = mAccountModel.loadPhoneMask();
                accountCenterView.showThirdCenter("微博账号", true, showPhone);
            }
        } catch (Exception e) {
            LOGGER.info(e);
        }

    }


    /**
     * 判断requestCode 值 是否正确
     *
     * @param requestCode 返回请求值，是10 且登陆类型是 phone 时显示手机中心并替换手机号码值
     */
    public void programPhoneCenter(int requestCode) {
        // Only the bind-phone request code with a phone login refreshes the center and its
        // number; other codes or login types leave the view unchanged.
        if (requestCode == GyConstants.VIEW_FINISH_BIND_PHONE_BACK_FLAG && mAccountModel.loadLoginType().equals("phone")) {
            accountCenterView.showPhoneCenter();
            accountCenterView.showMaskPhoneNumber(mAccountModel.loadPhoneMask());
        }

    }



    /**
     * 点击礼包中心 用于提示 暂未开放
     */
    public void personClickPackageCenter() {
        // The gift center and the activities entry show the same not-open string resource.
        accountCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_float_account_center_no_open"));
    }

    /**
     * 点击精彩活动  用于提示 暂未开放
     */
    public void personClickWonderfulActivities() {
        accountCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_float_account_center_no_open"));
    }

    /**
     * 点击切换账号
     */
    public void personClickSwitchAccount() {
        sendPoint(StatisticsModel.PointType.CLICK_CHANGE_ACCOUNT);
        // This is a static field, so the flag stays set for any code that reads ListenerManager
        // after this call.
        ListenerManager.isSwitchAccount = true;
    }

    /**
     * 渲染登陆类型
     */
    public void programLoginType() {
        LogUtil.i("programLoginType is " + mAccountModel.loadLoginType());
        // Login types other than "phone" and "account", such as "qq", leave both entries
        // untouched.
        if ("phone".equals(mAccountModel.loadLoginType())) {
            LogUtil.i("------------->" + mAccountModel.loadBindPhoneType());
            accountCenterView.showModifyPasswordView(mAccountModel.loadBindPhoneType());
        } else if ("account".equals(mAccountModel.loadLoginType())) {
            // The stored login type is passed as the argument, so on this branch it is always
            // "account".
            accountCenterView.showBindPhoneView(mAccountModel.loadLoginType());
        }
    }

    public void programModifyPwdText() {
        LogUtil.i("------123-------->" + mAccountModel.loadBindPhoneType());
        // Only the exact string "0" shows the set-password text. Any other value, including null
        // or the "1" that the phone password change stores after success, shows the modify text.
        if ("0".equals(mAccountModel.loadBindPhoneType())) {
            LogUtil.i("------123123-------->" + mAccountModel.loadBindPhoneType());
            accountCenterView.showSetPwdText();
        } else {
            accountCenterView.showModifyPwdText();
        }
    }
}
