/*
 * Runs the recharge screen. programRechargeInfo reads and checks the game's payment Bundle from
 * the hosting activity, and it stores the goods name, unit price and quantity. personRecharge then
 * asks RechargeModel for a server order by Alipay or WeChat and picks a payment route from the
 * response. Sandbox users whose balance covers the total are settled through sandboxRechargeNotify
 * instead. Otherwise payment goes through GyAliPay, the WeChat SDK, a WeChatPayEntity handed to
 * the view, or an H5 page. Results reach the game through the recharge listener held by
 * ListenerManager, and the WeChat routes first install a WeChat listener there that forwards to
 * it.
 */
package cn.mividor.gyyxsdk.presenter.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.RechargeModel;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.utils.third.pay.alipay.GyAliPay;
import cn.mividor.gyyxsdk.utils.third.reyun.TrackingProduct;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import cn.mividor.gyyxsdk.view.interfaces.IRechargeView;
import cn.wyx.sw.WeChatPayEntity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 充值 背景 预处理
 */

public class GyRechargePresenter extends BasePresenter {
    /**
     * View that receives toasts, goods info, the payment screens and the finish request; it is
     * supplied by the constructor.
     */
    IRechargeView mRechargeView;
    RechargeModel mRechargeModel;
    AccountModel mAccountModel;
    /**
     * WeChat API handle. It is created lazily with a null app id by whichever of personRecharge or
     * wechatPay runs first, and then reused.
     */
    IWXAPI msgApi;
    /**
     * 根据bundle获取进入界面的数据
     */
    Bundle bundle = null;
    /**
     * Only programRechargeInfo fills these three fields. Every amount in this class is
     * mSinglePrice * mGoodNum, e.g. 6.0 * 3 = 18.0.
     */
    String mGoodName;
    int mGoodNum;
    double mSinglePrice;
    /**
     * payType values from the WeChat order response. This one routes to wechatPayWithPlugin,
     * WX_H5_PAY routes to wechatPayWithH5, and any other value falls through to wechatPay.
     */
    private final String WX_PLUGIN_PAY = "currency";
    private final String WX_H5_PAY = "currencyh5";
    private String orderNo;//微信h5支付成功后，通过该单号找后台轮询

    /**
     * The models are built on mContext, which is set by the BasePresenter constructor, so super
     * must run first.
     */
    public GyRechargePresenter(IRechargeView rechargeView, Context context) {
        super(context);
        mRechargeView = rechargeView;
        mRechargeModel = new RechargeModel(mContext);
        mAccountModel = new AccountModel(mContext);
    }

