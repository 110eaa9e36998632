/*
 * Contract for a payment view that gives the pay type, shows the item name and amount, and starts
 * WeChat payment.
 */
package cn.mividor.gyyxsdk.view.interfaces;

import cn.wyx.sw.WeChatPayEntity;

public interface IRechargeView extends IGyBaseView {

    //支付类型
    String getRechargeType();

    //商品详情,金额
    void showGoodInfo(String goodName, Double amount);

    //微信支付
    void showH5WeChatPay(String wxUrl);

    /**
     * Hands over a WeChatPayEntity instead of the H5 URL used by showH5WeChatPay.
     */
    void showProxyWeChatPay(WeChatPayEntity rechargeEntity);
}
