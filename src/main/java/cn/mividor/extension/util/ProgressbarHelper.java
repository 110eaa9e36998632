/*
 * Binds one Activity so callers can show and hide the shared wait dialog of UIThreadUtil without
 * passing the activity each time.
 */
package cn.mividor.extension.util;

import android.app.Activity;

/**
 * 菊花（等待框）的显示与隐藏
 */
public class ProgressbarHelper {

    private final Activity activity;

    private ProgressbarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new wrapper, but the dialog lives in a static field of UIThreadUtil, so
     * hiding through any wrapper closes the same dialog.
     */
    public static ProgressbarHelper getInstance(Activity activity) {
        return new ProgressbarHelper(activity);
    }

    public void showProgressbar() {
        UIThreadUtil.showWaitDialog(activity);
    }

    public void hideProgressbar() {
        UIThreadUtil.hideDialog(activity);
    }
}
