/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding under the class's fixed key. The output
 * is padded up to the next multiple of 16 bytes, so 20 input bytes give 32.
 */
package cn.mividor.extension.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class Aes {

    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes();

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }
}
