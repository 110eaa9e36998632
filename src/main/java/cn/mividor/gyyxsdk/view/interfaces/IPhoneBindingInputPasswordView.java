/*
 * Contract for a phone-binding password view that sends SMS codes and switches to real-name,
 * binding or picture-check screens.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IPhoneBindingInputPasswordView extends ISendSmsCodeFunctionView {
    void showRealNameActivity(String loginType, String realNameCode, String requestType);

    void showQuickBindingView();

    void showAccountBindingView();

    void showPictureVerificationView();
}
