/*
 * Contract for a visitor account view: it opens identity checks, handles unOpenRealName and
 * toggles the phone-upgrade option.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IFloatVisitorsPositiveAccountView extends IGyBaseView{
    void showIdentityCheckActivity(String loginType, String realNameCode, String requestType);

    void unOpenRealName();

    void showAccountUpgradeByPhoneVisible();

    void showAccountUpgradeByPhoneGone();
}
