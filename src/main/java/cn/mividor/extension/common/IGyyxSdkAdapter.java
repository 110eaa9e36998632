/*
 * Lists the operations a channel adapter implements: init, normal and fast login, logout, recharge
 * and user center. Each reports through a GyyxListener. Recharge also takes the item, price,
 * count, the game's order id, the notify URL and an untyped map of extra fields.
 */
package cn.mividor.extension.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 渠道适配器需要实现的接口
 */
public interface IGyyxSdkAdapter {

    void initGYApp(GyyxConfigParameters config, Activity activity, GyyxListener listener);

    void loginGYApp(GyyxConfigParameters config, GyyxListener listener, Context context);

    void loginFastGYApp(GyyxConfigParameters config, GyyxListener listener, Context context);

    void logoutGYApp(GyyxConfigParameters config, GyyxListener listener, Context activity);

    void rechargeGYApp(GyyxConfigParameters config, String itemName, double price, int count, String cpOrderId,
                       String notifyUrl, Map map, Activity activity, GyyxListener listener);

    void showUserCenterGYApp(Context context, GyyxListener listener);
}
