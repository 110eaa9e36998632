/*
 * Converts between dp and pixels and keeps screen orientation and size in static fields. Screen
 * size is read from the display metrics once and then served from the cache. initScreenOrientation
 * stores the game's configured direction in GameParamManager as a landscape flag.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

/**
 * 屏幕尺寸与方向
 */
public class ScreenUtil {

    private static int screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private static int screenWidth;
    private static int screenHeight;

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // is 5.0, giving 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 当前屏幕方向（Configuration.ORIENTATION_*）
     */
    public static int getScreenOrientation(Activity activity) {
        // Refreshes the cached field on every call from the current configuration.
        screenOrientation = activity.getResources().getConfiguration().orientation;
        return screenOrientation;
    }

    /**
     * 记录屏幕宽高
     */
    public static void initWindowScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        // Zero means not read yet, so the first call fills width and height; later calls return
        // the cached value even after the screen rotates.
        if (screenHeight == 0) {
            initWindowScreen(activity);
        }
        return screenHeight;
    }

    /**
     * 游戏配置的方向：landscape 为横屏布局，其余为竖屏布局
     */
    public static void initScreenOrientation(String screenDirection) {
        // Only "portrait" in any letter case gives false; any other value, including null or
        // empty, counts as landscape.
        GameParamManager.setScreenOrientation(!"portrait".equalsIgnoreCase(screenDirection));
    }
}
