/*
 * Handles the first step of phone registration. It checks the number and agreement consent, then
 * requests a "GYSDKPhoneRegister" SMS code, showing a picture code first when the base class asks
 * for one. When the registration screen reports success, its login JSON goes to the base class's
 * login handling.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneRegisterInputPhoneView;

/**
 * 类说明：手机注册输入手机界面
 * 
 */
public class GyPhoneRegisterInputPhonePresenter
		extends GyBaseSmsCodePresenter {
	IPhoneRegisterInputPhoneView mPhoneRegisterInputPhoneView;

	public GyPhoneRegisterInputPhonePresenter(
			IPhoneRegisterInputPhoneView mPhoneRegisterInputPhoneView,
			Context mContext) {
		super(mPhoneRegisterInputPhoneView, mContext);
		this.mPhoneRegisterInputPhoneView = mPhoneRegisterInputPhoneView;
	}

	/**
	 * 个人获取短信验证码
	 */
	public void personSendSmsCode(final String mPhoneOrAccount) {
		// An empty number is rejected before the agreement check, so with both missing only the
		// phone toast shows.
		if (TextUtils.isEmpty(mPhoneOrAccount)) { // 检测手机号是否为空
			mPhoneRegisterInputPhoneView
					.showToastMsg(RHelper.getStringResNameByName(mContext,
							"gy_remind_phone_toast_txt"));
			return;
		}
		if (!mPhoneRegisterInputPhoneView.getIsAgreeContent()) { // 检测是否同意用户协议
			mPhoneRegisterInputPhoneView
					.showToastMsg(RHelper.getStringResNameByName(mContext,
							"gy_remind_agree_content_toast_txt"));
			return;
		}
		super.personPictureVerifiedCodeType(mPhoneOrAccount,
				new SwitchTypeListener() {

					@Override
					public void isSwitchType(String isSwitchType) {
						// Any value other than "true" sends the SMS immediately, with a null
						// cookie and a null code.
						if ("true".equals(isSwitchType)) {
							mPhoneRegisterInputPhoneView
									.showPictureVerificationView();
						} else {
							personSendSmsCode(mPhoneOrAccount,
									"GYSDKPhoneRegister", null, null);
						}
					}
				});
	}

	/**
	 * 个人发送短信
	 */
	public void personSendSmsNumber(String phone, String cookie,
			String code) {
		super.personSendSmsCode(phone, "GYSDKPhoneRegister", cookie,
				code);
	}

	public void programActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		// Only the register-success code is handled: the "loginResultForJson" extra is logged,
		// then passed with false to programParseLoginedResult; other result codes do nothing.
		case GyConstants.VIEW_FINISH_REGISTER_ACCOUNT_SUCCESS_FLAG:
			LogUtil.e("注册回来的数据："+data.getStringExtra("loginResultForJson"));
			programParseLoginedResult(data.getStringExtra("loginResultForJson"),false);
			break;
		}
	}
}
