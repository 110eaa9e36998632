/*
 * Forwards to the extension layer's Utils.sign with arguments unchanged.
 */
package cn.mividor.gyyxsdk.utils;

/**
 * MD5 签名：MD5(text + key) 的十六进制串
 */
public class MD5 {

    public static String sign(String text, String key, String charset) {
        return cn.mividor.extension.util.Utils.sign(text, key, charset);
    }
}
