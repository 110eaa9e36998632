/*
 * Holds callback objects in static fields so that any code can fetch the listener for init, login,
 * logout, recharge, QQ login, WeChat recharge or WeChat login and report results to it. Each slot
 * holds at most one listener, and setting a new one replaces the old. Getters return null until
 * something is set, and the static fields keep each listener reachable for the life of the process
 * until it is replaced.
 */
package cn.mividor.gyyxsdk.utils.manager;

import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.GyyxModelListener;

import com.tencent.tauth.IUiListener;

public class ListenerManager {
    /**
     * Public static flag, false until some caller assigns it.
     */
    public static boolean isSwitchAccount;

    private static GyyxListener initListener;

    private static GyyxListener loginListener;

    private static GyyxListener logoutListener;

    private static GyyxListener rechargeListener;

    /**
     * Typed as the Tencent library's IUiListener rather than GyyxListener.
     */
    private static IUiListener qqLoginListener;

    private static GyyxListener wxRechargeListener;

    /**
     * Uses GyyxModelListener, unlike the GyyxListener slots.
     */
    private static GyyxModelListener wxLoginLister;

    private ListenerManager() {
    }

    public static GyyxListener getInitListener() {
        return initListener;
    }

    public static void setInitListener(GyyxListener initListenerPara) {
        initListener = initListenerPara;
    }

    public static GyyxListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(GyyxListener loginListenerPara) {
        loginListener = loginListenerPara;
    }

    public static GyyxListener getLogoutListener() {
        return logoutListener;
    }

    public static void setLogoutListener(GyyxListener logoutListenerPara) {
        logoutListener = logoutListenerPara;
    }

    public static GyyxListener getRechargeListener() {
        return rechargeListener;
    }

    public static void setRechargeListener(GyyxListener rechargeListenerPara) {
        rechargeListener = rechargeListenerPara;
    }

    public static IUiListener getQqLoginListener() {
        return qqLoginListener;
    }

    public static void setQqLoginListener(IUiListener qqLoginListenerPara) {
        qqLoginListener = qqLoginListenerPara;
    }

    public static GyyxListener getWxRechargeListener() {
        return wxRechargeListener;
    }

    public static void setWxRechargeListener(GyyxListener wxRechargeListenerPara) {
        wxRechargeListener = wxRechargeListenerPara;
    }

    public static GyyxModelListener getWxLoginLister() {
        return wxLoginLister;
    }

    public static void setWxLoginLister(GyyxModelListener wxLoginListerPara) {
        wxLoginLister = wxLoginListerPara;
    }
}
