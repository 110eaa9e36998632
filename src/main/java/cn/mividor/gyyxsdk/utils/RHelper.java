/*
 * Adds color, dimen and string lookups to the extension RHelper, reusing its protected
 * getResIDByName.
 */
package cn.mividor.gyyxsdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id 与字符串（布局、id、图片、样式见扩展层的 RHelper）
 */
public class RHelper extends cn.mividor.extension.util.RHelper {

    public static int getColorResIDByName(Context context, String name) {
        // An unknown name gives 0, as with the inherited lookups.
        return getResIDByName(context, name, "color");
    }

    public static int getDimenResIDByName(Context context, String name) {
        return getResIDByName(context, name, "dimen");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    /**
     * 字符串资源的内容
     */
    public static String getStringResNameByName(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getStringResIDByName(context, name));
    }
}
