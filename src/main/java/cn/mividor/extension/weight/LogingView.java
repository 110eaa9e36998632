/*
 * Inflates a loading layout into this RelativeLayout, gives its content area a background
 * drawable, and spins the image view inside it without end. The layout, ids and drawable are
 * looked up by string name through RHelper, so those names must exist as resources in the hosting
 * package.
 */
package cn.mividor.extension.weight;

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

import cn.mividor.extension.util.RHelper;

public class LogingView extends RelativeLayout
{
	private RelativeLayout mlayout = null;
	private RelativeLayout mLayoutContent = null;
	private ImageView mLogingImg;

	public LogingView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public LogingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public LogingView(Context context)
	{
		super(context);
	}

	/**
	 * Passing this as the root attaches the inflated views to this layout and returns this layout,
	 * so the later findViewById calls search the inflated children; the null check keeps a second
	 * init call from inflating the layout again.
	 */
	private void init(Context context)
	{
		if (mlayout == null)
		{
			mlayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(RHelper.getLayoutResIDByName(context, "adapter_widget_loading"), this);
		}

		mLogingImg = (ImageView) mlayout.findViewById(RHelper.getIdResIDByName(context, "rl_wait_content"));
		mLayoutContent = (RelativeLayout) mlayout.findViewById(RHelper.getIdResIDByName(context, "rl_loging"));
		mLayoutContent.setBackgroundResource( RHelper.getDrawableResIDByName(context,"adapter_dialog_wait_window"));
		// Fades from fully opaque down to 30% over 500 ms, at constant speed, repeating forever.
		AlphaAnimation mLogingAlphaAnim = new AlphaAnimation(1.0f, 0.3f);// 0.3-1.0
	    mLogingAlphaAnim.setInterpolator(new LinearInterpolator());
	    mLogingAlphaAnim.setRepeatCount(Animation.INFINITE);
	    mLogingAlphaAnim.setDuration(500);
	    mLogingAlphaAnim.setFillAfter(true);
	      
	    
	    // Both pivots at 0.5 relative to self turn the image about its own centre; one 0 to 360
	    // degree turn takes 1500 ms, at constant speed with the linear interpolator, repeating
	    // forever.
	    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setDuration(1500);
	    rotateAnimation.setFillAfter(true);
	    rotateAnimation.setRepeatCount(Animation.INFINITE);
	    
	    AnimationSet mAnimationSet = new AnimationSet(true);
	    mAnimationSet.addAnimation(mLogingAlphaAnim);
	    mAnimationSet.addAnimation(rotateAnimation);
	    mLogingImg.startAnimation(rotateAnimation);
	}
}
