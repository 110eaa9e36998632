/*
 * Contract that lets a presenter switch a floating account centre between its third-party, phone
 * and account layouts, and open its password and binding screens.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IFloatAccountCenterView extends IGyBaseView {

    void showThirdCenter(String thirdPartyType, boolean thirdLoginFlag, String bindStr);

    void showPhoneCenter();

    void showAccountCenter();

    void showMaskPhoneNumber(String maskPhone);

    void showModifyPwdText();

    void showModifyPasswordView(String bindPhoneType);

    void showSetPwdText();

    void showBindPhoneView(String loginType);
}
