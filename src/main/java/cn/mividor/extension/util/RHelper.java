/*
 * Looks up resource ids by name in the app's own package at runtime, with one thin wrapper per
 * resource type over getResIDByName.
 */
package cn.mividor.extension.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class RHelper {

    /**
     * Protected so the account SDK's subclass can add more types; Resources.getIdentifier returns
     * 0 when no resource of that name and type exists, so callers get 0 instead of an exception.
     */
    protected static int getResIDByName(Context context, String name, String type) {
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

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }
}
