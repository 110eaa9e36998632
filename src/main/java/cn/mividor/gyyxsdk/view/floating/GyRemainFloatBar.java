/*
 * Process-wide holder for one top-centred overlay window showing a time string. getInstance
 * creates it lazily. init must then run with a context to build the WindowManager, layout params
 * and GyRemainView. show and hide add or remove that view depending on whether it is attached.
 * clean hides it and drops the instance, so the next getInstance returns a fresh, uninitialised
 * one.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class GyRemainFloatBar {
    private static GyRemainFloatBar floatingLayer = null;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private GyRemainView popView;
    private boolean isInit = false;
    private boolean isShow = false;

    private GyRemainFloatBar() {

    }

    /**
     * Creates the instance under the class lock when none exists. Later calls return the same
     * object until clean clears the field.
     */
    public static GyRemainFloatBar getInstance() {
        if (floatingLayer == null) {
            synchronized (GyRemainFloatBar.class) {
                if (floatingLayer == null) {
                    floatingLayer = new GyRemainFloatBar();
                }
            }
        }
        return floatingLayer;
    }

    /**
     * 初始化弹层
     *
     * @param context
     */
    public void init(Context context) {
        // After the first call, later contexts are ignored, so the window manager and view stay
        // bound to the first context.
        if (isInit) {
            return;
        }
        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (null == layoutParams) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.x = 0;
            // Divides before multiplying. A 1920-pixel-high screen gives 640 * 2 = 1280; a
            // 1000-pixel one gives 333 * 2 = 666.
            layoutParams.y = (context.getResources().getDisplayMetrics().heightPixels / 3) * 2;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        if (popView == null) {
            // The same layoutParams object is handed to the view, and its drag handler edits it,
            // so a dragged position is kept across hide and show.
            popView = new GyRemainView(context, windowManager, this.layoutParams);
        }
        isInit = true;
    }

    /**
     * @param time   更新显示的时间
     */
    public void updateTime(String time) {
        if (popView != null) {
            popView.updateTime(time);
        }
    }

    /**
     * 显示弹层
     */
    public void show() {
        // init must have run first, since popView is read here. The parent check stops the view
        // being added twice.
        if (this.windowManager != null && this.popView.getParent() == null) {
            this.windowManager.addView(this.popView, this.layoutParams);
            isShow = true;
        }
    }

    /**
     * 隐藏弹层
     */
    public void hide() {
        if (null != this.windowManager && this.popView != null && this.popView.getParent() != null) {
            this.windowManager.removeView(this.popView);
            isShow = false;
        }
    }

    public void clean() {
        hide();
        floatingLayer = null;
    }
}
