/*
 * Reads single fields from the platform server's JSON response strings. Each getter parses the
 * whole string again and returns one value; a parse failure, missing key or wrong type gives the
 * empty string or false instead of an exception. Getters that go through getValueFromData first
 * take the data field as text and then read the key from it, so data must hold a JSON object.
 */
package cn.mividor.gyyxsdk.utils;

import org.json.JSONObject;

/**
 * 解析平台服务器返回的 JSON，取不到时返回空字符串（布尔值为 false）
 */
public class JsonUtil {

    public static String getStringByJson(String str, String key) {
        try {
            // getString turns numbers and booleans into text, so {"code":1} read with key code
            // gives "1", and a nested object comes back as its JSON text.
            return new JSONObject(str).getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getBooleanByJson(String str, String key) {
        try {
            // getBoolean also accepts the strings "true" and "false" in any case.
            return new JSONObject(str).getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * data 对象中的字段
     */
    public static String getValueFromData(String str, String key) {
        // Example: {"data":{"token":"t1"}} with key token gives t1; when data is missing the outer
        // call gives "", parsing "" fails, and the result is "".
        return getStringByJson(getStringByJson(str, "data"), key);
    }

    public static String getMessageByJson(String str) {
        return getStringByJson(str, "message");
    }

    /**
     * Returned as text, so a boolean true in the response becomes "true".
     */
    public static String getIsSuccessByJson(String str) {
        return getStringByJson(str, "isSuccess");
    }

    //==========================登录结果===========================
    public static String getIDTypeByJson(String str) {
        // The login getters in this group read top-level fields, not fields nested under data.
        return getStringByJson(str, "IDType");
    }

    public static String getTokenByJson(String str) {
        return getStringByJson(str, "token");
    }

    public static String getUserMaskByJson(String str) {
        return getStringByJson(str, "userMask");
    }

    public static String getAccountMaskByJson(String str) {
        return getStringByJson(str, "accountMask");
    }

    public static String getPhoneMaskByJson(String str) {
        return getStringByJson(str, "phoneMask");
    }

    public static String getBindPhoneTypeByJson(String str) {
        return getStringByJson(str, "bindPhoneType");
    }

    /**
     * Missing or unparsable responses count as not registered.
     */
    public static boolean getIsRegisterByJson(String str) {
        return getBooleanByJson(str, "isRegister");
    }

    public static String getRealAccount(String str) {
        return getStringByJson(str, "account");
    }

    public static String getRegisterSwitch(String str) {
        return getValueFromData(str, "registerSwitch");
    }

    //==========================实名认证===========================
    public static String getRealNameCheckTypeByJson(String str) {
        // Returns the whole data field as text, whatever type it holds.
        return getStringByJson(str, "data");
    }

    public static String getRealNameCheckLoginTypeByJson(String str) {
        return getStringByJson(str, "loginType");
    }

    /**
     * Same field names as the login getters above, but read from inside data.
     */
    public static String getTokenFromData(String str) {
        return getValueFromData(str, "token");
    }

    public static String getMaskUserIdFromData(String str) {
        return getValueFromData(str, "userMask");
    }

    public static String getLoginTypeFromData(String str) {
        return getValueFromData(str, "IDType");
    }

    public static String getPhoneMaskFromData(String str) {
        return getValueFromData(str, "phoneMask");
    }

    public static String getAccountMaskFromData(String str) {
        return getValueFromData(str, "accountMask");
    }

    public static String getTrueAccount(String str) {
        return getValueFromData(str, "account");
    }

    public static String getPassword(String str) {
        return getValueFromData(str, "password");
    }

    //==========================充值===========================
    public static String getGyOrderNo(String str) {
        // Recharge getters read top-level fields of the order response.
        return getStringByJson(str, "gyOrderNo");
    }

    public static String getOrderNo(String str) {
        return getStringByJson(str, "orderNo");
    }

    public static String getCallBackUrl(String str) {
        return getStringByJson(str, "callBackUrl");
    }

    public static String getPayType(String str) {
        return getStringByJson(str, "payType");
    }

    public static String getAppId(String str) {
        return getStringByJson(str, "appId");
    }

    public static String getPartnerId(String str) {
        return getStringByJson(str, "partnerId");
    }

    public static String getPrePayId(String str) {
        return getStringByJson(str, "prepayId");
    }

    public static String getPackage(String str) {
        return getStringByJson(str, "package");
    }

    public static String getNonceStr(String str) {
        return getStringByJson(str, "nonceStr");
    }

    public static String getTimestamp(String str) {
        return getStringByJson(str, "timestamp");
    }

    public static String getSign(String str) {
        return getStringByJson(str, "sign");
    }
}
