/*
 * An Animation that changes no transformation itself: on each frame it passes the interpolated
 * time and the stored start value to a callback, which does the actual moving. initialize fixes a
 * 500 ms bounce that plays once.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;

public class FloatAnimation extends Animation {

    public interface AnimationCallback {
        void callback(float interpolat, int mStart);
    }

    AnimationCallback mCallback;
    int mStart;

    public FloatAnimation(AnimationCallback mCallback, int mStart) {
        this.mCallback = mCallback;
        this.mStart = mStart;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // With a null callback the animation still runs but has no visible effect.
        if (mCallback != null) {
            mCallback.callback(interpolatedTime, mStart);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);

        // The framework calls initialize when the animation starts, so these values replace any
        // duration or interpolator a caller set before that.
        this.setDuration(500);
        this.setInterpolator(new BounceInterpolator());
        this.setRepeatCount(0);
    }
}
