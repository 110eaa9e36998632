/*
 * Account-and-password login screen that acts as the view for GyAccountLoginPresenter. The
 * presenter reads the typed values through getAccount and getPassword, and it can turn the
 * agreement off through setCheckBoxFirstNeedSelect or setCheckBoxUnCheck. onCreate picks a layout,
 * creates the presenter, then runs initView and initEvent; the presenter must exist first because
 * initView calls it. mIsAgreeContentIsChecked is shared state: the checkbox listener and the
 * presenter callbacks write it, and the login button reads it to choose between logging in and
 * showing a reminder toast with a statistics point.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.account.GyAccountLoginPresenter;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.interfaces.IAccountLoginView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditTextForFindPasword;

import java.util.List;

/**
 * 登录view层
 */
public class GyAccountLoginActivity extends GyBaseActivity implements
									 				  IAccountLoginView {	
	
	LinearLayout mLlLeftBack;			//返回键
	TextView mTvRegister;			//去注册
	Button mBtnAccountLogin;		//登录按钮
	GyAccountEditText mEtAccount;			//账号输入
	GyPasswordEditTextForFindPasword mEtPassword;		//密码
	
	GyAccountLoginPresenter mAccountLoginPresenter;		//登录presenter
	GyCommonUserProtocolLayout mCommonUserProtocolLayout;		//用户协议是否同意控件
	
	/**
	 * Starts true. It is set false when no account is saved locally or when setCheckBoxUnCheck
	 * runs, and the checkbox listener keeps it in step with the box.
	 */
	boolean mIsAgreeContentIsChecked = true;		//用户协议显示状态,记录"已阅读"checkbox勾选状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e("GyAccountLoginActivity onCreate");
		// A true result picks the layout without the portrait name; false picks the portrait one.
		if (GameParamManager.isScreenOrientation()) {
			setContentView(RHelper.getLayoutResIDByName(this,
					"flypig_activity_account_login"));
		} else {
			setContentView(RHelper.getLayoutResIDByName(this,
					"flypig_activity_protrait_account_login"));
		}
		
		// Must be created before initView, which calls setCheckBoxSelectState on it; a null
		// presenter there would throw.
		mAccountLoginPresenter = new GyAccountLoginPresenter(this, this);
		
		initView();
		initEvent();
	}
	
	/**
	 * 初始化页面view
	 */
	private void initView() {
		// The blank background area is handed to the base class helper for hiding the soft
		// keyboard.
		setHideSoftKeyboard(findViewById(RHelper.getIdResIDByName(this,
				"rl_account_blank")));

		mTvRegister = (TextView) findViewById(RHelper.getIdResIDByName(this,
				"tv_register"));
		mBtnAccountLogin = (Button) findViewById(RHelper.getIdResIDByName(this,
				"btn_account_login"));
		mEtAccount = (GyAccountEditText) findViewById(RHelper
				.getIdResIDByName(this, "et_account"));
		mEtAccount.setEditHint(RHelper.getStringResNameByName(this,
				"gy_account_phone_login_hint_txt"));
		mEtPassword = (GyPasswordEditTextForFindPasword) findViewById(RHelper
				.getIdResIDByName(this, "et_password"));
		mEtPassword.setEditHint(RHelper.getStringResNameByName(this,
				"gy_password_login_et_hint_txt"));

		mLlLeftBack = (LinearLayout) findViewById(RHelper
				.getIdResIDByName(this, "ll_back_for_left"));

		mCommonUserProtocolLayout = (GyCommonUserProtocolLayout) findViewById(RHelper
				.getIdResIDByName(this, "gy_common_user_protocol_layout"));
		// Runs after the protocol layout and the login button are found, because the checkbox
		// callbacks it may trigger change the button background and call setClickOff on the
		// layout.
		mAccountLoginPresenter.setCheckBoxSelectState();

		setTitleBar(RHelper.getStringResNameByName(this,
				"gy_account_login_title_txt"));
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

		mLlLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow does the same as the first press of the hardware back key.
				backLoginModeView();
			}
		});

		mBtnAccountLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the agreement is unticked, login is blocked: the user gets a toast, and the
				// presenter records LOGIN_UNCHECK_AGREEMENT in place of a login.
				if (getIsAgreeContent()) {
					mAccountLoginPresenter.personUserLogin();
				} else {
					showToastMsg(RHelper.getStringResNameByName(
							GyAccountLoginActivity.this,
							"gy_remind_agree_content_toast_txt"));
					mAccountLoginPresenter
							.sendPoint(StatisticsModel.PointType.LOGIN_UNCHECK_AGREEMENT);
				}

			}
		});
		
		mEtPassword.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.e("点击了忘记密码");
				// Forgot password opens on top without finishing this screen, so back returns
				// here.
				startActivity(new Intent(GyAccountLoginActivity.this,GyFindPasswordNewPasswordActivity.class));
			}
		});
		mTvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.e("点击了注册");
				startActivity(new Intent(GyAccountLoginActivity.this,GyAccountRegisterActivity.class));
				// Finishing makes the register screen replace this one instead of stacking above
				// it.
				finish();
			}
		});

		mCommonUserProtocolLayout
				.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {

					@Override
					public void onAgreeContentChecked(boolean isChecked) {
						// The button background mirrors the flag, using the normal drawable when
						// agreed and the unclick drawable when not. The button stays clickable,
						// and its click handler checks the flag.
						mIsAgreeContentIsChecked = isChecked;
						if (mIsAgreeContentIsChecked) {
							mBtnAccountLogin
									.setBackgroundResource(RHelper
											.getDrawableResIDByName(
													GyAccountLoginActivity.this,
													"flypig_btn_area_bg"));
						} else {
							mBtnAccountLogin.setBackgroundResource(RHelper
									.getDrawableResIDByName(
											GyAccountLoginActivity.this,
											"flypig_btn_area_bg_unclick"));
						}
					}
				});
	}

	@Override
	public void sendedSmsCodeSuccess(String phoneOrAccount, String phoneMask) {
	}

	@Override
	public String getAccount() {
		// Surrounding spaces are trimmed, so " abc " is sent as "abc"; the same applies to the
		// password.
		return mEtAccount.getEditTextTxt().trim();
	}

	@Override
	public String getPassword() {
		return mEtPassword.getEditTextTxt().trim();
	}

	@Override
	public boolean getIsAgreeContent() {
		return mIsAgreeContentIsChecked;
	}

	@Override
	public void setCheckBoxFirstNeedSelect() {
		// The agreement is forced off only when no saved account exists. For example, an empty
		// user table gives an empty list and the box starts unticked, while any saved account
		// leaves the state as it was.
		List<UserInfo> userInfoList = DbHelper.getInstance().getUserInfoList(
				this);
		List<String> accountList = mAccountLoginPresenter
				.getAccountList(userInfoList);

		if (accountList == null || accountList.size() == 0) {
			mIsAgreeContentIsChecked = false;
			mBtnAccountLogin.setBackgroundResource(RHelper
					.getDrawableResIDByName(this, "flypig_btn_area_bg_unclick"));
			mCommonUserProtocolLayout.setClickOff();
		}
	}

	@Override
	public void setCheckBoxUnCheck() {
		// Unlike setCheckBoxFirstNeedSelect, this turns the agreement off without looking at saved
		// accounts.
		mIsAgreeContentIsChecked = false;
		mBtnAccountLogin.setBackgroundResource(RHelper.getDrawableResIDByName(
				this, "flypig_btn_area_bg_unclick"));
		mCommonUserProtocolLayout.setClickOff();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key navigates, because repeats have a count above 0. The
		// event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backLoginModeView();
		}
		return super.onKeyDown(keyCode, event);
	}
}
