/*
 * Base view for screens that send SMS codes; it receives the target and its masked phone.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 发送短信验证码的页面
 */
public interface ISendSmsCodeFunctionView extends IGyBaseView {

    void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask);
}
