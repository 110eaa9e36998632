/*
 * Shared base for the SDK's request models. Subclasses fill a parameter map, usually starting from
 * getBaseRequestMap, and pass it to one of the post, get or put wrappers, all of which funnel into
 * netRequest. netRequest may show a wait dialog, signs the map with MD5 over the endpoint path,
 * the parameters and the app key, and then makes the HTTP call on a new background thread.
 * parseRestResult hides the dialog, turns the status code and error body into toasts or
 * notification dialogs, and reports to the listener through UIThreadUtil. The class also wraps
 * persistent key-value storage and converts a Bundle to JSON.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.DeviceInfo;
import cn.mividor.gyyxsdk.utils.DevicesIdUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.MD5;
import cn.mividor.gyyxsdk.utils.NetHelper;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.RestResult;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.UrlEnum;
import cn.mividor.gyyxsdk.utils.UrlHelper;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.data.nativedata.SystemDataManager;
import cn.mividor.gyyxsdk.utils.data.nativedata.SystemDataManagerParams;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {

    /**
     * Used for dialogs, toasts, resource lookups, device identifiers and storage, and used again
     * after the background request finishes.
     */
    Context context;
    public BaseModel(Context context){
        this.context=context;
    }

    /**
     * post请求
     */
    protected void postRequest(UrlEnum ue, HashMap<String, String> param,
                               GyyxModelListener listener) {
        // Shows the wait dialog and delivers the parsed result to the listener.
        netRequest(ue, param, listener, "POST", true,true);
    }

    /**
     * post请求，不获得结果
     */
    protected void postRequestNoResult(UrlEnum ue, HashMap<String, String> param,
                                       GyyxModelListener listener) {
        // Neither dialog nor result: parseRestResult returns before looking at the response, so
        // the listener is never called, not even on failure.
        netRequest(ue, param, listener, "POST", false,false);
    }
    /**
     * post请求，不显示dialog
     */
    protected void postRequestNoLoading(UrlEnum ue, HashMap<String, String> param,
                                        GyyxModelListener listener) {
        // Handles the outcome like postRequest but never shows or hides the wait dialog.
        netRequest(ue, param, listener, "POST", false,true);
    }

    /**
     * get请求
     */
    protected void getRequest(UrlEnum ue, HashMap<String, String> param,
                              GyyxModelListener listener) {
        netRequest(ue, param, listener, "GET", true,true);
    }
    /**
     * get请求，不显示dialog
     */
    protected void getRequestNoLoading(UrlEnum ue, HashMap<String, String> param,
                              GyyxModelListener listener) {
        netRequest(ue, param, listener, "GET", false,true);
    }

    /**
     * PUT请求
     */
    protected void putRequest(UrlEnum ue, HashMap<String, String> param,
                              GyyxModelListener listener) {
        // PUT takes a different branch in netRequest: the encoded parameters go both into the
        // query string and into the body.
        netRequest(ue, param, listener, "PUT", true,true);
    }

    /**
     * Common path for every request wrapper. loading decides whether the wait dialog is shown
     * around the call, and isHasResult decides whether the response is interpreted at all. The
     * caller's map is modified by adding the sign fields, so a map passed in twice would already
     * carry the previous sign entries when signString runs.
     */
    private void netRequest(final UrlEnum url, final HashMap<String, String> param,
                            final GyyxModelListener listener, final String method, final boolean loading,final boolean isHasResult) {
        if(loading){
            UIThreadUtil.showWaitDialog(context);
        }
        // The signed string is the endpoint path (getUri, not the full getUrl), then '?', then the
        // parameters as UrlHelper.signString renders them. It is built before sign and sign_type
        // are added, so those two fields are not covered by the signature.
        String signSrc = url.getUri() + "?"
                + UrlHelper.signString(param);
        // MD5.sign mixes in the app key from GameParamManager, so that key has to be configured
        // before any request is made.
        String sign = MD5.sign(signSrc, GameParamManager.getAppKey(),
                "UTF-8");
        param.put("sign", sign);
        param.put("sign_type", "MD5");
        // Each request gets its own thread, so the caller never blocks on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RestResult result;
                // For PUT the same encoded string is appended to the URL and also sent as the
                // body. Every other method passes the base URL and the data to gyyxRequest
                // together with the method name.
                if ("PUT".equals(method)) {
                    String data = UrlHelper.encodeQueryString(param);
                    result = NetHelper
                            .gyyxPutRequest(url.getUrl() + "?" + data, data);
                } else {
                    String data = UrlHelper.encodeQueryString(param);
                    result = NetHelper.gyyxRequest(method, url.getUrl(), data);
                }
                // Runs on the background thread, which is why parseRestResult routes listener
                // callbacks through UIThreadUtil.runRunable.
                parseRestResult(result, listener,loading,isHasResult);
            }
        }).start();
    }


    /**
     * Interprets a finished request. The wait dialog is hidden first, so it closes even when the
     * result is ignored. A body containing <!DOCTYPE is treated as a network problem and gets a
     * toast with no listener call. Otherwise 200 goes to onSuccess, and 400, 500 and all other
     * codes show a message and call onFail. The exception is a 'Special Error' messageType, at the
     * top level or under data, which shows a notification dialog and returns without calling the
     * listener.
     */
    protected void parseRestResult(final RestResult restResult,
                                   final GyyxModelListener listener,boolean loading,boolean isHasResult) {
        if(loading){
            LogUtil.e("解析网络请求结果   隐藏dialog");
            UIThreadUtil.hideDialog(context);
        }
        if(!isHasResult){
            return;
        }
        if(restResult.getContent()!=null&&restResult.getContent().contains("<!DOCTYPE")){
            UIThreadUtil.showToast(context,RHelper.getStringResNameByName(context,"gy_net_no_net"));
        }else {
            if (restResult.getStatusCode() == 200) {
                UIThreadUtil.runRunable(context, new Runnable() {
                    @Override
                    public void run() {
                        // The raw body string is passed on; decoding is left to the listener.
                        listener.onSuccess(restResult.getContent());
                    }
                });
            } else if (restResult.getStatusCode() == 400) {
                // Both the top-level messageType and the one nested under data are checked, so a
                // special error in either place takes priority over the generic 400 handling
                // below.
                String special = JsonUtil.getStringByJson(restResult.getContent(), "messageType");
                if ("Special Error".equals(special)) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getStringByJson(restResult.getContent(), "subMsg"));
                    return;
                } else if ("Special Error".equals(JsonUtil.getValueFromData(restResult.getContent(), "messageType"))) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getValueFromData(restResult.getContent(), "subMsg"));
                    return;
                } else if("Paramter Error".equals(JsonUtil.getStringByJson(restResult.getContent(), "messageType"))
                        ||"Server Error".equals(JsonUtil.getStringByJson(restResult.getContent(), "messageType")) ){
                    // For these two types, and for Request Error with code 37 below, the body's
                    // subMsg is shown verbatim as a toast.
                    UIThreadUtil.showToast(context, JsonUtil.getStringByJson(restResult.getContent(), "subMsg"));
                }else if("Request Error".equals(JsonUtil.getStringByJson(restResult.getContent(), "messageType"))
                        && "37".equals(JsonUtil.getStringByJson(restResult.getContent(), "code"))){
                    UIThreadUtil.showToast(context, JsonUtil.getStringByJson(restResult.getContent(), "subMsg"));
                }
                else {
                    // Fallback chain for the toast text: top-level subMsg, then
                    // JsonUtil.getMessageByJson, then data.subMsg, then data.message. Each later
                    // lookup runs only while the text is still empty; for example, a body whose
                    // only text is data.message reaches the fourth lookup.
                    String message=restResult.getContent();
                    String subMsg = JsonUtil.getStringByJson(restResult.getContent(), "subMsg");
                    if(TextUtils.isEmpty(subMsg)){
                        subMsg = JsonUtil.getMessageByJson(restResult.getContent());
                    }
                    if(TextUtils.isEmpty(subMsg)){
                        //从data中读取提示信息
                        subMsg = JsonUtil.getValueFromData(restResult.getContent(), "subMsg");
                    }
                    if(TextUtils.isEmpty(subMsg)){
                        subMsg = JsonUtil.getValueFromData(restResult.getContent(), "message");
                    }
                    // When the top-level data field is the string anti_addict, the text is shown
                    // as a notification dialog instead of a toast.
                    if("anti_addict".equals(JsonUtil.getStringByJson(message,"data"))){
                        UIThreadUtil.showNotificationDialog(context, subMsg);
                    }else {
                        UIThreadUtil.showToast(context, subMsg);
                    }
                }
                // Unlike the 500 and other-code branches, 400 reports the real status code to
                // onFail.
                UIThreadUtil.runRunable(context, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(restResult.getStatusCode(),
                                restResult.getContent());
                    }
                });

            } else if (restResult.getStatusCode() == 500) {
                if ("Special Error".equals(JsonUtil.getStringByJson(restResult.getContent(), "messageType"))) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getStringByJson(restResult.getContent(), "subMsg"));
                    return;
                } else if ("Special Error".equals(JsonUtil.getValueFromData(restResult.getContent(), "messageType"))) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getValueFromData(restResult.getContent(), "subMsg"));
                    return;
                } else {
                    // A 500 without a special error shows the generic server-error string
                    // resource, not the body's text.
                    UIThreadUtil.showToast(context, RHelper.getStringResNameByName(context, "gy_net_server_error"));

                }
                UIThreadUtil.runRunable(context, new Runnable() {
                    @Override
                    public void run() {
                        // -1 replaces the status code, so listeners cannot tell 500 apart from the
                        // other failure codes by code alone.
                        listener.onFail(-1, restResult.getContent());
                    }
                });
            } else {
                if ("Special Error".equals(JsonUtil.getStringByJson(restResult.getContent(), "messageType"))) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getStringByJson(restResult.getContent(), "subMsg"));
                    return;
                } else if ("Special Error".equals(JsonUtil.getValueFromData(restResult.getContent(), "messageType"))) {
                    UIThreadUtil.showNotificationDialog(context, JsonUtil.getValueFromData(restResult.getContent(), "subMsg"));
                    return;
                } else {
                    // Every status other than 200, 400 and 500 shows the no-network string
                    // resource.
                    UIThreadUtil.showToast(context, RHelper.getStringResNameByName(context, "gy_net_no_net"));

                }
                UIThreadUtil.runRunable(context, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(-1, restResult.getContent());
                    }
                });
            }
        }
    }

    /**
     * 获取默认网络请求参数
     */
    protected HashMap<String, String> getBaseRequestMap() {
        // Common fields that subclasses start from and may overwrite. deviceId joins three
        // identifiers with no separator, so its length depends on what each lookup returns.
        // timestamp is in whole seconds: 12345678 ms becomes '12345'.
        HashMap<String, String> baseRequestMap = new HashMap<>();
        baseRequestMap.put("regSource", "phone");
        baseRequestMap.put("deviceId", DevicesIdUtil.getInstance(context).getDevicesId() + DeviceInfo.getImei(context) + DeviceInfo.getMacAddr(context));
        baseRequestMap.put("appId", GameParamManager.getAppId());
        baseRequestMap.put("extendId", GameParamManager.getExtendId());
        baseRequestMap.put("osType", "android");
        baseRequestMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String oaid = GameParamManager.getOaid();
        // oaId and androidId are taken from GameParamManager as they are; a null value is stored
        // as a null map entry.
        baseRequestMap.put("oaId",oaid);

        String androidId = GameParamManager.getAndroidId();
        baseRequestMap.put("androidId",androidId);
        return baseRequestMap;
    }
    /**
     * 获取永久存储数据
     * */
    public String getSystemData(SharepreferenceEnum sharepreferenceEnum) {
        // Each storage helper builds its own SystemDataManager and params for the given key;
        // getReturnData yields what the manager holds for that key.
        SystemDataManager<String> systemDataManager = new SystemDataManager<>();
        SystemDataManagerParams systemDataManagerParams = new SystemDataManagerParams(context, null, sharepreferenceEnum);
        return systemDataManager.get(systemDataManagerParams).getReturnData();
    }
    /**
     * 保存永久存储数据
     * */
    public void saveSystemData(SharepreferenceEnum sharepreferenceEnum,String data) {
        SystemDataManager<String> systemDataManager = new SystemDataManager<>();
        SystemDataManagerParams systemDataManagerParams = new SystemDataManagerParams(context, null, sharepreferenceEnum);
        systemDataManagerParams.setSaveData(data);
        systemDataManager.save(systemDataManagerParams);
    }
    /**
     * 删除sharepreference  数据
     * */
    public void cleanSystemData(SharepreferenceEnum sharepreferenceEnum){
        SystemDataManager<String> systemDataManager = new SystemDataManager<>();
        SystemDataManagerParams systemDataManagerParams = new SystemDataManagerParams(context, null, sharepreferenceEnum);
        systemDataManager.clean(systemDataManagerParams);
    }

    /**
     * 格式化bundle数据
     */
    public String getJson(Bundle bundle) {
        // A null bundle yields an empty string, not '{}'.
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                // JSONObject.wrap exists only from API 19 on, so on older devices every key is
                // skipped and the result is '{}'.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // wrap converts collections, arrays, maps and primitives. For a value it
                    // cannot convert it returns null, and put with a null value leaves the key
                    // out.
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

}
