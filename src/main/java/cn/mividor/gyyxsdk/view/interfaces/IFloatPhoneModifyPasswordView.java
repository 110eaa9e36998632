/*
 * Float-window password change by SMS; it adds opening the captcha and showing the title.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 悬浮窗：手机验证码修改密码
 */
public interface IFloatPhoneModifyPasswordView extends ISendSmsCodeFunctionView {

    void showPictureVerificationView();

    void showTitleText();
}
