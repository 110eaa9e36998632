/*
 * Loads the app's config from the raw resource gyyxconfig. It reads the whole resource as UTF-8
 * JSON and copies nine string keys into a GyyxConfigParameters. Any failure is logged and returns
 * null, so callers have to handle a null config.
 */
package cn.mividor.extension.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.mividor.extension.common.GyyxConfigParameters;

/**
 * 读取应用配置文件 res/raw/gyyxconfig（JSON）
 */
public class ConfigUtils {

    public static GyyxConfigParameters refineConfigMsg(Context context) {
        try {
            // getIdentifier returns 0 when the resource is missing. openRawResource then throws,
            // and the catch below turns that into null.
            int resId = context.getResources().getIdentifier("gyyxconfig", "raw", context.getPackageName());
            JSONObject json = new JSONObject(new String(
                    readInputStreamToByte(context.getResources().openRawResource(resId)), "UTF-8"));
            // optString gives an empty string for any missing key, so a partial config still
            // builds an object.
            return new GyyxConfigParameters(json.optString("appId"), json.optString("appKey"),
                    json.optString("extendId"), json.optString("oriention"),
                    json.optString("methodList"), json.optString("authCode"),
                    json.optString("clientId"), json.optString("clientKey"),
                    json.optString("platformIdMd5"));
        } catch (Exception e) {
            LogUtil.e("ConfigUtils refineConfigMsg 读取配置出错:" + e);
            return null;
        }
    }

    /**
     * Reads in 4 KB chunks until read returns -1, and closes the stream even when reading fails.
     */
    public static byte[] readInputStreamToByte(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
