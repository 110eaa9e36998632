/*
 * Thin wrappers that pass a parameter map to the extension library's Utils, one for the signing
 * string and one for the encoded query string.
 */
package cn.mividor.gyyxsdk.utils;

import java.util.HashMap;

/**
 * 请求参数的签名串与编码
 */
public class UrlHelper {

    /**
     * 按 key 排序、忽略空值的 key=value&... 串
     */
    public static String signString(HashMap<String, String> param) {
        return cn.mividor.extension.util.Utils.signString(param);
    }

    public static String encodeQueryString(HashMap<String, String> param) {
        return cn.mividor.extension.util.Utils.encodeQueryString(param);
    }
}
