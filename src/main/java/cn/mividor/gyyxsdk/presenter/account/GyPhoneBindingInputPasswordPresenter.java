/*
 * Drives the phone-binding screen that takes the SMS code and, for visitors, a password. The
 * stored login type picks the path: "account" users bind with the account code alone, and every
 * other user goes through visitorBinding with a code and a password. Both success paths save the
 * returned token and phone mask, set the saved login type to "phone", and set
 * VIEW_FINISH_BINDING_PHONE_FLAG as the result. The visitor path also saves a new user record and
 * runs a real-name check before finishing. Sending an SMS first asks the base class whether a
 * picture code is needed.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneBindingInputPasswordView;

/**
 * 类说明：手机绑定界面的P
 */
public class GyPhoneBindingInputPasswordPresenter
		extends GyBaseSmsCodePresenter {
	IPhoneBindingInputPasswordView mPhoneBindingInputPasswordView;

	public GyPhoneBindingInputPasswordPresenter(
			IPhoneBindingInputPasswordView mPhoneBindingInputPasswordView,
			Context mContext) {
		super(mPhoneBindingInputPasswordView, mContext);
		this.mPhoneBindingInputPasswordView = mPhoneBindingInputPasswordView;
	}

	/**
	 * 个人绑定手机
	 */
	public void personPhoneBinding(final String phone, String msgNumber,
			final String accountMsgNumber, final String password) {
		// On the "account" path only accountMsgNumber is checked; msgNumber and password are not
		// used.
		if (mAccountModel.loadLoginType().equals("account")) { // 普通用户绑定
			if (TextUtils.isEmpty(accountMsgNumber)) {
				mPhoneBindingInputPasswordView.showToastMsg(
						RHelper.getStringResNameByName(mContext,
								"gy_remind_phone_check_code_toast_txt"));
				return;
			}
			mAccountModel.accountBindingPhone(new GyyxModelListener() {

				@Override
				public void onSuccess(String json) {
					// The bind-finished statistics point is sent only on this path, before
					// anything is saved.
					sendPoint(StatisticsModel.PointType.FINISH_BIND_PHONE);
					mAccountModel.saveAccountToken(
							JsonUtil.getTokenByJson(json));
					mAccountModel.saveLoginType("phone");
					mAccountModel.savePhoneMask(
							JsonUtil.getPhoneMaskByJson(json));
					mPhoneBindingInputPasswordView
							.setFinishResultCodeAndIntent(
									GyConstants.VIEW_FINISH_BINDING_PHONE_FLAG,
									new Intent());
					mPhoneBindingInputPasswordView.viewFinish();
				}

				@Override
				public void onFail(int code, String errorMessage) {
				}
			}, phone, accountMsgNumber, mAccountModel.loadAccountToken());
		} else { // 访客绑定
			// Visitor checks stop at the first failure, each with its own toast: empty code, empty
			// password, then password format.
			if (TextUtils.isEmpty(msgNumber)) {
				mPhoneBindingInputPasswordView.showToastMsg(
						RHelper.getStringResNameByName(mContext,
								"gy_remind_phone_check_code_toast_txt"));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				mPhoneBindingInputPasswordView.showToastMsg(
						RHelper.getStringResNameByName(mContext,
								"gy_remind_password_toast_txt"));
				return;
			}
			if (!CheckParameterUtil.checkPassword(password)) {
				mPhoneBindingInputPasswordView.showToastMsg(
						RHelper.getStringResNameByName(mContext,
								"gy_format_error_password_toast_txt"));
				return;
			}
			mAccountModel.visitorBinding(new GyyxModelListener() {
				@Override
				public void onSuccess(String json) {
					mAccountModel.saveAccountToken(
							JsonUtil.getTokenByJson(json));
					mAccountModel.savePhoneMask(
							JsonUtil.getPhoneMaskByJson(json));
					mAccountModel.saveLoginType("phone");
					mPhoneBindingInputPasswordView
							.setFinishResultCodeAndIntent(
									GyConstants.VIEW_FINISH_BINDING_PHONE_FLAG,
									new Intent());
					// 绑定成功之后，会生成Account和MaskUserId 并且loginType类型变成手机
					// 这点需要在DB中存储
					UserInfo info = new UserInfo();
					info.setMaskUserId(JsonUtil.getUserMaskByJson(json));
					info.setAccount(phone);
					info.setToken(JsonUtil.getTokenByJson(json));
					// The record's login type comes from the reply's ID type, not the literal
					// "phone" saved above; it is also saved as the last-time login type.
					String loginType = JsonUtil.getIDTypeByJson(json);
					info.setLoginType(loginType);
					mAccountModel.saveLastTimeLoginType(loginType);
					DbHelper.getInstance().saveUserInfo(mContext, info);

					// 是否需要实名制检查流程
					programRealNameCheck("upgrade",
							new BasePresenter.GyIdentityCheckListener() {

								// A pending real-name check opens the identity screen with
								// "visitorBandingPhoneUpgrade" instead of the given requestType.
								// The view is not finished here.
								@Override
								public void turnIdentityCheckActivity(
										String loginType, String realNameCode,
										String requestType) {
									mPhoneBindingInputPasswordView
											.showRealNameActivity(loginType,
													realNameCode,
													"visitorBandingPhoneUpgrade");
								}

								@Override
								public void showrechargeActivity() {
								}

								@Override
								public void unOpenOrAlreadyRealName() {
									// Whether real-name is not needed, already done, or the check
									// fails, the view finishes, and the result code set earlier
									// stays in place.
									mPhoneBindingInputPasswordView.viewFinish();
								}

								@Override
								public void onFile(String errorMessage) {
									mPhoneBindingInputPasswordView.viewFinish();
								}
							});
				}

				@Override
				public void onFail(int code, String errorMessage) {
				}
			}, phone, msgNumber, password, mAccountModel.loadAccountToken());
		}
	}

	/**
	 * 不绑定手机
	 */
	public void personNoBinding() {
		// Skipping the binding returns the same result code as a successful binding, so the caller
		// follows its success branch.
		mPhoneBindingInputPasswordView.setFinishResultCodeAndIntent(
				GyConstants.VIEW_FINISH_BINDING_PHONE_FLAG, new Intent());
		mPhoneBindingInputPasswordView.viewFinish();
	}

	public void programInitView() {
		// "account" shows the account-binding layout; any other value, including null, shows the
		// quick (visitor) layout.
		if ("account"
				.equals(mAccountModel.loadLoginType())) { // 普通用户绑定
			mPhoneBindingInputPasswordView.showAccountBindingView();
		} else { // 访客绑定
			mPhoneBindingInputPasswordView.showQuickBindingView();
		}
	}

	/**
	 * 个人获取验证码
	 */
	public void personSendSmsCode(final String mPhoneOrAccount) {
		// If the base reports "true", the view shows a picture code. Otherwise the inherited
		// four-argument personSendSmsCode sends "GYSDKAuthMobilePhone" at once, with a null cookie
		// and a null code.
		super.personPictureVerifiedCodeType(mPhoneOrAccount,
				new SwitchTypeListener() {

					@Override
					public void isSwitchType(String isSwitchType) {
						if ("true".equals(isSwitchType)) {
							mPhoneBindingInputPasswordView
									.showPictureVerificationView();
						} else {
							personSendSmsCode(mPhoneOrAccount, "GYSDKAuthMobilePhone",
									null, null);
						}
					}

				});
	}

	/**
	 * 个人发送短信
	 */
	public void personSendSmsNumber(String mPhoneOrAccount,String cookie, String code) {
		// Sends the same "GYSDKAuthMobilePhone" type as the direct path, now with the picture-code
		// cookie and the code.
		super.personSendSmsCode(mPhoneOrAccount, "GYSDKAuthMobilePhone",cookie, code);
	}

}
