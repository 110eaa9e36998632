/*
 * Contract through which an identity-check screen hands its name, ID number and request flags to
 * the caller.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IGyIdentityCheckActivity extends IGyBaseView {
    void showNextView(String accountInfo, String loginType);

    String getUserName();

    String getIdCardNumber();

    String getLoginType();

    String getRealNameCode();

    String getRequestType();
}
