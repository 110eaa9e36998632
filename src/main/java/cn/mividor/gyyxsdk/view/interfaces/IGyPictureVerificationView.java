/*
 * Picture captcha view: it supplies the cookie and the typed code, and can close itself.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 图片验证码
 */
public interface IGyPictureVerificationView extends ISendSmsCodeFunctionView {

    String getCookie();

    String getPictureVerfityCode();

    void CloseActivity();
}
