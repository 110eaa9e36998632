/*
 * Phone-entry screen of registration; it reports agreement to the terms and opens the captcha.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 手机注册：输入手机号
 */
public interface IPhoneRegisterInputPhoneView extends ISendSmsCodeFunctionView {

    boolean getIsAgreeContent();

    void showPictureVerificationView();
}
