/*
 * Computes MD5 values: sign hands its arguments unchanged to Utils.sign, and getDigest hashes a
 * string's UTF-8 bytes into lowercase hex.
 */
package cn.mividor.extension.util;

import java.security.MessageDigest;

/**
 * MD5 签名
 */
public class MD5 {

    public static String sign(String text, String key, String charset) {
        return Utils.sign(text, key, charset);
    }

    /**
     * 字符串的 MD5 十六进制摘要
     */
    public static String getDigest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0..255 so %02x prints exactly two
                // digits, e.g. byte -1 becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, returns the empty string instead of throwing.
            return "";
        }
    }
}
