/*
 * Float-window phone binding view: it supplies the entered phone number and code, and opens the
 * captcha or the phone center.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 悬浮窗：绑定手机
 */
public interface IFloatBindPhoneView extends ISendSmsCodeFunctionView {

    String getPhoneNumber();

    String getVerCode();

    void showPictureVerificationView();

    void startToPhoneCenter();
}
