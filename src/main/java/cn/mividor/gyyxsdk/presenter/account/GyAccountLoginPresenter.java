/*
 * Checks the account and password typed into the login view, then logs in through the inherited
 * account model. Each failed check shows one toast and stops the login. A statistics point is sent
 * before any check runs, so rejected attempts are counted too. On success the reply goes to the
 * inherited result parser with login type "account", and "account" is stored as the last login
 * type. The checkbox method reads a shared constants singleton to choose the view's starting
 * checkbox state.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IAccountLoginView;

/**
 * description：使用账号登录Presenter
 */
public class GyAccountLoginPresenter extends GyBaseLoginPresenter {
    /**
     * The same view object is also handed to super; it is kept here with its narrower type so the
     * account and password getters can be called.
     */
    IAccountLoginView mAccountLoginView;

    public GyAccountLoginPresenter(IAccountLoginView mAccountLoginView, Context context) {
        super(mAccountLoginView, context);
        this.mAccountLoginView = mAccountLoginView;
    }

    //使用账号登录
    public void personUserLogin() {
        //log
        sendPoint(StatisticsModel.PointType.LOGIN_ACCOUNT);
        //检查账号是否为空
        if (TextUtils.isEmpty(mAccountLoginView.getAccount())) {
            // Checks run in order: empty account, empty password, then password format. Only the
            // first failure is shown.
            mAccountLoginView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_account_or_phone_toast_txt"));
            return;
        }
        //检查密码是否为空
        if (TextUtils.isEmpty(mAccountLoginView.getPassword())) {
            mAccountLoginView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_password_toast_txt"));
            return;
        }
        //检查密码格式是否正确
        if (!CheckParameterUtil.checkPassword(mAccountLoginView.getPassword())) {
            mAccountLoginView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_format_error_password_toast_txt"));
            return;
        }

        // The account is copied into a final local so the callback can use it. The password is
        // read from the view again when the request arguments are built below.
        final String account = mAccountLoginView.getAccount();
        mAccountModel.userLogin(new GyyxModelListener() {
            @Override
            public void onSuccess(String string) {
                // The success toast is shown before the reply is parsed and the login type is
                // saved.
                mAccountLoginView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_login_success_toast_txt"));
                // The reply is saved under the account that was sent, whatever the field holds now.
                programParseLoginedResultFromFPLogin(account, string, false, "account");
                //保存最后一次登录的类型
                saveLastTimeLoginType("account");
            }

            @Override
            public void onFail(int status, String string) {

            }
        }, account, mAccountLoginView.getPassword());
    }

    /**
     * Only the exact value "ONLYONE" preselects the box. Because the literal is on the left of
     * equals, a null setting falls to the unchecked branch.
     */
    public void setCheckBoxSelectState() {
        //ONLYONE：复选框默认选中
        if ("ONLYONE".equals(GyConstants.getInstance().getCheckboxSelectState())) {
            mAccountLoginView.setCheckBoxFirstNeedSelect();
        } else {
            mAccountLoginView.setCheckBoxUnCheck();
        }
    }
}
