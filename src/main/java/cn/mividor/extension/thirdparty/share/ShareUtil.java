/*
 * Helpers for the share module: converting between bitmaps and byte arrays, creating share
 * products reflectively through a one-argument constructor, and turning a ShareError into an error
 * bundle.
 */
package cn.mividor.extension.thirdparty.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.mividor.extension.util.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;

public class ShareUtil {
    /**
     * byte[] to bitmap
     *
     * @param data
     *            位图的字节数组
     * @return bitmap
     */
    public static Bitmap Bytes2Bimap(byte[] data) {
        // An empty array gives null, and a null array throws NullPointerException; bytes that
        // cannot be decoded also give null from BitmapFactory.
        if (data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            return null;
        }

    }

    /**
     * bitmap to byte[]
     *
     * @return 字节数组
     */
    public static byte[] Bitmap2Bytes(Bitmap map) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always encodes as PNG, which is lossless, so the quality value of 100 has no effect.
        map.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Object getShareObject(String name, Class<?> constructorClass,
            Object constructorName) {
        Class<?> clazz = null;
        Object o = null;
        try {
            clazz = Class.forName(name);
            // getConstructor finds only a public constructor whose parameter type is exactly
            // constructorClass, such as Context.class, and not a subclass such as Activity.
            Constructor<?> con = clazz.getConstructor(constructorClass);
            o = con.newInstance(constructorName);
        } catch (Exception e) {
            // Every failure logs the same message and returns null, so callers only see null.
            Log.e("GYYX_SDK", "error");
            e.printStackTrace();
        }
        return o;
    }

    public static Bundle getShareErrorBundle(ShareContent.ShareError errorMes) {
        return Utils.setErrorMessage(errorMes.getErrorCode(),
                errorMes.getErrorMes());
    }
}
