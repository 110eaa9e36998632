/*
 * Forwards analytics events (init, register, login, payment, order, custom events, and exit with
 * session length) to the Tracking SDK, and reports each event name through
 * StatisticsModel.uploadReYunBack. All state is static, so init must run first: it builds the
 * StatisticsModel, records the start time and sets isNeedTracking. Every other method returns at
 * once while isNeedTracking is false, which holds both before init and when the manifest has no
 * tracking key. actionAccountJson is the entry point for a login result: it takes the user mask
 * from the JSON and reports register, for new accounts only, and then login.
 */
package cn.mividor.gyyxsdk.utils.third.reyun;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.Util;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;

import com.reyun.tracking.sdk.Tracking;

//热云统计
public class TrackingProduct {

    /**
     * Wall-clock milliseconds, set in init; exit subtracts this from the current time to get the
     * session length.
     */
    private static long startTime;//统计app时长

    private static StatisticsModel statisticsModel;

    /**
     * False until init finds a non-empty app key. Every public call checks it, which also keeps
     * them from using statisticsModel before init creates it.
     */
    private static boolean isNeedTracking;

    public static void init(Application application){
        statisticsModel = new StatisticsModel(application);
        startTime = System.currentTimeMillis();

        String appKey = Util.getMainfestApplicationMetaData(application, GyConstants.TRACKING_KEY_META);
        String channelID = Util.getMainfestApplicationMetaData(application, GyConstants.TRACKING_CHANNEL_META);

        // An empty or missing key turns tracking off and skips SDK init, so no later call reports
        // anything.
        if (TextUtils.isEmpty(appKey)) {
            isNeedTracking =  false;
            return;
        }else {
            isNeedTracking =  true;
        }

        // A missing channel falls back to the literal _default_, so the SDK always gets a channel
        // id.
        if (TextUtils.isEmpty(channelID)) channelID = "_default_";

        Tracking.setDebugMode(LogUtil.isDebug);
        Tracking.initWithKeyAndChannelId(application,appKey,channelID);
        statisticsModel.uploadReYunBack("init","");
    }

    //注册统计
    public static void register(String mask){

        if (!isNeedTracking){
            return;
        }

        Tracking.setDebugMode(LogUtil.isDebug);
        Log.i("reyunTest","向热云发送了注册 " + mask);
        Tracking.setRegisterWithAccountID(mask);
        statisticsModel.uploadReYunBack("register", mask);
    }

    //登陆统计
    public static void login(String mask){

        if (!isNeedTracking){
            return;
        }

        Tracking.setDebugMode(LogUtil.isDebug);

        Tracking.setLoginSuccessBusiness(mask);
        statisticsModel.uploadReYunBack("login", mask);
    }

    /**
     * 统计账号
     * @param accountJson
     */
    public static void actionAccountJson(String accountJson){
        if (!isNeedTracking){
            return;
        }

        Log.i("reyunTest",accountJson);

        // Without a mask there is no account to attribute, so neither register nor login is sent.
        String mask = JsonUtil.getUserMaskByJson(accountJson);
        if (TextUtils.isEmpty(mask)){
            return;
        }

        // A new account reports register before login. For example, a first sign-up sends both
        // events, while a returning user sends only login.
        if (JsonUtil.getIsRegisterByJson(accountJson)){
            register(mask);
        }
        login(mask);
    }

    //充值统计
    public static void payment(String orderId, String paymentType, float price){

        if (!isNeedTracking){
            return;
        }

        // The currency is fixed to CNY, and the price is passed through unchanged.
        Tracking.setPayment(orderId,paymentType,"CNY",price);
        statisticsModel.uploadReYunBack("payment", "");
    }

    //订单统计
    public static void order(String orderId, float price){
        if (!isNeedTracking){
            return;
        }

        Tracking.setOrder(orderId,"CNY",price);
        statisticsModel.uploadReYunBack("order", "");
    }

    public static void sendEvent(String eventId){
        if (!isNeedTracking){
            return;
        }

        Tracking.setEvent(eventId);
        statisticsModel.uploadReYunBack(eventId, "");
    }

    //退出统计
    public static void exit(){
        if (!isNeedTracking){
            return;
        }

        // For example, init at 1,000,000 ms and exit at 1,600,000 ms reports 600,000 ms, sent
        // before exitSdk is called.
        long appDurationValue = System.currentTimeMillis() - startTime;
        appDuration(appDurationValue);

        Tracking.exitSdk();
        statisticsModel.uploadReYunBack("exit", "");
    }

    //总时长统计
    private static void appDuration(long appDurationValue){
        if (!isNeedTracking){
            return;
        }

        Tracking.setAppDuration(appDurationValue);
        statisticsModel.uploadReYunBack("appDuration", "");
    }
}