    /**
     * Needs programRechargeInfo to have succeeded first. Until then bundle is null and price and
     * quantity are zero. An empty type only shows a toast and returns before anything is tracked.
     */
    public void personRecharge(String rechargeType) {
        if (TextUtils.isEmpty(rechargeType)) {
            mRechargeView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_recharge_type_no_selected_txt"));
            return;
        }
        // Runs before the type is checked, so the order is also tracked when WeChat is not
        // installed or the type is not open.
        TrackingProduct.order(bundle.getString("PAY_ORDER"), (float) (mSinglePrice * mGoodNum));// reyun 下单
        // Used only for the Alipay order. The WeChat branch has its own inline listener with the
        // same sandbox test, but it reads the order number with getOrderNo instead of
        // getGyOrderNo.
        GyyxModelListener listener = new GyyxModelListener() {

            @Override
            public void onSuccess(String jsonData) {

                //先查询余额，再判断是否为沙盒用户，最后判断款项是否足够支付当前订单
                String moneyValue = JsonUtil.getStringByJson(jsonData, "data");
                String leftMoney = JsonUtil.getStringByJson(moneyValue, "leftMoney");
                String sandbox = JsonUtil.getStringByJson(moneyValue, "isSandboxUser");//判断是否为沙盒用户
                // The sandbox shortcut needs isSandboxUser to be "virtual", leftMoney to be
                // non-empty, and leftMoney to cover the float total. With a total of 18.0, a
                // leftMoney of "20" settles the order on the server with no real payment, while
                // "15" goes to Alipay.
                if ("virtual".equals(sandbox) && !TextUtils.isEmpty(leftMoney) && Float.parseFloat(leftMoney) >= (float) (mSinglePrice * mGoodNum)) {//沙盒用户并且款项足够支付当前订单
                    //调用服务端接口 通知服务端 补单并且实现回调
                    mRechargeModel.sandboxRechargeNotify(new GyyxModelListener() {
                        @Override
                        public void onSuccess(String jsonData) {
                            mRechargeView.viewFinish();
                            // A new empty Bundle is passed, so on sandbox success the game gets no
                            // payment details.
                            ListenerManager.getRechargeListener().onComplete(new Bundle());
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            programCallBackRechargeFailed("支付失败");
                        }
                    }, mSinglePrice * mGoodNum, JsonUtil.getGyOrderNo(jsonData));
                } else {
                    //打印服务端的响应参数
                    LogUtil.e(jsonData);
                    // The order number and callback URL come from the order response, not from the
                    // game's bundle.
                    aliPay(mGoodName, JsonUtil.getGyOrderNo(jsonData), JsonUtil.getCallBackUrl(jsonData), mSinglePrice * mGoodNum);
                }

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

                // Only a 400 whose messageType equals "Paramter Error" reaches the game, with
                // subMsg as the message. Any other failure sends no callback and leaves the screen
                // open.
                if (errorCode == 400 && "Paramter Error".equals(JsonUtil.getStringByJson(errorMsg, "messageType"))) {
                    programCallBackRechargeFailed(JsonUtil.getStringByJson(errorMsg, "subMsg"));
                }
            }
        };

        // Both order requests send the same fields: the game's order id, the stored account token,
        // the total, and the notice URL, server flag, name and count from the bundle.
        if ("alipay".equals(rechargeType)) {
            mRechargeModel.loadGyyxOrderByAlipay(listener, bundle.getString("PAY_ORDER"), mAccountModel.loadAccountToken(), mSinglePrice * mGoodNum, bundle.getString("PAY_NOTICE_URL"), bundle.getString("PAY_SERVER_FLAG"), mGoodName, mGoodNum);

        } else if ("weixinpay".equals(rechargeType)) {
            // Created here only to check that the WeChat client is installed. wechatPay registers
            // the app id from the order response before it sends a request.
            if (msgApi == null) {
                msgApi = WXAPIFactory.createWXAPI(mContext, null);
            }
            // Returns before any order is requested, so a missing WeChat client never creates a
            // server order.
            if (!msgApi.isWXAppInstalled()) {
                mRechargeView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_wx_recharge_uninstall_wx_client"));
                return;
            }
            mRechargeModel.loadGyyxOrderByWx(new GyyxModelListener() {

                @Override
                public void onSuccess(String jsonData) {

                    //先查询余额，再判断是否为沙盒用户，最后判断款项是否足够支付当前订单
                    String moneyValue = JsonUtil.getStringByJson(jsonData, "data");
                    String leftMoney = JsonUtil.getStringByJson(moneyValue, "leftMoney");
                    String sandbox = JsonUtil.getStringByJson(moneyValue, "isSandboxUser");//判断是否为沙盒用户
                    if ("virtual".equals(sandbox) && !TextUtils.isEmpty(leftMoney) && Float.parseFloat(leftMoney) >= (float) (mSinglePrice * mGoodNum)) {//沙盒用户并且款项足够支付当前订单
                        //调用服务端接口 通知服务端 补单并且实现回调
                        mRechargeModel.sandboxRechargeNotify(new GyyxModelListener() {
                            @Override
                            public void onSuccess(String jsonData) {
                                mRechargeView.viewFinish();
                                ListenerManager.getRechargeListener().onComplete(new Bundle());

                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                programCallBackRechargeFailed("支付失败");
                            }
                        }, mSinglePrice * mGoodNum, JsonUtil.getOrderNo(jsonData));


                    } else {
                        //打印服务端的响应参数
                        LogUtil.e(jsonData);
                        // The server's payType picks the route. "currency" hands the signed fields
                        // to the view, "currencyh5" passes the sign field as the H5 page address
                        // together with the order number, and any other value calls the SDK
                        // directly.
                        String payType = JsonUtil.getPayType(jsonData);
                        if (WX_PLUGIN_PAY.equals(payType)) {
                            wechatPayWithPlugin(JsonUtil.getAppId(jsonData), JsonUtil.getPartnerId(jsonData), JsonUtil.getPrePayId(jsonData), JsonUtil.getPackage(jsonData), JsonUtil.getNonceStr(jsonData), JsonUtil.getTimestamp(jsonData), JsonUtil.getSign(jsonData));
                        } else if (WX_H5_PAY.equals(payType)) {
                            wechatPayWithH5(JsonUtil.getSign(jsonData), JsonUtil.getOrderNo(jsonData));
                        } else {
                            wechatPay(JsonUtil.getAppId(jsonData), JsonUtil.getPartnerId(jsonData), JsonUtil.getPrePayId(jsonData), JsonUtil.getPackage(jsonData), JsonUtil.getNonceStr(jsonData), JsonUtil.getTimestamp(jsonData), JsonUtil.getSign(jsonData));
                        }
                    }

                }

                // This failure branch has an empty body, so a failed WeChat order gives the game
                // no callback.
                @Override
                public void onFail(int errorCode, String errorMsg) {


                }
            }, bundle.getString("PAY_ORDER"), mAccountModel.loadAccountToken(), mSinglePrice * mGoodNum, bundle.getString("PAY_NOTICE_URL"), bundle.getString("PAY_SERVER_FLAG"), mGoodName, mGoodNum);
        } else {
            mRechargeView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_recharge_type_no_open_txt"));
        }

    }

