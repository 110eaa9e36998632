/*
 * Base contract that every SDK view here extends, for toasts, closing with a result and opening
 * phone binding.
 */
package cn.mividor.gyyxsdk.view.interfaces;

import android.content.Intent;

public interface IGyBaseView {

    void showToastMsg(String errMsg);

    void viewFinish();

    void setFinishResultCodeAndIntent(int resultCode, Intent intent);

    //显示绑定手机页面的view
    void showBindingPhoneView(String bindingPhoneTypeFlag,String realNameTurnFlag);
}
