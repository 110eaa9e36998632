/*
 * New-password screen of password recovery; it adds opening the picture captcha.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 找回密码：输入新密码
 */
public interface IFindPasswordNewPasswordView extends ISendSmsCodeFunctionView {

    void showPictureVerificationView();
}
