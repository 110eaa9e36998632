/*
 * Button that, once startTimer is called, counts down with a CountDownTimer ticking each second
 * and restores its label and clickability when the count ends.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 短信验证码倒计时按钮：startTimer 后 60 秒内不可点击并显示剩余秒数
 */
public class TimeButton extends Button {

    private static final long LENGTH = 60 * 1000;
    /**
     * Captured on each start so that onFinish can restore the label that was shown before counting
     * began.
     */
    private CharSequence normalText;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        normalText = getText();
        setEnabled(false);
        // Any running countdown is cancelled first, so two timers never write the label at the
        // same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds only, e.g. 45500 ms left shows "45s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window. Because onFinish is not called after
        // cancel, the button stays disabled and keeps its countdown text.
        if (timer != null) {
            timer.cancel();
        }
    }
}