    /**
     * 程序发起充值失败 回调
     */
    public void programCallBackRechargeFailed(String failStr) {
        // Reports through the shared recharge listener and then closes the view. Callers return
        // right after, so each failed check gives exactly one onError.
        GyyxError gyyxError = new GyyxError(failStr);
        ListenerManager.getRechargeListener().onError(gyyxError);
        mRechargeView.viewFinish();
    }

    /**
     * Polls the server for the H5 result using the orderNo stored by wechatPayWithH5, so it must
     * be called after that method.
     */
    public void programCallBackForWeChatH5() {
        mRechargeModel.loadWeChatPayForH5Result(orderNo, new GyyxModelListener() {
            @Override
            public void onSuccess(String jsonData) {
                String isSuccess = JsonUtil.getIsSuccessByJson(jsonData);
                // Only the string "true" counts as paid. Any other value, and a failed request,
                // are reported as a cancel, and both paths close the view.
                if ("true".equals(isSuccess)) {
                    ListenerManager.getWxRechargeListener().onComplete(new Bundle());
                } else {
                    ListenerManager.getWxRechargeListener().onCancel();
                }
                mRechargeView.viewFinish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ListenerManager.getWxRechargeListener().onCancel();
                mRechargeView.viewFinish();
            }
        });
    }

    /**
     * 个人主动发起取消充值 回调
     */
    public void personCallBackRechargeCancle() {
        // Tells the game the user cancelled, then closes the view; nothing is sent to the server.
        ListenerManager.getRechargeListener().onCancel();
        mRechargeView.viewFinish();

    }

    /**
     * The WeChat forwarding listener is installed before the view gets the entity, so the result
     * reported later goes to this presenter.
     */
    public void wechatPayWithPlugin(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        setWxRechargeListener();
        WeChatPayEntity weChatPayEntity = new WeChatPayEntity(appId, partnerId, prepayId, packageValue, nonceStr,
                timeStamp, sign);
        mRechargeView.showProxyWeChatPay(weChatPayEntity);
    }

    /**
     * Stores the order number for programCallBackForWeChatH5, then installs the listener and shows
     * the page.
     */
    public void wechatPayWithH5(String h5PayUrl, String orderNo) {
        this.orderNo = orderNo;
        setWxRechargeListener();
        mRechargeView.showH5WeChatPay(h5PayUrl);
    }

    /**
     * Stores the app id in GyConstants and registers it with the SDK before sending the PayReq.
     * The forwarding listener is also set before sendReq, so it is in place when the result comes
     * back.
     */
    public void wechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        GyConstants gyConstants = GyConstants.getInstance();

