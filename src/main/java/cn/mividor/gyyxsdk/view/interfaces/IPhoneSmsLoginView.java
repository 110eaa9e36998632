/*
 * Contract for an SMS login screen that adds picture checks, registration state and checkbox setup
 * to account login.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IPhoneSmsLoginView extends ISendSmsCodeFunctionView,IAccountLoginView{
    void showPictureVerificationView();

    void registerStatus(Boolean isRegistered);

    void setRegisterSwitchState( String showtype);

    void setCheckBoxView();

}
