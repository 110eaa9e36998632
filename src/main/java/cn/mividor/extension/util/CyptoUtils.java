package cn.mividor.extension.util;

/**
 * 加密配置的解码。The key and cipher of the encrypted batch config are not part of this
 * project, so no decoder is provided: decode always throws, and its caller falls back to its
 * default.
 */
public class CyptoUtils {

    public static String decode(String key, String data) {
        throw new UnsupportedOperationException("encrypted config decoding is not provided");
    }
}