        LogUtil.e("appid=" + appId + "." +
                "partnerid=" + partnerId + "." +
                "prepayid=" + prepayId+ "." +
                "package=" + packageValue + "." +
                "noncestr=" + nonceStr + "." +
                "timestamp=" + timeStamp + "." +
                "sign=" + sign);
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(mContext, null);
        }

        gyConstants.setWxPayAppId(appId);
        setWxRechargeListener();
        // 将该app注册到微信
        msgApi.registerApp(appId);
        // Each field is copied unchanged from the server's order response; nothing is signed or
        // checked locally.
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;//商户id

        request.prepayId = prepayId;//预付款码

        request.packageValue = packageValue;//扩展字段

        request.nonceStr = nonceStr;//随机字符串

        request.timeStamp = timeStamp;//时间戳

        request.sign = sign;//签名
        LogUtil.e("拉起支付");
        msgApi.sendReq(request);
    }


    /**
     * Replaces any WeChat listener that ListenerManager already holds with one tied to this
     * presenter. Each callback closes the view and forwards to the game's recharge listener.
     * onException is reported to the game as onError with a fixed message.
     */
    private void setWxRechargeListener() {
        ListenerManager.setWxRechargeListener(new GyyxListener() {

            @Override
            public void onException(Exception e) {
                mRechargeView.viewFinish();
                ListenerManager.getRechargeListener().onError(new GyyxError("程序发生异常"));

            }

            @Override
            public void onError(GyyxError error) {
                mRechargeView.viewFinish();
                ListenerManager.getRechargeListener().onError(error);
            }

            @Override
            public void onComplete(Bundle bundle) {
                // GyRechargePresenter.this is needed because the parameter bundle hides the field.
                // The tracked amount is the float total, e.g. 18.0f, with the label "weixinpay".
                TrackingProduct.payment(GyRechargePresenter.this.bundle.getString("PAY_ORDER"),//reyun 支付
                        "weixinpay", (float) (mSinglePrice * mGoodNum));
                mRechargeView.viewFinish();
                // The Bundle from the WeChat side is passed on as it is.
                ListenerManager.getRechargeListener().onComplete(bundle);
            }

            @Override
            public void onCancel() {
                mRechargeView.viewFinish();
                ListenerManager.getRechargeListener().onCancel();
            }

        });
    }

    /**
     * Casts mContext to Activity, so a non-Activity context throws ClassCastException here.
     * totalPrice is turned into text with String.valueOf, so 18.0 is sent as "18.0".
     */
    public void aliPay(String goodName, String order, String callBackUrl, double totalPrice) {
        new GyAliPay(order, goodName, String.valueOf(totalPrice), callBackUrl).pay((Activity) mContext, new GyyxListener() {
            @Override
            public void onException(Exception e) {
                mRechargeView.viewFinish();
                // Unlike the WeChat listener, this passes exceptions to the game as onException.
                ListenerManager.getRechargeListener().onException(e);


            }

            @Override
            public void onError(GyyxError error) {
                mRechargeView.viewFinish();
                ListenerManager.getRechargeListener().onError(error);


            }

            @Override
            public void onComplete(Bundle bundle) {
                // As in the WeChat listener, the order id for tracking comes from the outer
                // bundle; the label is "alipay".
                TrackingProduct.payment(GyRechargePresenter.this.bundle.getString("PAY_ORDER"),//reyun 支付
                        "alipay", (float) (mSinglePrice * mGoodNum));
                mRechargeView.viewFinish();
                ListenerManager.getRechargeListener().onComplete(bundle);


            }

            @Override
            public void onCancel() {
                mRechargeView.viewFinish();


                ListenerManager.getRechargeListener().onCancel();


            }
        });

    }

    /**
     * 处理界面的充值商品信息
     */
    public void programRechargeInfo() {
        try {
            // Reads the "rechargeInfo" extra from the activity's intent. If the context is not
            // GyRechargeActivity, the ClassCastException is caught below and reported like a
            // missing bundle.
            bundle = ((GyRechargeActivity) mContext).getIntent().getBundleExtra("rechargeInfo");
            if (bundle == null) {

                programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_recharge_bundle_null_txt"));
                return;
            }
        } catch (Exception e) {
            LOGGER.info(e);
            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_recharge_bundle_null_txt"));
            return;

        }

        // Checks run in a fixed order and stop at the first failure, whose key is added to the
        // resource text. For example, an empty PAY_USER_ID gives the "null" text followed by
        // "PAY_USER_ID". PAY_USER_ID is checked but not stored.
        if (TextUtils.isEmpty(bundle.getString("PAY_ORDER"))) {

            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_null_txt") + "PAY_ORDER");
            return;
        } else if (TextUtils.isEmpty(bundle.getString("PAY_USER_ID"))) {

            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_null_txt") + "PAY_USER_ID");
            return;
        } else if (TextUtils.isEmpty(bundle.getString("PAY_NOTICE_URL"))) {

            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_null_txt") + "PAY_NOTICE_URL");
            return;
        }
        // getDouble returns 0.0 for a missing key, and that value goes through the same range
        // check as any other price.
        mSinglePrice = bundle.getDouble("PAY_SINGLE_PRICE");
        if (mSinglePrice < GyConstants.RECHAR_MINSINGLE_PRICE || mSinglePrice > GyConstants.RECHARGE_MAX_SINGLE_PRICE) {

            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_no_format_txt") + "PAY_SINGLE_PRICE");
            return;
        }

        if (TextUtils.isEmpty(bundle.getString("PAY_SERVER_FLAG"))) {

            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_null_txt") + "PAY_SERVER_FLAG");
            return;
        }
        mGoodName = bundle.getString("PAY_ITEM_NAME");
        if (TextUtils.isEmpty(mGoodName)) {
            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_null_txt") + "PAY_ITEM_NAME");
            return;
        }
        // getInt returns 0 for a missing key, so an absent PAY_NUM fails the < 1 check, as does
        // any negative count.
        mGoodNum = bundle.getInt("PAY_NUM");
        if (mGoodNum < 1) {
            programCallBackRechargeFailed(RHelper.getStringResNameByName(mContext, "gy_back_game_xxxx_no_format_txt") + "PAY_NUM");
            return;
        }

        // Reached only after every check has passed. The view gets the total, not the unit price:
        // 6.0 and 3 show 18.0.
        mRechargeView.showGoodInfo(mGoodName, mSinglePrice * mGoodNum);
    }

}
