/*
 * Phone-entry screen of password recovery; it adds opening the picture captcha.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 找回密码：输入手机号
 */
public interface IFindPasswordInputPhoneView extends ISendSmsCodeFunctionView {

    void showPictureVerificationView();
}
