/*
 * Writes debug-gated logcat output and uploads what the game calls to the platform's
 * CHECK_GAME_CALL_INFO endpoint. Each upload builds a map from device identifiers, platform values
 * from the config and the caller's fields. signed then adds a signature over the endpoint URI and
 * those parameters, keyed by the config's client key. send posts the map on the thread pool, while
 * writeShareClick posts on the caller's thread and returns the result. Parameter names pass
 * through ChangeParamUtil, so old-SDK builds send camel-case names.
 */
package cn.mividor.extension.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.util.crasheporter.DeviceInfo;

/**
 * 日志输出，以及上报游戏调用SDK接口的信息（CHECK_GAME_CALL_INFO）
 */
public class LogUtil {

    private static final String TAG = "GYYX_UNIFY_SDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Every log method prints only while Utils.isDebug is set, and String.valueOf turns a null
        // message into the text "null".
        if (Utils.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Utils.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Utils.isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (Utils.isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (Utils.isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * 设备标识参数
     */
    public static Map<String, String> getDeviceIDInformation(Context context) {
        Map<String, String> param = new HashMap<String, String>();
        // These keys have no underscore, so old and new SDKs both send "mac" and "imei" unchanged.
        param.put(ChangeParamUtil.getValue("mac"), DeviceInfo.getMacAddr(context));
        param.put(ChangeParamUtil.getValue("imei"), DeviceInfo.getImei(context));
        return param;
    }

    /**
     * 设备信息参数
     */
    public static Map<String, String> getDeviceInformation(Context context) {
        Map<String, String> param = new HashMap<String, String>();
        param.put(ChangeParamUtil.getValue("os_type"), "Android");
        param.put(ChangeParamUtil.getValue("os_version"), Build.VERSION.RELEASE);
        param.put(ChangeParamUtil.getValue("device_model"), Utils.getDeviceModel(context));
        param.put(ChangeParamUtil.getValue("resolution"), Utils.getResolution(context));
        param.put(ChangeParamUtil.getValue("operators"), Utils.getOperators(context));
        return param;
    }

    /**
     * 平台（出货）参数
     */
    public static Map<String, String> getGYInformation(Context context, GyyxConfigParameters config) {
        Map<String, String> param = new HashMap<String, String>();
        param.put(ChangeParamUtil.getValue("client_id"), config.getClientId());
        param.put(ChangeParamUtil.getValue("i"), config.getPlatformIdMd5());
        // The extend id is sent only when Utils.isNeedExtendId accepts the platform id; otherwise
        // "0" is sent.
        param.put(ChangeParamUtil.getValue("md5_extend_id"),
                Utils.isNeedExtendId(config.getPlatformIdMd5()) ? config.getExtendId() : "0");
        param.put(ChangeParamUtil.getValue("sdk_version"), VersionUtil.getVersion());
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        param.put(ChangeParamUtil.getValue("timestamp"), (System.currentTimeMillis() / 1000) + "");
        return param;
    }

    /**
     * 对 uri 与参数签名，返回签名参数
     */
    public static Map<String, String> getSignInformation(String clientKey, String uri, Map<String, String> param) {
        Map<String, String> sign = new HashMap<String, String>();
        // The signed text is the URI followed by Utils.signString of param. The sign entries are
        // built in a separate map, so they are not part of their own input, and any field added to
        // param after this call is not covered.
        sign.put(ChangeParamUtil.getValue("sign"), Utils.sign(uri + Utils.signString(param), clientKey, "UTF-8"));
        sign.put(ChangeParamUtil.getValue("sign_type"), Utils.SIGN_TYPE);
        return sign;
    }

    /**
     * 带平台参数与签名的 POST 请求
     */
    public static RestResult sendHttp(String url, HashMap<String, String> param) {
        // The POST body is every parameter URL-encoded into one query string.
        return Utils.gyyxApiRequest("POST", url, Utils.encodeQueryString(param));
    }

    /**
     * The free-form function text is stored under function_name, for example "shareSuccess:" plus
     * a code from GyyxLogRecord.
     */
    public static void uploadGameCallOtherInfo(GyyxConfigParameters config, Context context, String function) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("function_name", function);
        uploadGameCallInfo(config, context, info);
    }

    public static void uploadGameCallCheckHasMethodInfo(GyyxConfigParameters config, Context context,
                                                        String method, boolean has) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("function_name", "hasMethods");
        info.put("method", method);
        // The result is sent as the text "true" or "false".
        info.put("has_method", String.valueOf(has));
        uploadGameCallInfo(config, context, info);
    }

    public static void uploadGameCallRechargeInfo(GyyxConfigParameters config, Context context, String serial,
                                                  String userId, double price, int count, String item,
                                                  String notifyUrl, Map<String, String> map) {
        Map<String, String> info = new HashMap<String, String>();
        // The caller's map goes in first, so the fixed keys below (function_name, serial, user_id,
        // price, count, item, notify_url) replace any entries with the same name.
        if (map != null) {
            info.putAll(map);
        }
        info.put("function_name", "recharge");
        info.put("serial", serial);
        info.put("user_id", userId);
        // The price keeps Java's double text, so 6.0 is sent as "6.0", not "6".
        info.put("price", String.valueOf(price));
        info.put("count", String.valueOf(count));
        info.put("item", item);
        info.put("notify_url", notifyUrl);
        uploadGameCallInfo(config, context, info);
    }

    public static void uploadGameRoleInfo(GyyxConfigParameters config, Context context, String function,
                                          Map<String, String> map) {
        Map<String, String> info = new HashMap<String, String>();
        if (map != null) {
            info.putAll(map);
        }
        info.put("function_name", function);
        uploadGameCallInfo(config, context, info);
    }

    /**
     * 应用启动阶段的上报：此时应用还未创建完成，不取设备标识
     */
    public static void uploadApplicationInfo(GyyxConfigParameters config, Context context, String function) {
        // Only a null config skips the upload here. context is passed to getGYInformation, which
        // does not read it.
        if (config == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>(getGYInformation(context, config));
        param.put("function_name", function);
        send(signed(config, param));
    }

    /**
     * 分享点击日志，同步返回服务器结果（含 log_code）
     */
    public static RestResult writeShareClick(GyyxConfigParameters config, Context context, Map<String, String> map) {
        // This method has no null check, unlike uploadGameCallInfo, and it waits for the request
        // on the caller's thread.
        HashMap<String, String> param = callInfoParam(config, context, map);
        // function_name is set after the caller's map is merged, so it replaces any function_name
        // the caller supplied.
        param.put("function_name", "shareClick");
        return sendHttp(UrlEnum.CHECK_GAME_CALL_INFO.getUrl(), signed(config, param));
    }

    private static HashMap<String, String> callInfoParam(GyyxConfigParameters config, Context context,
                                                         Map<String, String> info) {
        // Order matters: device ids, then platform values, then the caller's info last, so the
        // caller wins when keys clash. Unlike GyyxLogRecord.post, no device information such as OS
        // or model is added.
        HashMap<String, String> param = new HashMap<String, String>();
        param.putAll(getDeviceIDInformation(context));
        param.putAll(getGYInformation(context, config));
        if (info != null) {
            param.putAll(info);
        }
        return param;
    }

    private static HashMap<String, String> signed(GyyxConfigParameters config, HashMap<String, String> param) {
        // signed changes and returns the same map. It always signs the CHECK_GAME_CALL_INFO URI,
        // which matches the only endpoint that send and writeShareClick post to.
        param.putAll(getSignInformation(config.getClientKey(), UrlEnum.CHECK_GAME_CALL_INFO.getUri() + "?", param));
        return param;
    }

    private static void uploadGameCallInfo(final GyyxConfigParameters config, final Context context,
                                           final Map<String, String> info) {
        // A missing config or context drops the upload without logging anything.
        if (config == null || context == null) {
            return;
        }
        send(signed(config, callInfoParam(config, context, info)));
    }

    /**
     * The map arrives already signed, and it must not change afterwards or it would no longer
     * match its signature.
     */
    private static void send(final HashMap<String, String> param) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                sendHttp(UrlEnum.CHECK_GAME_CALL_INFO.getUrl(), param);
            }
        });
    }
}
