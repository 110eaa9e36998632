package cn.mividor.gyyxsdk.view.interfaces;

/**
 * Visitor upgrade by account. It can toggle the option to upgrade by phone.
 */
public interface IFloatVisitorsPositiveAccountView extends IGyBaseView{
    void showIdentityCheckActivity(String name, String idCardNumber, String realNameCode);

    void unOpenRealName();

    void showAccountUpgradeByPhoneVisible();

    void showAccountUpgradeByPhoneGone();
}
