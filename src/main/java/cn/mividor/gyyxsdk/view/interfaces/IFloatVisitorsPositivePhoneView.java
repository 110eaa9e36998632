/*
 * Contract for a phone-based visitor view that sends SMS codes, opens identity or picture checks
 * and toggles the account-upgrade option.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IFloatVisitorsPositivePhoneView extends ISendSmsCodeFunctionView {

    void showIdentityCheckActivity(String loginType, String realNameCode, String requestType);

    void showPictureVerificationView();

    void setByAccountUpgradeVisible();

    void setByAccountUpgradeGone();

    void unOpenRealName();
}
