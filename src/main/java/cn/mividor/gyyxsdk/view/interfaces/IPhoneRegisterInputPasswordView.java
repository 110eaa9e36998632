/*
 * Password screen of phone registration; it adds opening the picture captcha.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 手机注册：输入密码
 */
public interface IPhoneRegisterInputPasswordView extends ISendSmsCodeFunctionView {

    void showPictureVerificationView();
}
