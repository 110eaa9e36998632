package cn.mividor.gyyxsdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id 与字符串
 */
public class RHelper {

    private static int getResIDByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static int getColorResIDByName(Context context, String name) {
        return getResIDByName(context, name, "color");
    }

    public static int getDimenResIDByName(Context context, String name) {
        return getResIDByName(context, name, "dimen");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    /**
     * 字符串资源的内容
     */
    public static String getStringResNameByName(Context context, String name) {
        return context.getString(getStringResIDByName(context, name));
    }
}
