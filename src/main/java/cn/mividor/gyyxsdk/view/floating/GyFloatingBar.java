/*
 * Draws a draggable floating icon and a slide-out toolbar as two separate windows added through a
 * WindowManager, with GyFloatWindowPresenter choosing which toolbar panel fits the current login
 * and calling back into the show and hide methods here. create() must run first, because it fills
 * the static window manager and layout params that the constructor and later methods share. show()
 * adds both windows. Tapping the icon snaps it to an edge and toggles the toolbar, dragging moves
 * it, and releasing it animates it to the nearer side. After each interaction a background thread
 * waits three seconds, then dims the icon and tucks it half off-screen, unless a newer thread has
 * replaced it.
 */
package cn.mividor.gyyxsdk.view.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.floating.GyFloatWindowPresenter;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.screen.NotchScreenUtil;
import cn.mividor.gyyxsdk.view.interfaces.IFloatWindowView;
import cn.mividor.gyyxsdk.view.widget.FloatAnimation;

public class GyFloatingBar extends RelativeLayout implements View.OnClickListener,
		IFloatWindowView {
	/**
	 * Icon size in dp, from px2dip(iconSize). updateToolbarParams converts it back to px to place
	 * a left-side toolbar just right of the icon.
	 */
	private int iconDipSize;
	/**
	 * 1 is left top ,2 is right top 3 is left bottom ,4 is right bottom
	 */
	private static final int LEFTTOP = 1;
	private static final int RIGHTTOP = 2;
	private static final int LEFTBOTTOM = 3;
	private static final int RIGHTBOTTOM = 4;
	/**
	 * Which screen edge the icon is docked to. It picks the toolbar side and the animation pivot.
	 * After a drag, restorePosition only ever sets LEFTTOP or RIGHTTOP, so a bottom placement is
	 * lost after the first drag.
	 */
	private int direction = LEFTTOP ;
	/**
	 * Static and written by initParams, so every instance reads the window manager and params of
	 * the most recent create() call.
	 */
	private static WindowManager windowManager;
	private static WindowManager.LayoutParams iconParams;
	private static WindowManager.LayoutParams toolBarParams;
	/**
	 * Screen size in px. It is re-read in both initParams and the constructor, and it bounds every
	 * position clamp and edge test below.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * True while the toolbar is open. While it is true, touches go to the toolbar buttons instead
	 * of dragging the icon, and the dimming thread leaves the icon alone.
	 */
	private boolean isToolbarVisible;
	/**
	 * gyicon 显示和隐藏
	 */
	private boolean isFloatVisible;
	// 显示 button 容器
	private RelativeLayout rootContainer;
	/**
	 * Inflated toolbar layout that holds all four panels. Its measured size gives mToolbarWidth
	 * and mToolbarHeight, and it is the view the scale animations run on.
	 */
	private RelativeLayout rlFloatRoot;
	private ImageButton floatIcon;
	private FloatIconStateThread  floatIconStateThread;
	//toolbar的根布局
	private View phoneLoginFloatLeft;
	/**
	 * Left and right toolbars for logged-in accounts. The visitor panels below are the guest
	 * equivalents, and the show callbacks keep exactly one of the four visible.
	 */
	private View phoneLoginFloatRight;

	private View visitorsLoginLeftFloat;
	private View visitorsLoginRightFloat;
	
	// 电话浮窗显示Button占位
	private RelativeLayout ibFloatLeftBindPhone;
	private RelativeLayout ibFloatLeftModifyPhone;
	
	private RelativeLayout ibFloatRightBindPhone;
	private RelativeLayout ibFloatRightModifyPhone;
	
	private RelativeLayout ibFloatLeftCenter;
	private RelativeLayout ibFloatRightCenter;
	private RelativeLayout ibFloatLeftAdvice;
	private RelativeLayout ibFloatLeftService;
	private RelativeLayout ibFloatRightService;
	private RelativeLayout ibFloatRightAdvice;
	/**
	 * Raw screen coordinates of the last touch. Drag moves use the difference from these values,
	 * then replace them.
	 */
	private int mPrevX;
	private int mPrevY;
	/**
	 * Horizontal distances handed to hihtFloatAnimation, which converts them with px2dip before
	 * translating.
	 */
	private Float floatIconToleft = -110.0f;
	private Float floatIconToRight = 110.0f;
	private Float floatIconToLeftHas = 0f;
	private Float floatIconToRightHas = floatIconToLeftHas;
	private Context context;
	private AccountModel accountModel;
	private boolean isPressDown = false;
	private GyFloatWindowPresenter presenter;
	private int   iconSize;
	/**
	 * Stays 0 in this class, yet it is still subtracted in the bottom clamp of updateIconParams.
	 */
	private int statusBarHeight = 0;
	/**
	 * Margin of 15dp kept from the top and bottom screen edges when clamping the icon's y.
	 */
	private int offset = 0;

	/**
	 * Measured once in the toolbar's first global layout. It stays 0 until the toolbar window has
	 * been added and laid out.
	 */
	private int mToolbarHeight;

	private int mToolbarWidth;
	
	/**
	 * Expects initParams to have run, since setupWindowLayout writes into the static iconParams
	 * and toolBarParams. Use create() rather than calling this constructor directly.
	 */
	public GyFloatingBar(Context context, int direction) {
		super(context);
		this.context = context;
		this.direction = direction;
		screenWidth = GyConstants.getScreenWidth();
		screenHeight = GyConstants.getScreenHeight();
		accountModel = new AccountModel(context);
		// For example, at density 3.0, 15dp becomes (int)(45 + 0.5) = 45px.
		offset = dip2px(context, 15);
		iconSize = (int) context.getResources().getDimension(RHelper.getDimenResIDByName(context, "gy_float_iconsize"));
		LogUtil.i("iconSize is :" + iconSize);
		iconDipSize = px2dip(context, iconSize);
		setPadding(0, 0, 0, 0);
		createview();
		// Sets x and y for the chosen corner. The two lines below then override both y values with
		// 200px, so only the x part of the corner placement survives.
		setupWindowLayout(direction);
		iconParams.y = 200;
		toolBarParams.y = 200;
		// The notch setup only runs for an Activity context.
		if(context instanceof Activity) {
			NotchScreenUtil.initNotchScreen((Activity) context);
		}
	}
	/**
	 * The presenter must exist before the toolbar, because the toolbar's click handlers and show
	 * and hide callbacks all go through it.
	 */
	private void createview() {
		initData();
		createIcon();
		createToolbar();
	}

	private void initData() {
		this.presenter = new GyFloatWindowPresenter(this,context);
	}

	/**
	 * Builds the transparent window content that wraps the inflated toolbar. It looks up every
	 * button by resource name and routes all their clicks to onClick.
	 */
	private void createToolbar() {
		rootContainer = new RelativeLayout(context);
		rootContainer.setBackgroundColor(Color.TRANSPARENT);
		rootContainer.setPadding(0, 0, 0, 0);
		rlFloatRoot = (RelativeLayout) inflate(context, RHelper.getLayoutResIDByName(context, "flypig_float_layout"), null);
		// The container is iconSize + 60px tall and centres the toolbar vertically within it.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, iconSize + 60);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		containerParams.setMargins(0, 0, 0, 0);
		rootContainer.addView(rlFloatRoot, containerParams);
		// INVISIBLE rather than GONE, so the first layout pass still measures the toolbar and the
		// listener below gets a real width and height.
		rootContainer.setVisibility(View.INVISIBLE);
		// The listener runs only once: it removes itself, records the toolbar size, hides the
		// container and aligns the toolbar window with the icon. The API check exists because
		// removeOnGlobalLayoutListener only exists from Jelly Bean on.
		rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							rootContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						mToolbarWidth = rlFloatRoot.getWidth();
						mToolbarHeight = rlFloatRoot.getHeight();
						rootContainer.setVisibility(View.GONE);
						updateToolbarParams();
						
					}
				});
		phoneLoginFloatLeft = rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "ll_float_left_toolbar"));
		ibFloatLeftCenter = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_center"));
		ibFloatLeftBindPhone = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_bind_phone"));
		ibFloatLeftModifyPhone = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_modify_phone"));
		ibFloatLeftAdvice = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context,"gy_float_left_infomation"));
		ibFloatLeftService= (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context,"gy_float_left_server"));
		RelativeLayout ibFloatLeftCancel = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_cancel"));
		RelativeLayout ibFloatLeftPricy = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_privacy"));

		phoneLoginFloatRight = rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "ll_float_right_toolbar"));
		ibFloatRightCenter = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_center"));
		ibFloatRightBindPhone = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_bind_phone"));
		ibFloatRightModifyPhone = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_modify_phone"));
		ibFloatRightAdvice = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context,"gy_float_right_infomation"));
		ibFloatRightService= (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context,"gy_float_right_server"));
		RelativeLayout ibFloatRightCancel = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_cancel"));
		RelativeLayout ibFloatRightPricy = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_privacy"));

		visitorsLoginLeftFloat = rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "ll_float_visitor_left_toolbar"));
		RelativeLayout ibFloatLeftVisitorPositive = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_visitor_positive"));
		RelativeLayout ibFloatOnlyPhoneLeftLogout = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_left_visitor_cancel"));
		RelativeLayout ibFloatOnlyPhoneLeftPrivacy = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_visitor_left_privacy"));

		visitorsLoginRightFloat = rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "ll_float_visitor_right_toolbar"));
		RelativeLayout ibFloatRightVisitorPositive = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_visitor_positive"));
		RelativeLayout ibFloatOnlyPhoneRightLogout = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_right_visitor_cancel"));
		RelativeLayout ibFloatOnlyPhoneRightPrivacy = (RelativeLayout) rlFloatRoot.findViewById(RHelper.getIdResIDByName(context, "gy_float_visitor_right_privacy"));

		// Every toolbar button shares this instance as its listener, and onClick tells them apart
		// by view id.
		ibFloatLeftCenter.setOnClickListener(this);
		ibFloatLeftBindPhone.setOnClickListener(this);
		ibFloatLeftAdvice.setOnClickListener(this);
		ibFloatLeftService.setOnClickListener(this);
		ibFloatLeftCancel.setOnClickListener(this);
		ibFloatLeftPricy.setOnClickListener(this);
		ibFloatLeftModifyPhone.setOnClickListener(this);
		
		ibFloatRightCenter.setOnClickListener(this);
		ibFloatRightBindPhone.setOnClickListener(this);
		ibFloatRightAdvice.setOnClickListener(this);
		ibFloatRightService.setOnClickListener(this);
		ibFloatRightCancel.setOnClickListener(this);
		ibFloatRightPricy.setOnClickListener(this);
		ibFloatRightModifyPhone.setOnClickListener(this);

		ibFloatLeftVisitorPositive.setOnClickListener(this);
		ibFloatOnlyPhoneLeftLogout.setOnClickListener(this);
		ibFloatOnlyPhoneLeftPrivacy.setOnClickListener(this);

		ibFloatRightVisitorPositive.setOnClickListener(this);
		ibFloatOnlyPhoneRightLogout.setOnClickListener(this);
		ibFloatOnlyPhoneRightPrivacy.setOnClickListener(this);
   }
	
	/**
	 * The icon is a square ImageButton of iconSize px, centred in this layout. The first dimming
	 * thread starts right away, with a target of half the icon off the left edge.
	 */
	private void createIcon() {
		
		floatIcon = new ImageButton(context);
		floatIcon.setBackgroundColor(Color.TRANSPARENT);
		floatIcon.setPadding(0, 0, 0, 0);
		floatIcon.setImageResource(RHelper.getDrawableResIDByName(context, "flypig_float_image"));
		floatIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				iconSize, iconSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.setMargins(0, 0, 0, 0);
		floatIcon.setAlpha(1f);
		setFloatIconState(-this.iconSize/2);
		// A tap cancels any pending dim, restores full opacity and pulls the icon fully on-screen
		// at its current side. It then starts a new dimming thread toward the half-hidden spot and
		// opens or closes the toolbar.
		floatIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isPressDown = false;
				floatIcon.setAlpha(1f);
				if (floatIconStateThread != null) {
					floatIconStateThread.isRunning = false;
				}
				// The midpoint test picks the side. For example, with a width of 1080 and an icon
				// of 120, x = 540 snaps to 0 and x = 541 snaps to 960. Any x past the middle takes
				// the second branch.
				if (iconParams.x <= screenWidth / 2) {
					iconParams.x = 0;
					windowManager.updateViewLayout(GyFloatingBar.this, iconParams);
					setFloatIconState(-GyFloatingBar.this.iconSize/2);
				}else if (iconParams.x >= screenWidth/2||iconParams.x>=(screenWidth - GyFloatingBar.this.iconSize)) {
					iconParams.x = (screenWidth - GyFloatingBar.this.iconSize);
					windowManager.updateViewLayout(GyFloatingBar.this, iconParams);
					setFloatIconState((screenWidth - GyFloatingBar.this.iconSize / 2));
				}
				toggleState();
			}
		});
		addView(floatIcon, params);
	}
	/**
	 * Replaces the pending dim. The old thread only sees its isRunning flag after its sleep, so it
	 * quits silently, and only the newest thread acts. An x of -iconSize/2 or screenWidth -
	 * iconSize/2 leaves half the icon past the edge.
	 */
	private void setFloatIconState(int x) {
		try {
			if(floatIconStateThread!=null) {
				floatIconStateThread.isRunning = false;
			}
			floatIconStateThread = new FloatIconStateThread(true,x);
			// On notch screens the thread only dims the icon and keeps its position, so the icon
			// is not moved partly under the cutout.
			if(GyConstants.hasNotchScreen) {
				floatIconStateThread.isUpdateLayout = false;
			}
			floatIconStateThread.start();
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}

	/**
	 * The toolbar's current state decides whether this call opens or closes it.
	 */
	private void toggleState() {
		if (isToolbarVisible) {
			hideToolbar(direction);
			return;
		}else {
			showToolbar(direction);
		}
	}

	/**
	 * Places the toolbar window beside the icon. It must run after the first layout has measured
	 * the toolbar, and only while rootContainer is attached to the window manager, or
	 * updateViewLayout fails.
	 */
	private void updateToolbarParams() {
		toolBarParams.y = iconParams.y;
		if(toolBarParams.y<0){
			toolBarParams.y = 0;
		}
		// This centres the toolbar on the icon and then drops it by 15px. For example, with iconY
		// 200, height 180 and icon 120, y = 200 - 30 + 15 = 185.
		toolBarParams.y = iconParams.y-(mToolbarHeight-iconSize)/2+15;
		if(direction == LEFTBOTTOM||direction==LEFTTOP){
			toolBarParams.x = dip2px(context, iconDipSize);
		}else{
			// A right-side toolbar ends 5dp short of the docked icon's left edge. At density 3.0
			// with a width of 1080, an icon of 120 and a toolbar of 600: maxIconX = 960, 360px
			// becomes 120dp, minus 5 gives 115dp, which is 345px, so the toolbar spans 345 to 945.
			final int maxIconX = screenWidth - iconSize;
			final int toolbarDipX = px2dip(context, maxIconX-mToolbarWidth)-5;
			toolBarParams.x = dip2px(context, toolbarDipX);
		}
		windowManager.updateViewLayout(rootContainer, toolBarParams);
	}

	/**
	 * 更新图标位置，x,y坐标是图标的左上角坐标
	 * 
	 * @param x
	 * @param y
	 */
	public void updateIconParams(int x, int y) {
		// Keeps y between offset and screenHeight - iconSize - statusBarHeight - offset, so the
		// icon never leaves the screen vertically.
		if (y < offset) {
			iconParams.y = offset;
		} else if (y >= screenHeight - iconSize - statusBarHeight - offset) {
			iconParams.y = screenHeight - iconSize - statusBarHeight - offset;
		} else {
			iconParams.y = y;
		}
		// At either edge the icon is not moved here; a new dimming thread is started instead. In
		// those branches the new y only reaches the window at the next updateViewLayout on
		// iconParams.
		if (x == 0) {
			setFloatIconState(-iconSize/2);
		} else if (x >= screenWidth - iconSize) {
			setFloatIconState(screenWidth -  iconSize/2);
		} else {
			iconParams.x = x;
			windowManager.updateViewLayout(this, iconParams);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With the toolbar open, touches pass through to its buttons untouched.
		if (isToolbarVisible) {
			return false;
		}
		// 当没有显示工具条时，控件自己处理
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			// Returning false on down lets the ImageButton still receive the tap; the start point
			// is kept so a later move can be measured against it.
			case MotionEvent.ACTION_DOWN:
				mPrevX = (int) ev.getRawX();
				mPrevY = (int) ev.getRawY();
				isPressDown = true;
				floatIcon.setAlpha(1f);
			      return false;
			// Moving more than 10px on either axis counts as a drag. Returning true steals the
			// rest of the gesture, so onTouchEvent moves the window and the icon's click never
			// fires.
			case MotionEvent.ACTION_MOVE:
				// 这样才可以判断用户是否移动了自己的手指
				if (Math.abs(ev.getRawX() - mPrevX) > 10
						|| Math.abs(ev.getRawY() - mPrevY) > 10) {
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are used because the view moves with the window, so view-relative
		// coordinates would shift under the finger.
		if (!isToolbarVisible) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
				// Moves by the finger's change since the last event, so the grab point stays under
				// the finger. For example, iconX 100 with a finger going from 300 to 320 gives
				// 120.
				case MotionEvent.ACTION_MOVE:
					// 移动box
					updateIconParams(iconParams.x + x - mPrevX, iconParams.y + y
							- mPrevY);
					mPrevX = x;
					mPrevY = y;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// The side is chosen from the finger's screen x at release, not from the
					// icon's left edge.
					restorePosition(x);
					isPressDown = false;
					// restorePosition has just set iconParams.x to the half-hidden spot, so this
					// thread tucks the icon there after three seconds.
					setFloatIconState(iconParams.x);
					break;
			}
		}
		// 点击工具条外区域，隐藏工具条
		int action = event.getAction();
		// ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH: a touch anywhere outside
		// this window closes the toolbar and restarts the dim toward the current side.
		switch (action) {
			case MotionEvent.ACTION_OUTSIDE:
				hideToolbar(direction);
				if (direction == LEFTBOTTOM || direction == LEFTTOP) {
					setFloatIconState(-iconSize/2 );
				}else{
					setFloatIconState(screenWidth -  iconSize/2);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
		}
		return super.onTouchEvent(event);

	}

	/**
	 * Docks the icon on the side the finger was released on. FloatAnimation drives AnimationBack,
	 * which slides the window frame by frame. Direction must be set before the animation starts,
	 * because the callback reads it.
	 */
	private void restorePosition(float x) {
		if (x > screenWidth / 2) {
			direction = RIGHTTOP;
			iconParams.x = screenWidth - iconSize / 2;
			AnimationBack back = new AnimationBack();
			// The release x is passed as the start position that AnimationBack interpolates from.
			FloatAnimation		 mAnimation = new FloatAnimation(back, (int) x);
			floatIcon.startAnimation(mAnimation);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					hihtFloatAnimation(floatIconToRight,false);
				}
			});
		} else {
			// The left branch mirrors the right one, docking the icon at LEFTTOP with half of it
			// off the left edge.
			direction = LEFTTOP;
			iconParams.x = - iconSize / 2;
			AnimationBack back = new AnimationBack();
			FloatAnimation		 mAnimation = new FloatAnimation(back, (int) x);
			floatIcon.startAnimation(mAnimation);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					hihtFloatAnimation(floatIconToleft,false);
				}
			});
			
		}
		
	}

	/**
	 * Only toolBarParams.x is set here, and only for the left corners. A right-side x and both
	 * toolbar y values come later from updateToolbarParams.
	 */
	private void setupWindowLayout(int placement) {
		LogUtil.e("setupWindowLayout width = " + screenWidth);
		LogUtil.e("setupWindowLayout width = " + screenHeight);
		iconParams.width = LayoutParams.WRAP_CONTENT;
		iconParams.height = LayoutParams.WRAP_CONTENT;
		toolBarParams.width = LayoutParams.WRAP_CONTENT;
		toolBarParams.height = LayoutParams.WRAP_CONTENT;
		switch (placement) {
			case LEFTTOP:
				iconParams.x = 0;
				iconParams.y = offset;
				toolBarParams.x = (iconParams.x + 10);
				break;
			case LEFTBOTTOM:
				iconParams.x = 0;
				iconParams.y = screenHeight - iconSize ;
				toolBarParams.x = (iconParams.x + 10);
				break;
			// For example, with a width of 1080 and an icon of 120, a right placement puts the
			// icon at x = 960, fully visible against the right edge.
			case RIGHTTOP:
				iconParams.x = screenWidth - iconSize;
				iconParams.y = offset;
				break;
			case RIGHTBOTTOM:
				iconParams.x = screenWidth - iconSize;
				iconParams.y = screenHeight - iconSize;
				break;

		}
		
 
	}

	/**
	 * Only when animate is true does it translate the icon by px2dip(offsetX) and hold it there
	 * after 500ms. For example, -110 at density 2.0 gives (int)(-54.5) = -54, since the cast
	 * truncates toward zero.
	 */
	private void hihtFloatAnimation(Float offsetX,boolean animate) {
		if(animate){
			TranslateAnimation mAnimation = new TranslateAnimation(
					  Animation.ABSOLUTE, 0, Animation.ABSOLUTE, px2dip(context, offsetX), 0,  0, 0,
					  0);
			AnimationSet mset = new AnimationSet(false);
			mset.addAnimation(mAnimation);
			mset.setFillAfter(true);
		 	mset.setDuration(500);
		 	floatIcon.startAnimation(mset);
		}
		
		
	}

	/**
	 * Must run before any constructor call. Each call replaces the shared static params, so an
	 * existing bar then keeps updating params it was not added with.
	 */
	private static void initParams(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		iconParams = new WindowManager.LayoutParams();
		// RGBA_8888 gives the window an alpha channel, so the transparent areas and the dimmed
		// icon show the app beneath.
		iconParams.format = PixelFormat.RGBA_8888;
		// 监听外部触摸，用于点击工具条外区域时收起工具条
		iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		// TOP|LEFT makes x and y absolute pixel offsets from the screen's top-left corner, which
		// all the position maths here assumes.
		iconParams.gravity = Gravity.TOP | Gravity.LEFT;

		toolBarParams = new WindowManager.LayoutParams();
		toolBarParams.format = PixelFormat.RGBA_8888;
		toolBarParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		toolBarParams.gravity = Gravity.TOP | Gravity.LEFT;

		screenWidth = GyConstants.getScreenWidth();
		screenHeight = GyConstants.getScreenHeight();
		LogUtil.e("width = "+screenWidth);
		LogUtil.e("width = "+screenHeight);
	}

	/**
	 * The only entry point that runs initParams before the constructor needs it.
	 */
	public static GyFloatingBar create(Context context, int placement) {
		initParams(context);
		return new GyFloatingBar(context, placement);
	}

	/**
	 * Does nothing while the bar is already shown. Each window is added only if it has no parent,
	 * which avoids adding the same view to the window manager twice.
	 */
	public void show() {
		if(!isFloatVisible){
			isFloatVisible = true;
			if (rootContainer.getParent() == null) {
				windowManager.addView(rootContainer, toolBarParams);
			}
			// The icon starts fully opaque at the docked side's inner position; the dimming thread
			// tucks it half off-screen three seconds later.
			if (getParent() == null) {
				floatIcon.setAlpha(1f);
				if(direction==LEFTBOTTOM||direction == LEFTTOP)
				{	iconParams.x = 0;
					setFloatIconState(-this.iconSize/2);
				}else{
					iconParams.x = screenWidth - iconSize;
					setFloatIconState(screenWidth -  this.iconSize/2);
				}
				windowManager.addView(this, iconParams);
			}
			if(direction==LEFTBOTTOM||direction == LEFTTOP)
			{
				hihtFloatAnimation(floatIconToleft, false);
			}else{
				hihtFloatAnimation(floatIconToRight, false);
			}
		}
	}

	/**
	 * The flag is cleared before the presenter call, so any hide callback that runs while the bar
	 * is hidden also removes both windows. Removing a view that is no longer attached throws, and
	 * the catch only logs it.
	 */
	public void hide() {
		try {
			if(isFloatVisible){
				isFloatVisible = false;
				presenter.hideLeftFloatToolBar();
				windowManager.removeView(rootContainer);
				windowManager.removeView(this);
			}
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values. For example, 40dp at density 3.0
	 * gives 120px.
	 */
	public int dip2px(Context context, float dipValue) {
		final float m = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	/**
	 * This is the inverse of dip2px, with the same rounding. For example, 120px at density 3.0
	 * gives (int)(40.5) = 40dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float m = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / m + 0.5f);
	}

	/**
	 * 隐藏工具栏
	 *
	 * @param placement
	 */
	private void hideToolbar(int placement) {
		if (!isToolbarVisible) {
			return;
		}
		isToolbarVisible = false;
		// The horizontal scale from 1 to 0 collapses the toolbar toward the icon. The pivot is x =
		// 0 on the left, and on the right it is mToolbarWidth, the toolbar's right edge. The
		// presenter hides the panel only when the 250ms animation ends.
		if(placement == LEFTBOTTOM||placement==LEFTTOP){
			ScaleAnimation st = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f);
			st.setDuration(250);
			st.setInterpolator(new AnticipateOvershootInterpolator());
			st.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					presenter.hideLeftFloatToolBar();
				}
			});
			rlFloatRoot.startAnimation(st);

		}else{
			ScaleAnimation st = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, mToolbarWidth, 0);
			st.setDuration(250);
			st.setInterpolator(new AnticipateOvershootInterpolator());
			st.setAnimationListener(new Animation.AnimationListener() {
								@Override
				public void onAnimationStart(Animation animation) {

				}

								@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					presenter.hideRightFloatToolBar();
				}
			});
			rlFloatRoot.startAnimation(st);
		}

	}
	/**
	 * 显示工具栏
	 *
	 * @param placement
	 */
	private void showToolbar(int placement) {
		// The flag is set before the animation, so a second tap during the opening animation
		// closes the toolbar instead of restarting it.
		if (isToolbarVisible) {
			return;
		}
		isToolbarVisible = true;
		// The presenter is asked for the login state first; the show callbacks below then make the
		// matching panel visible before it scales open from the icon's side.
		if(placement == LEFTBOTTOM || placement == LEFTTOP){
			presenter.programLeftSelectLoginStatus();
			ScaleAnimation st = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
			st.setDuration(250);
			st.setInterpolator(new AnticipateOvershootInterpolator());
			rlFloatRoot.startAnimation(st);
		}else{
			presenter.programRightSelectLoginStatus();
			ScaleAnimation st = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, mToolbarWidth, 0);
			st.setDuration(250);
			st.setInterpolator(new AnticipateOvershootInterpolator());
			rlFloatRoot.startAnimation(st);
		}
	}

	/**
	 * Resource ids are looked up by name on every click. Left and right variants of each button
	 * share one action, and every logout-style id goes to presenter.programRemoveAccount.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == RHelper.getIdResIDByName(context, "gy_float_left_center") || id == RHelper.getIdResIDByName(context, "gy_float_right_center")) {
			startToGyUserCenter();
		}else if(id == RHelper.getIdResIDByName(context, "gy_float_left_bind_phone")
				|| id == RHelper.getIdResIDByName(context, "gy_float_right_bind_phone")||id == RHelper.getIdResIDByName(context, "gy_float_left_only_account_bind")||id == RHelper.getIdResIDByName(context, "gy_float_right_only_account_bind")){
			startToGyBindPhone();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_modify_phone") || id == RHelper.getIdResIDByName(context, "gy_float_right_modify_phone")){
			startToGyModifyPhonePassword();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_infomation") || id == RHelper.getIdResIDByName(context, "gy_float_right_infomation")){
			startToInformation();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_server") || id == RHelper.getIdResIDByName(context, "gy_float_right_server")){
			startToServerCenter();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_cancel") || id == RHelper.getIdResIDByName(context, "gy_float_right_cancel")||id == RHelper.getIdResIDByName(context, "gy_float_left_visitor_cancel")||id == RHelper.getIdResIDByName(context, "gy_float_right_visitor_cancel")||id == RHelper.getIdResIDByName(context, "gy_float_left_only_account_logout")||id == RHelper.getIdResIDByName(context, "gy_float_right_only_account_logout")){
			presenter.programRemoveAccount();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_visitor_positive") || id == RHelper.getIdResIDByName(context, "gy_float_right_visitor_positive")){
			startToVisitorsPositive();
		}else if (id == RHelper.getIdResIDByName(context, "gy_float_left_privacy") || id == RHelper.getIdResIDByName(context, "gy_float_right_privacy")
		||id == RHelper.getIdResIDByName(context, "gy_float_visitor_left_privacy")||id == RHelper.getIdResIDByName(context, "gy_float_visitor_right_privacy")){
			startToPrivacyAndService();
		}
	}
	/**
	 * 跳转到帐号安全修改手机密码界面
	 */
	private void startToGyModifyPhonePassword() {
		// The context must be an Activity here, otherwise the cast throws.
		Intent intent = new Intent((Activity) context, GyFloatPhoneModifyPasswordActivity.class);
		((Activity) context).startActivity(intent);
	}
	/**
	 * 跳转到会员中心首页
	 */
	private void startToGyUserCenter() {
		Intent intent = new Intent((Activity) context, GyFloatAccountCenterActivity.class);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 进入手机绑定界面
	 */
	private void startToGyBindPhone() {
		LogUtil.i(".....startToBindPhone............");
		Intent intent = new Intent((Activity) context, GyFloatBindPhoneActivity.class);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 跳客户服务中心
	 */
	private void startToServerCenter() {
		Intent intent = new Intent((Activity) context, GyFloatServerCenterActivity.class);
		((Activity) context).startActivity(intent);
		// The statistics point is sent after the screen is launched.
		presenter.sendPoint(StatisticsModel.PointType.FLOAT_CUSTOMER_FEEDBACK);
	}

	/**
	 * 跳公告界面
	 */
	private void startToInformation() {
		Intent intent = new Intent((Activity) context, GyFloatInfomationActivity.class);
		((Activity) context).startActivity(intent);
	}

	private void startToVisitorsPositive() {
		Intent intent;

		// Guests with no phone login type configured are sent to the account upgrade screen;
		// otherwise they get the phone upgrade screen.
		if(!GyConstants.getInstance().containsLoginType("phone") ) {
			intent = new Intent((Activity) context, GyFloatVisitorsPositiveAccountActivity.class);
		}else{
			intent = new Intent((Activity) context, GyFloatVisitorsPositivePhoneActivity.class);
		}
		((Activity) context).startActivity(intent);
	}

	/**
	 * 跳隐私政策界面
	 */
	private void startToPrivacyAndService() {
		// The only launcher that uses the context directly, without the Activity cast.
		Intent intent = new Intent(context,GyPrivacyAndServiceActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Each show callback hides the other three panels, shows one panel, makes the container
	 * visible and then applies the configured button filter.
	 */
	@Override
	public void showLeftVisitersFloat() {
		visitorsLoginRightFloat.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.GONE);
		phoneLoginFloatLeft.setVisibility(View.GONE);
		visitorsLoginLeftFloat.setVisibility(View.VISIBLE);
		rootContainer.setVisibility(View.VISIBLE);
		hideThreeFloatWindowButton();
	}
	/**
	 * Defaults to showing the bind-phone button; hideBindPhoneView may then swap it for
	 * modify-phone.
	 */
	@Override
    public void showLeftAccountFloat() {
		visitorsLoginRightFloat.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.GONE);
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		ibFloatLeftBindPhone.setVisibility(View.VISIBLE);
		ibFloatLeftModifyPhone.setVisibility(View.GONE);
		phoneLoginFloatLeft.setVisibility(View.VISIBLE);
		rootContainer.setVisibility(View.VISIBLE);
		hideBindPhoneView(ibFloatLeftBindPhone,ibFloatLeftModifyPhone);
		hideThreeFloatWindowButton();
	}

	/**
	 * For weibo, wechat, qq and account logins that already have a stored phone mask, it shows
	 * modify-phone instead of bind-phone. Other login types keep whatever was set before.
	 */
	private void hideBindPhoneView(View bindPhoneView,View modifyPhoneView) {
		try {
			String loginType = accountModel.loadLoginType();
			if("weibo".equals(loginType) || "wechat".equals(loginType) ||"qq".equals(loginType) ||"account".equals(loginType)) {
				final String phoneMask = accountModel.loadPhoneMask();
				// Both an empty mask and the literal text "null" count as having no phone.
				if(!TextUtils.isEmpty(phoneMask) && !"null".equals(phoneMask)) {
					bindPhoneView.setVisibility(View.GONE);
					modifyPhoneView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}

	/**
	 * Unlike showLeftAccountFloat, this always shows modify-phone, without checking the stored
	 * account.
	 */
	@Override
    public void showLeftBindPhoneFloat() {
		visitorsLoginRightFloat.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.GONE);
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		ibFloatLeftBindPhone.setVisibility(View.GONE);
		ibFloatLeftModifyPhone.setVisibility(View.VISIBLE);
		phoneLoginFloatLeft.setVisibility(View.VISIBLE);
		rootContainer.setVisibility(View.VISIBLE);
		hideThreeFloatWindowButton();
	}

	@Override
	public void showRightVisitersFloat() {
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		phoneLoginFloatLeft.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.GONE);
		visitorsLoginRightFloat.setVisibility(View.VISIBLE);
		rootContainer.setVisibility(View.VISIBLE);
		hideThreeFloatWindowButton();
	}
	@Override
	public void showRightAccountFloat() {
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		phoneLoginFloatLeft.setVisibility(View.GONE);
		visitorsLoginRightFloat.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.VISIBLE);
		ibFloatRightBindPhone.setVisibility(View.VISIBLE);
		ibFloatRightModifyPhone.setVisibility(View.GONE);
		rootContainer.setVisibility(View.VISIBLE);
		hideBindPhoneView(ibFloatRightBindPhone,ibFloatRightModifyPhone);
		hideThreeFloatWindowButton();
	}
	@Override
    public void showRightBindPhoneFloat() {
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		phoneLoginFloatLeft.setVisibility(View.GONE);
		ibFloatRightBindPhone.setVisibility(View.GONE);
		ibFloatRightModifyPhone.setVisibility(View.VISIBLE);
		visitorsLoginRightFloat.setVisibility(View.GONE);
		phoneLoginFloatRight.setVisibility(View.VISIBLE);
		rootContainer.setVisibility(View.VISIBLE);
		hideThreeFloatWindowButton();
	}
	@Override
	public void closeFloatWindow() {
		hide();
	}
	/**
	 * The container goes INVISIBLE, not GONE, so it keeps its size. If the bar has already been
	 * hidden, both windows are removed here too.
	 */
	@Override
    public void hideLeftVisitersFloatWindow() {
		visitorsLoginLeftFloat.setVisibility(View.GONE);
		rootContainer.setVisibility(View.INVISIBLE);
		if(!isFloatVisible){
			windowManager.removeView(rootContainer);
			windowManager.removeView(this);
		}
	}

	@Override
    public void hideLeftAccountFloatWindow() {
		phoneLoginFloatLeft.setVisibility(View.GONE);
		rootContainer.setVisibility(View.INVISIBLE);
		if(!isFloatVisible){
			windowManager.removeView(rootContainer);
			windowManager.removeView(this);
		}
	}

	@Override
    public void hideRightVisitersFloatWindow() {
		rootContainer.setVisibility(View.INVISIBLE);
		visitorsLoginRightFloat.setVisibility(View.GONE);
		if(!isFloatVisible){
			windowManager.removeView(rootContainer);
			windowManager.removeView(this);
		}
	}

	@Override
    public void hideRightAccountFloatWindow() {
		rootContainer.setVisibility(View.INVISIBLE);
		phoneLoginFloatRight.setVisibility(View.GONE);
		if(!isFloatVisible){
			windowManager.removeView(rootContainer);
			windowManager.removeView(this);
		}
	}

	/**
	 * Shows a button pair only if its keyword appears in the configured string; with no keywords
	 * set, all three pairs are hidden. Nothing in this class makes these buttons visible again, so
	 * a hidden pair stays hidden for this bar's lifetime.
	 */
	private void hideThreeFloatWindowButton() {
			// Replacing a null or empty value with "" lets the contains() checks below run without
			// a null.
			if (TextUtils.isEmpty(GyConstants.getInstance().getShowFloatingBar())) {
				GyConstants.getInstance().setShowFloatingBar("");
			}

			// contains() is a substring test, so any configured text that includes the keyword
			// matches.
			if (!GyConstants.getInstance().getShowFloatingBar().contains("person")) {
				ibFloatLeftCenter.setVisibility(View.GONE);
				ibFloatRightCenter.setVisibility(View.GONE);
			}
			if (!GyConstants.getInstance().getShowFloatingBar().contains("information")) {
				ibFloatLeftAdvice.setVisibility(View.GONE);
				ibFloatRightAdvice.setVisibility(View.GONE);
			}
			if (!GyConstants.getInstance().getShowFloatingBar().contains("customerservice")) {
				ibFloatLeftService.setVisibility(View.GONE);
				ibFloatRightService.setVisibility(View.GONE);
			}
	}

	/**
	 * Per-frame callback from FloatAnimation. It moves the icon from the release x to the docked x
	 * and drags the toolbar window along with it.
	 */
	class AnimationBack implements FloatAnimation.AnimationCallback {

		@Override
		public void callback(float fraction, int mMoveX) {
			int x = 0;
			if (direction == LEFTBOTTOM ||direction == LEFTTOP) {
				// On the left side x shrinks to 0. For example, a release at 300 with fraction
				// 0.25 gives 225. At fraction 1 the value is 0, which updateIconParams treats as
				// the edge.
				x = (int) (mMoveX*(1F-fraction));
			}else{
				// On the right side x grows toward screenWidth - iconSize. For example, a release
				// at 700 with a width of 1080, an icon of 120 and fraction 0.5 gives 700 + 260 *
				// 0.5 = 830.
				x = (int) (mMoveX +(screenWidth-iconSize-mMoveX)*fraction);
			}
			// The current y is passed so only x changes. The toolbar update needs rootContainer
			// attached, which show() ensures.
			updateIconParams(x, iconParams.y);
			updateToolbarParams();

		}

	}
	/**
	 * One-shot delayed task: it sleeps three seconds, then on the UI thread dims the icon to 50%
	 * and moves it to x. setFloatIconState cancels it by clearing isRunning, which is checked once
	 * after the sleep.
	 */
	private class FloatIconStateThread extends Thread {

		boolean isRunning = true;
		int x = 0;
		/**
		 * False on notch screens, where the icon only dims and keeps its position.
		 */
		boolean isUpdateLayout = true;
		public FloatIconStateThread(boolean isRunning,int x) {
			this.isRunning = isRunning;
			this.x = x;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(3000);//睡三秒 变半透明
			} catch (Exception e) {
				LOGGER.info(e);
			}
			if(isRunning) {
				// Posting needs an Activity's UI thread. With any other context the icon never
				// dims.
				if(context instanceof Activity) {
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// These flags are checked again at run time, so a press or an open
								// toolbar that started during the sleep still keeps the icon
								// opaque and in place.
								if (!isPressDown&&!isToolbarVisible) {
									floatIcon.setAlpha(0.5f);
									if(isUpdateLayout) {
										iconParams.x = x;
										windowManager.updateViewLayout(GyFloatingBar.this, iconParams);
									}
								}
							} catch (Exception e) {
								LOGGER.info(e);
							}
							
						}
					});
				}
			}
		}
	}

}
