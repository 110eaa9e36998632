/*
 * Draggable overlay content. It inflates a layout holding the remain_text view that updateTime
 * writes, and it moves its own window by editing the WindowManager.LayoutParams passed in and
 * calling updateViewLayout.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.utils.RHelper;

public class GyRemainView extends LinearLayout {
    private final WindowManager windowManager;
    private final int mWidth;
    private final int mHeight;
    private float mPrevX;
    private float mPrevY;
    private TextView timeView;
    public GyRemainView(Context context, WindowManager windowManager, final WindowManager.LayoutParams layoutParams) {
        super(context);
        this.windowManager = windowManager;
        this.mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Screen height is read once here, and the drag clamp keeps using it even if the display
        // changes later.
        this.mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        LayoutInflater.from(context).inflate(RHelper.getLayoutResIDByName(context, "flypig_float_remain"), this);
        timeView = findViewById(RHelper.getIdResIDByName(context, "remain_text"));
        // 拖动时移动悬浮窗，纵向位置限制在屏幕内
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Down records the start point for the first move.
                    case MotionEvent.ACTION_DOWN:
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are taken from the previous event, not the down point, and the
                        // previous point is then moved on. Each move therefore adds only the
                        // distance since the last event.
                        float dx = event.getRawX() - mPrevX;
                        float dy = event.getRawY() - mPrevY;
                        layoutParams.x = (int) (layoutParams.x + dx);
                        layoutParams.y = (int) (layoutParams.y + dy);
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        // Only y is clamped, to the range 0 through mHeight minus the view height;
                        // x is not. Example: with mHeight 1920 and a view 120 high, y dragged to
                        // 1850 becomes 1800, and y -30 becomes 0.
                        if(layoutParams.y<0){
                            layoutParams.y = 0;
                        }
                        if(layoutParams.y>mHeight-v.getHeight()){
                            layoutParams.y = mHeight-v.getHeight();
                        }
                        // Any failure updating the window is printed, and dragging goes on with
                        // the edited parameters.
                        try {
                            windowManager.updateViewLayout(v, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    public void updateTime(String time){
        timeView.setText(time);
    }
}
