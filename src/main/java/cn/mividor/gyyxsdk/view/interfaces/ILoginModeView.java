/*
 * Contract for a login-mode view that exchanges Weibo login data as strings.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public  interface ILoginModeView  extends IGyBaseView{
    String getWeiboLoginData();
    void showWeiBoIntData(String js);
}
