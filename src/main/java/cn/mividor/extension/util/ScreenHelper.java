/*
 * Scales design values laid out for a 480-pixel-wide portrait screen to the current display,
 * reading the display metrics once on first use and caching them in static fields.
 */
package cn.mividor.extension.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenHelper {

    private static float SCALE_X = -1.0f;
    private static float SCALE_Y = -1.0f;
    private static float DENSITY = -1.0f;

    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;

    public static int getInt(Context c, int val) {
        // Truncates toward zero; on a 1080x1920 display SCALE_X is 2.25, so 100 becomes 225.
        return (int) (val * getSCALE_X(c));
    }

    public static float getSCALE_X(Context c) {
        if (SCALE_X > 0)
            return SCALE_X;
        init(c);
        return SCALE_X;
    }

    private static void init(Context c) {
        DisplayMetrics metric = c.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metric.widthPixels;
        SCREEN_HEIGHT = metric.heightPixels;
        // Swapping keeps width as the shorter side, so landscape and portrait give the same scale.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int temp = SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = temp;
        }
        DENSITY = metric.density;
        SCALE_X = SCREEN_WIDTH / (float) 480;
        SCALE_Y = SCREEN_HEIGHT / (float) 800;
    }
}
