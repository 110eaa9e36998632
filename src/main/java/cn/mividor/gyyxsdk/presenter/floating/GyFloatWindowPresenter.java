/*
 * Picks which floating-window panel to show or hide from the stored login type, and handles
 * logout. Both show methods sort types the same way: "visitor" gets the visitor panel, "account",
 * "weibo", "wechat" or "qq" get the account panel, and any other value, null included, gets the
 * bind-phone panel. The hide methods split only two ways, so every non-visitor type hides the
 * account panel, even one that was shown the bind-phone panel.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.os.Bundle;

import cn.mividor.gyyxsdk.GyyxMobile;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.view.interfaces.IFloatWindowView;

/**
 * 悬浮窗界面的presenter
 */
public class GyFloatWindowPresenter extends BasePresenter {

    private AccountModel accountModel;
    IFloatWindowView floatWindowView;

    public GyFloatWindowPresenter(IFloatWindowView floatWindowView, Context mContext) {
        super(mContext);
        accountModel = new AccountModel(mContext);
        this.floatWindowView = floatWindowView;
    }

    /**
     * 悬浮窗左侧按钮，根据用户登录类型选择加载不同的悬浮窗；
     */
    public void programLeftSelectLoginStatus() {
        // The type is read again on each press, so a change made by logout or upgrade applies on
        // the next click.
        String accountType = accountModel.loadLoginType();
        LogUtil.e("accountType = " + accountType);
        // Calling equals on the constant keeps a null type from throwing; null falls through to
        // the bind-phone branch.
        if ("visitor".equals(accountType)) {     // 加载游客登录的悬浮窗
            floatWindowView.showLeftVisitersFloat();
        } else if (("account".equals(accountType))
                || ("weibo".equals(accountType))
                || ("wechat".equals(accountType))
                || ("qq".equals(accountType))) {              // 加载已绑定手机，或账号登录的悬浮窗
            floatWindowView.showLeftAccountFloat();
        } else {                                                                   // 加载未绑定手机，且不是游客的悬浮窗
            // A null or unrecognised login type lands here.
            floatWindowView.showLeftBindPhoneFloat();
        }
    }

    /**
     * 悬浮窗右侧按钮，根据用户登录类型选择加载不同的悬浮窗；
     */
    public void programRightSelectLoginStatus() {
        String accountType = accountModel.loadLoginType();
        if ("visitor".equals(accountType)) {
            floatWindowView.showRightVisitersFloat();      // 加载游客登录的悬浮窗
        } else if (("account".equals(accountType))
                || ("weibo".equals(accountType))
                || ("wechat".equals(accountType))
                || ("qq".equals(accountType))) {
            floatWindowView.showRightAccountFloat();       // 加载已绑定手机，或账号登录的悬浮窗
        } else {
            floatWindowView.showRightBindPhoneFloat();     // 加载未绑定手机，且不是游客的悬浮窗
        }
    }

    /**
     * 调用model层的方法和Listener接口回调
     */
    public void programRemoveAccount() {
        LogUtil.e("调用了p层的注销");
        // Login parameters and stored data are cleared and the window closed before the logout
        // listener hears of it, so the listener sees an already logged-out state.
        GyyxMobile.getInstance().setLoginParameter("", false);
        accountModel.cleanAll();     // 清除内存里面的数据
        floatWindowView.closeFloatWindow();       // 关闭悬浮窗
        // The listener receives an empty Bundle, so it gets no account details.
        ListenerManager.getLogoutListener().onComplete(new Bundle());
    }

    /**
     * 点击左侧按钮 判断是开启游客和真实账号 的那个悬浮窗
     */
    public void hideLeftFloatToolBar() {
        String loginType = accountModel.loadLoginType();
        // Unlike the show method, this split has no bind-phone case.
        if ("visitor".equals(loginType)) {
            floatWindowView.hideLeftVisitersFloatWindow();       // 隐藏游客悬浮窗
        } else {
            floatWindowView.hideLeftAccountFloatWindow();         // 隐藏真实账号悬浮窗
        }
    }

    /**
     * 点击右侧按钮 判断是开启游客和真实账号 的那个悬浮窗
     */
    public void hideRightFloatToolBar() {
        String loginType = accountModel.loadLoginType();
        // Same two-way split as hideLeftFloatToolBar, applied to the right-side panels.
        if ("visitor".equals(loginType)) {
            floatWindowView.hideRightVisitersFloatWindow();       // 隐藏游客悬浮窗
        } else {
            floatWindowView.hideRightAccountFloatWindow();         // 隐藏真实账号悬浮窗
        }
    }

}
