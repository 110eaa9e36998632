/*
 * Contract for a login screen that supplies the account and password and controls the agreement
 * checkbox.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IAccountLoginView extends ISendSmsCodeFunctionView {
    String getAccount();

    String getPassword();

    boolean getIsAgreeContent();

    void setCheckBoxUnCheck();

    void setCheckBoxFirstNeedSelect();
}
