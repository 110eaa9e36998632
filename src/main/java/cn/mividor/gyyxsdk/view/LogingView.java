/*
 * A RelativeLayout that inflates the loading layout into itself and starts an endless spin on its
 * wait image as soon as it is constructed. All three constructors go through init, so the view
 * behaves the same whether it is built in code or from XML. Layouts, ids and drawables are looked
 * up by name through RHelper.
 */
package cn.mividor.gyyxsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;

public class LogingView extends RelativeLayout {

    private RelativeLayout mlayout = null;
    public LogingView(Context context) {
        super(context);
        init(context);
    }

    public LogingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The null check keeps a repeated init from inflating the layout twice. Inflating with
        // this as the root attaches the layout and returns this view itself, so the cast to
        // RelativeLayout holds.
        if (null == mlayout) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mlayout = (RelativeLayout) inflater
                    .inflate(
                            RHelper.getLayoutResIDByName(context,
                                    "flypig_widget_loading"), this);
        }

        ImageView iv = (ImageView) mlayout.findViewById(RHelper
                .getIdResIDByName(context, "rl_wait_content"));
        RelativeLayout rl = (RelativeLayout) mlayout.findViewById(RHelper
                .getIdResIDByName(context, "rl_loging"));
        rl.setBackgroundResource(RHelper.getDrawableResIDByName(context,
                "flypig_dialog_wait_window"));

        // Fades from full opacity to 30% over 500 ms, with linear timing and endless repeats.
        AlphaAnimation aa = new AlphaAnimation(1f, 0.3f);
        aa.setInterpolator(new LinearInterpolator());
        aa.setRepeatCount(Animation.INFINITE);
        aa.setDuration(500);
        aa.setFillAfter(true);

        // One full turn about the image's own centre (half its width and half its height) every
        // 1500 ms. Linear timing keeps the speed even across the turn and between repeats.
        RotateAnimation ra = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(1500);
        ra.setFillAfter(true);
        ra.setRepeatCount(Animation.INFINITE);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(aa);
        as.addAnimation(ra);
        // The spin starts inside the constructor, so it runs from the moment the view exists.
        iv.startAnimation(ra);
    }
}
