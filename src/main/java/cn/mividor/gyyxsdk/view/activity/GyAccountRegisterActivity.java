/*
 * Account registration screen that acts as the view for GyAccountRegisterPresenter. The register
 * button hands the account and password text, untrimmed, to personAccountRegister.
 * getIsAgreeContent exposes the agreement flag, and setCheckBoxNeedFirstSelect and
 * setCheckBoxUnCheck let the presenter turn it off. Setup follows the same order as the login
 * screen: pick a layout by orientation, create the presenter, then run initView (which calls the
 * presenter) and initEvent. The back arrow and the hardware back key both return to the account
 * login view.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.presenter.account.GyAccountRegisterPresenter;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.interfaces.IAccountRegisterView;
import cn.mividor.gyyxsdk.view.widget.GyAccountEditText;
import cn.mividor.gyyxsdk.view.widget.GyCommonUserProtocolLayout;
import cn.mividor.gyyxsdk.view.widget.GyPasswordEditText;

import java.util.List;

public class GyAccountRegisterActivity extends GyBaseActivity implements IAccountRegisterView{

	GyAccountRegisterPresenter mAccountRegisterPresenter;
	
	ImageView mIvLeftBack;			//左上角返回键
	GyAccountEditText mEtAccount;			//账号
	GyPasswordEditText mEtPassword;		//密码
	Button mBtnAccountRegister;			//注册账号
	GyCommonUserProtocolLayout mCommonUserProtocolLayout;		//用户协议勾选view
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GameParamManager.isScreenOrientation()) {
			setContentView(RHelper.getLayoutResIDByName(this,
					"flypig_activity_account_register"));
		} else {
			setContentView(RHelper.getLayoutResIDByName(this,
					"flypig_activity_protrait_account_register"));
		}
		
		// Must be created before initView, because initView calls setCheckBoxSelectState on it.
		mAccountRegisterPresenter = new GyAccountRegisterPresenter(this,this);
		
		initView();
		initEvent();
	}
	
	/**
	 * 初始化页面view
	 */
	private void initView() {
		setHideSoftKeyboard(findViewById(RHelper.getIdResIDByName(this,
				"rl_register_blank")));

		mIvLeftBack = (ImageView) findViewById(RHelper.getIdResIDByName(this,
				"iv_back_for_left"));
		mEtAccount = (GyAccountEditText) findViewById(RHelper
				.getIdResIDByName(this, "et_account"));
		mEtAccount.setEditHint(RHelper.getStringResNameByName(this,
				"gy_account_login_et_hint_txt"));
		mEtPassword = (GyPasswordEditText) findViewById(RHelper
				.getIdResIDByName(this, "et_password"));
		mEtPassword.setEditHint(RHelper.getStringResNameByName(this,
				"gy_password_login_et_hint_txt"));
		
		mBtnAccountRegister = (Button) findViewById(RHelper.getIdResIDByName(
				this, "btn_account_register"));
		
		mCommonUserProtocolLayout = (GyCommonUserProtocolLayout) findViewById(RHelper
				.getIdResIDByName(this, "gy_common_user_protocol_layout"));
		// Runs after the protocol layout and the register button are found, since the checkbox
		// callbacks touch both.
		mAccountRegisterPresenter.setCheckBoxSelectState();

		setTitleBar(RHelper.getStringResNameByName(this,
				"gy_account_register_title_txt"));
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

		mIvLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backAccountLoginView();
			}
		});
		mCommonUserProtocolLayout
		.setOnCheckedChangeListener(new GyCommonUserProtocolLayout.OnCheckedChangeListener() {

			@Override
			public void onAgreeContentChecked(boolean isChecked) {
				// Only the button background follows the flag; the button itself stays clickable,
				// and the flag is read through getIsAgreeContent.
				agreeContentIsChecked = isChecked;
				if (agreeContentIsChecked) {
					mBtnAccountRegister.setBackgroundResource(RHelper
							.getDrawableResIDByName(
									GyAccountRegisterActivity.this,
									"flypig_btn_area_bg"));
				} else {
					mBtnAccountRegister.setBackgroundResource(RHelper
							.getDrawableResIDByName(
									GyAccountRegisterActivity.this,
									"flypig_btn_area_bg_unclick"));
				}
			}
		});
		
		mBtnAccountRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is passed as typed, with no trimming.
				mAccountRegisterPresenter.personAccountRegister(mEtAccount.getEditTextTxt(), mEtPassword.getEditTextTxt());
			}
		});
	}
	/**
	 * Starts true, because field initializers run before onCreate. The checkbox listener writes
	 * it, and both checkbox callbacks can set it false.
	 */
	boolean agreeContentIsChecked = true;
	@Override
	public boolean getIsAgreeContent() {
		return agreeContentIsChecked;
	}
	
	@Override
	public void setCheckBoxNeedFirstSelect() {
		// The agreement is forced off only when no saved account exists; for example, an empty
		// user table gives an empty list and the box starts unticked.
		List<UserInfo> userInfoList = DbHelper.getInstance().getUserInfoList(
				this);
		List<String> accountList = mAccountRegisterPresenter
				.getAccountList(userInfoList);

		if (accountList == null || accountList.size() == 0) {
			agreeContentIsChecked = false;
			mBtnAccountRegister.setBackgroundResource(RHelper
							.getDrawableResIDByName(this,
									"flypig_btn_area_bg_unclick"));
			mCommonUserProtocolLayout.setClickOff();
		}
	}

	@Override
	public void setCheckBoxUnCheck() {
		// Turns the agreement off without looking at saved accounts.
		agreeContentIsChecked = false;
		mBtnAccountRegister.setBackgroundResource(RHelper.getDrawableResIDByName(
				this, "flypig_btn_area_bg_unclick"));
		mCommonUserProtocolLayout.setClickOff();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key navigates back, and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backAccountLoginView();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
