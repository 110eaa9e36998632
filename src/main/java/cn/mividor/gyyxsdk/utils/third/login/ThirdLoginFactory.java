package cn.mividor.gyyxsdk.utils.third.login;

import android.content.Context;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;

/**
 * 第三方登录产品工厂，保存当前的产品以便转交 onActivityResult
 */
public class ThirdLoginFactory {

    private static LoginBaseProduct currentProduct;

    /**
     * QQ、微信有登录产品；其他渠道回调 onError 并返回 null
     */
    public static LoginBaseProduct getInstance(ThirdLoginEnum thirdLoginEnum, Context context, GyyxListener listener) {
        switch (thirdLoginEnum) {
            case QQ:
                currentProduct = new LoginQQProduct(context, listener);
                break;
            case WECHAT:
                currentProduct = new LoginWeChatProduct(context, listener);
                break;
            default:
                currentProduct = null;
                listener.onError(new GyyxError("不支持的登录方式", thirdLoginEnum.getTypeValue()));
                break;
        }
        return currentProduct;
    }

    public static LoginBaseProduct getCurrentProduct() {
        return currentProduct;
    }
}
