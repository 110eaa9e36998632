/*
 * Maps the SDK's underscore parameter names to the old API's names when VersionUtil reports an old
 * SDK, and picks the notify-URL and error-message key names for each API.
 */
package cn.mividor.extension.util;

/**
 * 新旧接口的参数名转换：新接口使用下划线参数名，旧接口使用驼峰参数名
 */
public class ChangeParamUtil {

    /**
     * On an old SDK each underscore is dropped and the letter after it is upper-cased. For
     * example, "sdk_version" becomes "sdkVersion", and a trailing underscore simply disappears.
     */
    public static String getValue(String key) {
        if (!VersionUtil.isOldSDK()) {
            return key;
        }
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    public static String getNotifyUrlKey() {
        return VersionUtil.isOldSDK() ? "callBackUrl" : "notify_url";
    }

    public static String getErrorMsgKey() {
        return VersionUtil.isOldSDK() ? "ErrorMessage" : "message";
    }
}
