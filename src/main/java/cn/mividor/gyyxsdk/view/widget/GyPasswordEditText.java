/*
 * Password input row with a left icon tinted by focus and a right area that toggles whether the
 * password is shown. The constructors chain to the three-argument one, which calls init. init
 * inflates one of two layouts, chosen by GameParamManager.isScreenOrientation(), and wires the
 * listeners. showPassword tracks whether the password is visible; the right-area click and
 * hidePassword keep the transformation method, the cursor and the eye drawable in line with it.
 */
package cn.mividor.gyyxsdk.view.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.ScreenUtil;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

public class GyPasswordEditText extends RelativeLayout {
	// 加载布局
	private RelativeLayout layout = null;

	ImageView mImgEditLeft;
	ImageView mImgEditRight;

	RelativeLayout mRlEditLeft;
	RelativeLayout rlRight;// 密码输入框右边区域
	EditText mEtEditText;

	String onFoucusImgRes;
	String noFoucusImgRes;
	/**
	 * 密码是否可见
	 */
	boolean showPassword = false;
	private Context mContext;

	/**
	 * Delegates with null attributes and then a zero default style, so each construction path runs
	 * init once.
	 */
	public GyPasswordEditText(Context context) {
		this(context, null);
	}

	public GyPasswordEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GyPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init(context);
	}

	private void init(final Context context) {
		if (layout == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A true result selects flypig_widget_password_edittext and false selects the
			// portrait-named layout; both must contain the ids looked up below.
			if (GameParamManager.isScreenOrientation()) {
				layout = (RelativeLayout) layoutInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_widget_password_edittext"), this);
			} else {
				layout = (RelativeLayout) layoutInflater.inflate(RHelper.getLayoutResIDByName(context, "flypig_protrait_widget_password_edittext"), this);
			}
		}
		mImgEditLeft = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "gy_edittext_img_left"));//输入框左侧的icon
		mImgEditRight = (ImageView) layout.findViewById(RHelper.getIdResIDByName(context, "gy_img_edittext_right"));//输入框右面的icon
		mRlEditLeft = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context, "gy_rl_edittext_right"));
		mEtEditText = (EditText) layout.findViewById(RHelper.getIdResIDByName(context, "gy_et_edittext"));
		rlRight = (RelativeLayout) layout.findViewById(RHelper.getIdResIDByName(context, "gy_rl_edittext_right"));

		// The right icon is visible from the start; its drawable changes only when the right area
		// is tapped.
		mImgEditRight.setVisibility(View.VISIBLE);//可见
		mEtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				// Tints the left icon with gyyx_button_off when focus is lost and with
				// gyyx_button_on when focus is gained.
				if (!hasfocus) {
					int colorOff = getResources().getColor(RHelper.getColorResIDByName(context, "gyyx_button_off"));
					mImgEditLeft.setColorFilter(colorOff);
				} else {
					int colorOn = getResources().getColor(RHelper.getColorResIDByName(context, "gyyx_button_on"));
					mImgEditLeft.setColorFilter(colorOn);
				}
			}
		});

		rlRight.setOnClickListener(new OnClickListener() {//输入框右边的点击事件
			@Override
			public void onClick(View v) {
				// Toggles visibility: visible text is masked again through hidePassword, and
				// masked text is shown plainly with the eye-on drawable.
				if (showPassword) {//明文转密码
					hidePassword(context);
				} else {
					showPassword = true;//密码转明文

					mEtEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Moves the cursor back to the end after the transformation change, as
					// hidePassword does.
					mEtEditText.setSelection(mEtEditText.getText().length());
					mImgEditRight.setImageResource(RHelper.getDrawableResIDByName(context, "flypig_password_eye_on"));
				}
			}
		});

	}

	public void setEditHint(String hint) {
		mEtEditText.setHint(hint);
	}

	/**
	 * Concatenating with an empty string turns the Editable into a String.
	 */
	public String getEditTextTxt() {
		return "" + mEtEditText.getText();
	}

	/**
	 * Hides the left icon and indents the text on the left by ScreenUtil.px2dip(mContext, 160.0f);
	 * the top, right and bottom padding become 0.
	 */
	public void setLeftImgHint() {
		mImgEditLeft.setVisibility(View.GONE);
		mEtEditText.setPadding(ScreenUtil.px2dip(mContext,160.0f),0,0,0);
	}
	/**
	 * 隐藏密码
	 * @param context 上下文
     */
	private void hidePassword(Context context) {
		// Masks the input again, moves the cursor to the end and shows the eye-off drawable, so
		// the next tap on the right area shows the password.
		showPassword = false;
		mEtEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		//切换后将EditText光标置于末尾
		mEtEditText.setSelection(mEtEditText.getText().length());
		mImgEditRight.setImageResource(RHelper.getDrawableResIDByName(context, "flypig_password_eye_off"));
	}

}
