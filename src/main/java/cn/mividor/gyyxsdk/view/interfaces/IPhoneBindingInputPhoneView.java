/*
 * Phone-entry screen for binding a phone; it adds opening the picture captcha.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 绑定手机：输入手机号
 */
public interface IPhoneBindingInputPhoneView extends ISendSmsCodeFunctionView {

    void showPictureVerificationView();
}
