/*
 * Creates payment orders and related payment requests. Each method starts from getBaseRequestMap,
 * adds order fields and sends a signed request whose outcome reaches the given listener through
 * BaseModel. The two order-creation methods send the same fields and differ only in the payType
 * value and the endpoint.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;

import cn.mividor.gyyxsdk.utils.DeviceInfo;
import cn.mividor.gyyxsdk.utils.UrlEnum;

import java.util.HashMap;

/**
 * DESC: 充值相关数据请求
 */
public class RechargeModel extends BaseModel {

    public RechargeModel(Context context) {
        super(context);
    }

    /**
     * Numbers are sent as strings: an rmb of 6 becomes '6.0' through String.valueOf(double), and a
     * goodsCount of 2 becomes '2'. deviceCode joins two device identifiers and leaves out the
     * devices id that deviceId also contains.
     */
    public void loadGyyxOrderByAlipay(GyyxModelListener gyyxModelListener, String gameOrderNo, String token, double rmb, String notifyUrl, String serverFlag, String goodsName, int goodsCount) {
        HashMap<String,String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("gameOrderNo",gameOrderNo);
        baseRequestMap.put("token",token);
        baseRequestMap.put("goodsName",goodsName);
        baseRequestMap.put("goodsCount",String.valueOf(goodsCount));
        baseRequestMap.put("serverFlag",serverFlag);
        baseRequestMap.put("rmb",String.valueOf(rmb));
        baseRequestMap.put("notifyUrl",notifyUrl);
        baseRequestMap.put("deviceCode",DeviceInfo.getImei(context)+DeviceInfo.getMacAddr(context));
        baseRequestMap.put("payType", "alipay");
        postRequest(UrlEnum.SDK_RECHARGE, baseRequestMap, gyyxModelListener);
    }

    /**
     * Reports a sandbox payment for an existing server order, posting with the wait dialog like
     * the order methods.
     */
    public void sandboxRechargeNotify(GyyxModelListener gyyxModelListener, double rmb, String serviceOrderNo) {
        HashMap<String,String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("rmb",String.valueOf(rmb));
        baseRequestMap.put("serviceOrderNo",serviceOrderNo);
        postRequest(UrlEnum.SDK_SANDBOX_RECHARGE_NOTIFY, baseRequestMap, gyyxModelListener);
    }

    /**
     * Same field set as loadGyyxOrderByAlipay in a different insertion order, which has no effect
     * on a HashMap.
     */
    public void loadGyyxOrderByWx(GyyxModelListener gyyxModelListener, String gameOrderNo, String token, double rmb, String notifyUrl, String serverFlag, String goodsName, int goodCount) {
        HashMap<String,String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("gameOrderNo",gameOrderNo);
        baseRequestMap.put("token",token);
        baseRequestMap.put("rmb",String.valueOf(rmb));
        baseRequestMap.put("notifyUrl",notifyUrl);
        baseRequestMap.put("goodsName",goodsName);
        baseRequestMap.put("goodsCount",String.valueOf(goodCount));
        baseRequestMap.put("serverFlag",serverFlag);
        baseRequestMap.put("deviceCode",DeviceInfo.getImei(context)+DeviceInfo.getMacAddr(context));
        baseRequestMap.put("payType", "wechat");
        postRequest(UrlEnum.WECHAT_SDK_RECHARGE, baseRequestMap, gyyxModelListener);
    }

    /**
     * Queries an order's result by orderNo as a GET with the wait dialog.
     */
    public void loadWeChatPayForH5Result(String orderNo, GyyxModelListener gyyxModelListener) {
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("orderNo", orderNo);
        getRequest(UrlEnum.WECHAT_H5_RESULT, baseRequestMap, gyyxModelListener);
    }
}
