/*
 * Checks input on the phone-registration password screen and requests SMS codes of type
 * "GYSDKPhoneRegister". Before a code is sent, the base class is asked whether a picture code is
 * needed. If it is, the view shows the picture code and the send goes through personSendSmsNumber
 * with the cookie and code. Otherwise the code is sent at once with null for both.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneRegisterInputPasswordView;

/**
 * 类说明：手机注册界面的P
 */
public class GyPhoneRegisterInputPasswordPresenter extends GyBaseSmsCodePresenter{
	IPhoneRegisterInputPasswordView mPhoneRegisterInputPasswordView;
	public GyPhoneRegisterInputPasswordPresenter(
			IPhoneRegisterInputPasswordView mPhoneRegisterInputPasswordView,
			Context mContext) {
		super(mPhoneRegisterInputPasswordView, mContext);
		this.mPhoneRegisterInputPasswordView=mPhoneRegisterInputPasswordView;
	}
	/**
	 * 个人手机注册
	 */
	public void personPhoneRegister(String phone, String msgNumber,
			String password) {
		// Checks stop at the first failure, each with its own toast: empty SMS code, empty
		// password, then password format via CheckParameterUtil.checkPassword.
		if (TextUtils.isEmpty(msgNumber)) { 
			mPhoneRegisterInputPasswordView
					.showToastMsg(RHelper.getStringResNameByName(mContext,
							"gy_remind_phone_check_code_toast_txt"));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			mPhoneRegisterInputPasswordView
					.showToastMsg(RHelper.getStringResNameByName(mContext,
							"gy_remind_password_toast_txt"));
			return;
		}
		if (!CheckParameterUtil.checkPassword(password)) {
			mPhoneRegisterInputPasswordView
					.showToastMsg(RHelper.getStringResNameByName(mContext,
							"gy_format_error_password_toast_txt"));
			return;
		}
	}
	/**
	 * 个人获取验证码
	 */
	public void personSendSmsCode(final String mPhoneOrAccount){
		super.personPictureVerifiedCodeType(mPhoneOrAccount, new SwitchTypeListener(){
			@Override
			public void isSwitchType(String isSwitchType) {
				// Any value other than "true", including null, sends the SMS immediately without a
				// picture code.
				if("true".equals(isSwitchType)){
					mPhoneRegisterInputPasswordView
							.showPictureVerificationView();
				}else{
					personSendSmsCode(mPhoneOrAccount,"GYSDKPhoneRegister",null, null);	
				}
			}
		});
	}
	
	/**
	 * 个人发送短信验证码
	 */
	public void personSendSmsNumber(String mPhoneOrAccount,String cookie, String code) {
		// Sends the same "GYSDKPhoneRegister" type as the direct path, now with the cookie and
		// code entered after the picture check.
		super.personSendSmsCode(mPhoneOrAccount, "GYSDKPhoneRegister", cookie, code);
	}
	
}
