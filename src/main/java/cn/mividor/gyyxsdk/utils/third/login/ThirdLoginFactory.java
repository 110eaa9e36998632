/*
 * Creates the login product for a channel and remembers it in a static field, so other code can
 * reach the active product later through getCurrentProduct.
 */
package cn.mividor.gyyxsdk.utils.third.login;

import android.content.Context;

import cn.mividor.gyyxsdk.GyyxListener;

/**
 * 第三方登录产品工厂，保存当前的产品以便转交 onActivityResult
 */
public class ThirdLoginFactory {

    /**
     * Every getInstance call overwrites this shared static, so only the most recently created
     * product is returned afterwards.
     */
    private static LoginBaseProduct currentProduct;

    /**
     * QQ、微信、微博各有登录产品
     */
    public static LoginBaseProduct getInstance(ThirdLoginEnum thirdLoginEnum, Context context, GyyxListener listener) {
        // A null channel makes this switch throw NullPointerException.
        switch (thirdLoginEnum) {
            case QQ:
                currentProduct = new LoginQQProduct(context, listener);
                break;
            case WECHAT:
                currentProduct = new LoginWeChatProduct(context, listener);
                break;
            case WEIBO:
                currentProduct = new LoginWeiboProduct(context, listener);
                break;
        }
        return currentProduct;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static LoginBaseProduct getCurrentProduct() {
        return currentProduct;
    }
}
