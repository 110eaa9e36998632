/*
 * Drives the phone SMS login screen. Methods that take user input check it in a fixed order, show
 * a toast from a named string resource on the first failed check, and otherwise call the account
 * model. On success they hand the result JSON to the inherited parse methods, and phone and
 * account logins also record which login type was used last. Third-party logins go through
 * ThirdLoginFactory, and programActivityResult forwards activity results to its current product.
 * The GyConstants singleton is shared state: programRegisterSwitch writes the checkbox mode, login
 * type and floating bar setting, and setChockBoxState reads the checkbox mode back, so it only has
 * an effect once that fetch has stored a mode.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.bean.UserInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.model.ThirdLoginModel;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.utils.third.login.ThirdLoginEnum;
import cn.mividor.gyyxsdk.utils.third.login.ThirdLoginFactory;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneSmsLoginView;

/**
 * 类描述 ：手机短信登录的Presenter
 */
public class GyPhoneSmsLoginPresenter extends GyBaseLoginPresenter {
	//手机登陆界面
	IPhoneSmsLoginView mPhoneSmsLoginView;
	//第三方登陆
	ThirdLoginModel mThirdLoginModel;

	public GyPhoneSmsLoginPresenter(IPhoneSmsLoginView phoneSmsLoginView, Context context) {
		super(phoneSmsLoginView, context);
		this.mPhoneSmsLoginView = phoneSmsLoginView;
		mThirdLoginModel = new ThirdLoginModel(mContext);
	}

	/**
	 * Returns true after starting an anonymous login when the shared hide-login flag is set, so
	 * the caller knows not to show the form. Otherwise it returns false and does nothing else.
	 */
	public boolean programInvokeNeedHideLoginView() {
		if (GyConstants.getInstance().isNeedHideLoginView()) {
			//快速登录
			personQuickLogin();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 手机短信登陆按钮
	 */
	public void personPhoneSmsLogin(final String phoneNum, String code) {
		//SDK事件统计，手机登陆点击数
		sendPoint(StatisticsModel.PointType.LOGIN_PHONE);
		// eidittext输入框合法性校验
		if (TextUtils.isEmpty(phoneNum)) {
			// Checks run in order: empty phone, then phone format, then empty code. The first
			// failure shows its toast and returns, so no request is sent.
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_remind_phone_toast_txt"));
			return;
		} else if (!CheckParameterUtil.checkPhoneNum(phoneNum)) {
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_phone_format_error_toast_txt"));
			return;
		} else if (TextUtils.isEmpty(code)) {
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_remind_phone_check_code_toast_txt"));
			return;
		}
		// 开始访问网络登录
		mAccountModel.phoneSmsLogin(phoneNum, code, new GyyxModelListener() {

			// The phone number passed to this method is recorded as the account with type "phone".
			// The last login type is saved only after the result has been parsed.
			@Override
			public void onSuccess(String mResultJson) {
				// 手机登录成功，则保存已登录账号到本地。
				programParseLoginedResultFromFPLogin(phoneNum, mResultJson, false, "phone");
				saveLastTimeLoginType("phone");
			}

			@Override
			public void onFail(int errorCode, String message) {

			}
		});
	}

	/**
	 * 发送短信验证码按钮
	 * 先判断是否需要图片验证码，如果需要则显示图片验证界面；
	 * 如果不需要，则直接发送短信验证码
	 */

	public void personSendSmsCode(final String phoneNum) {
		// Same phone checks as the login button, but no SMS code is needed yet.
		if (TextUtils.isEmpty(phoneNum)) {
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_remind_phone_toast_txt"));
			return;
		} else if (!CheckParameterUtil.checkPhoneNum(phoneNum)) {
			// 格式合法性
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_phone_format_error_toast_txt"));
			return;
		}
		// The base presenter reports as a string whether a picture captcha is required before an
		// SMS can be sent.
		personPictureVerifiedCodeType(phoneNum, new SwitchTypeListener() {
			@Override
			public void isSwitchType(String isNeedStr) {
				// Only the exact string "true" opens the picture captcha view. Any other value,
				// including null, sends the SMS at once with no cookie or captcha code.
				if ("true".equals(isNeedStr)) {
					mPhoneSmsLoginView.showPictureVerificationView();
				} else {
					// 发送验证码
					personSendSmsCode(phoneNum, "GYSDKPhoneRegister", null, null);
				}
			}
		});

	}

	/**
	 * Used after the picture captcha step, it passes the captcha cookie and code to the base
	 * four-argument send with the same "GYSDKPhoneRegister" scene. The one-argument overload above
	 * is the one that first asks whether a captcha is needed.
	 */
	public void personSendSmsNumber(String phoneNum, String cookie, String code) {

		super.personSendSmsCode(phoneNum, "GYSDKPhoneRegister", cookie, code);
	}

	/**
	 * 匿名登录点击事件
	 */
	public void personQuickLogin() {
		//SDK事件统计，匿名登录点击数
		sendPoint(StatisticsModel.PointType.LOGIN_VISITOR);
		mAccountModel.anonymousLogin(new GyyxModelListener() {

			@Override
			public void onSuccess(String mResultJson) {
				mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
						mContext, "gy_remind_login_success_toast_txt"));

				//解析数据，将UserInfo保存到DB
				programParseLoginedResult(mResultJson, true);

				// After the generic parse, the ID type picks how the login is stored. Any type
				// other than "visitor" saves a full UserInfo built from the mask ID, real account,
				// token and type. For "visitor", only the token stored under that mask ID is
				// updated.
				String loginType = JsonUtil.getIDTypeByJson(mResultJson);
				if (!"visitor".equals(loginType)) {
					String account = JsonUtil.getRealAccount(mResultJson);
					UserInfo userInfo = new UserInfo();
					userInfo.setMaskUserId(JsonUtil.getUserMaskByJson(mResultJson));
					userInfo.setAccount(account);
					userInfo.setToken(JsonUtil.getTokenByJson(mResultJson));
					userInfo.setLoginType(loginType);
					DbHelper.getInstance().saveUserInfo(mContext, userInfo);
				} else {
					//游客模式则保存游客登录的token
					DbHelper.getInstance().updateToken(mContext, JsonUtil.getUserMaskByJson(mResultJson), JsonUtil.getTokenByJson(mResultJson));
				}
			}

			@Override
			public void onFail(int errorCode, String message) {
			}
		});
	}

	/**
	 * 微信第三方登录按钮
	 */

	public void personWeChatLogin() {
		//SDK事件统计，微信第三方登陆点击数
		sendPoint(StatisticsModel.PointType.LOGIN_WECHAT);
		thirdLogin(ThirdLoginEnum.WECHAT);
	}

	/**
	 * qq第三方登陆按钮
	 */
	public void personQQLogin() {
		//SDK事件统计，qq第三方登陆点击数
		sendPoint(StatisticsModel.PointType.LOGIN_QQ);
		thirdLogin(ThirdLoginEnum.QQ);
	}

	/**
	 * 新浪微博第三方登陆按钮
	 */
	public void personWeiboLogin() {
		//SDK事件统计，微博第三方登陆点击数
		sendPoint(StatisticsModel.PointType.LOGIN_WEIBO);
		thirdLogin(ThirdLoginEnum.WEIBO);
	}

	/**
	 * 第三方登录触发方法
	 */
	private void thirdLogin(ThirdLoginEnum thirdLoginEnum) {
		// The factory picks the product for the given enum, and login() starts it. Only onComplete
		// parses a result, read from the "call_back_json" bundle key. Exceptions and errors are
		// only logged.
		ThirdLoginFactory.getInstance(thirdLoginEnum, mContext, new GyyxListener() {

			@Override
			public void onException(Exception exception) {
				LogUtil.e("三方登录onException。。。");
			}

			@Override
			public void onError(GyyxError error) {
				LogUtil.e("三方登录onError。。。");
			}

			@Override
			public void onComplete(Bundle bundle)// 只有第三方登录的成功才会进入到这个方法，返回jsonBean数据
			{
				programParseLoginedResult(bundle.getString("call_back_json"), false);
			}

			@Override
			public void onCancel() {
				// A cancel shows a fixed toast as well as logging, unlike the error paths.
				UIThreadUtil.showToast(mContext, "取消了登录");
				LogUtil.e("三方登录 onCancel");
			}
		}).login();
	}

	/**
	 * 自动登录
	 */
	public void programAccountInit() {
		//用户主动退出登陆不进行自动登录,只跳转到登陆界面
		if (ListenerManager.isSwitchAccount) {
			// When the switch-account flag is set, auto login is skipped and no open-window
			// statistic is sent.
			return;
		}
		//自动登陆,需要判断是否有token
		if (TextUtils.isEmpty(mAccountModel.loadAccountToken())) {
			// token验证为空则发送登陆窗口打开统计
			sendPoint(StatisticsModel.PointType.OPEN_LOGIN);
			// With no stored token there is nothing to log in with, so only the
			// login-window-opened event is recorded.
			return;
		}
		// The stored token is read a second time as the last argument. On success a toast is shown
		// and the result is parsed with the same false flag as third-party login.
		mAccountModel
				.tokenLogin(new GyyxModelListener() {

					@Override
					public void onSuccess(String mResultJson) {

						// 提示用户已完成自动登录
						mPhoneSmsLoginView
								.showToastMsg(RHelper.getStringResNameByName(
										mContext, "gy_remind_login_again_txt"));
						programParseLoginedResult(mResultJson, false);
					}

					@Override
					public void onFail(int errorCode, String message) {
						// Only error code 400 reaches loginFailed. Any other failure code leaves
						// the screen as it is, with no message.
						if (errorCode == 400) {
							loginFailed(errorCode, message);
						}
					}
				}, mAccountModel.loadAccountToken());

	}

	/**
	 * 普通登录启动
	 */
	public void personUserLogin() {
		//SDK事件统计，账号登陆点击数
		sendPoint(StatisticsModel.PointType.LOGIN_ACCOUNT);

		// Account and password are read from the view on each check. The order is empty account,
		// empty password, then password format, and the first failure stops the login.
		if (TextUtils.isEmpty(mPhoneSmsLoginView.getAccount())) {
			// 普通登录中的账号为空
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_remind_account_or_phone_toast_txt"));
			return;
		}
		if (TextUtils.isEmpty(mPhoneSmsLoginView.getPassword())) {
			// 普通登录中的密码为空
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_remind_password_toast_txt"));
			return;
		} else if (!CheckParameterUtil.checkPassword(mPhoneSmsLoginView
				.getPassword())) {
			// 密码合法性校验
			mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
					mContext, "gy_format_error_password_toast_txt"));
			return;
		}
		//开始访问网络登录
		mAccountModel.userLogin(new GyyxModelListener() {

			// The account is read from the view again when the response arrives, so whatever the
			// field holds then is what gets saved with type "account".
			@Override
			public void onSuccess(String mResultJson) {
				mPhoneSmsLoginView.showToastMsg(RHelper.getStringResNameByName(
						mContext, "gy_remind_login_success_toast_txt"));
				// 普通登录成功，则需要将普通登录所属账号保存至 本地保存已登录的账号。
				programParseLoginedResultFromFPLogin(mPhoneSmsLoginView.getAccount(), mResultJson, false, "account");
				saveLastTimeLoginType("account");
			}

			@Override
			public void onFail(int errorCode, String mMessage) {
			}
		}, mPhoneSmsLoginView.getAccount(),
				mPhoneSmsLoginView.getPassword());
	}

	/**
	 * 获取注册开关、隐私协议勾选模式及悬浮窗配置
	 */
	public void programRegisterSwitch() {
		// On success the view is told registration is available, and the fields of the "data"
		// object are copied into GyConstants. setCheckBoxView is called only after the privacy
		// checkbox mode has been stored.
		mAccountModel.registerSwitch(new GyyxModelListener() {
			@Override
			public void onSuccess(String msg) {
				mPhoneSmsLoginView.registerStatus(true);
				mPhoneSmsLoginView.setRegisterSwitchState(JsonUtil.getRegisterSwitch(msg));
				String data = JsonUtil.getStringByJson(msg, "data");
				String regSwitch = JsonUtil.getStringByJson(data, "registerSwitch");
				String checkboxSwitch = JsonUtil.getStringByJson(data, "privacyAgreementCheckMode");
				GyConstants.getInstance().setCheckboxSelectState(checkboxSwitch);
				mPhoneSmsLoginView.setCheckBoxView();
				GyConstants.getInstance().setLoginType(regSwitch);
				// When the "suspension" lookup gives null, an empty string is stored instead.
				if (JsonUtil.getStringByJson(data, "suspension") != null) {
					String showFloatingBar = JsonUtil.getStringByJson(data, "suspension");
					GyConstants.getInstance().setShowFloatingBar(showFloatingBar);
				} else {
					GyConstants.getInstance().setShowFloatingBar("");
				}
			}

			@Override
			public void onFail(int errorCode, String message) {
				// On failure the message is logged and the view is told registration is
				// unavailable. No GyConstants values are changed.
				Log.i("----->账号登陆初始化", message + "失败");
				mPhoneSmsLoginView.registerStatus(false);
			}
		});
	}

	public void programActivityResult(int requestCode, int resultCode,
									  Intent data) {
		// Does nothing when the factory has no current product.
		if (ThirdLoginFactory.getCurrentProduct() != null) {
			ThirdLoginFactory.getCurrentProduct().onActivityResult(requestCode,
					resultCode, data);
		}

	}
	public void setChockBoxState() {
		// "ONLYONE" and "ALWAYS" each set a checkbox state. Any other stored mode, including none,
		// leaves the checkbox as it is.
		if ("ONLYONE".equals(GyConstants.getInstance().getCheckboxSelectState())) {
			mPhoneSmsLoginView.setCheckBoxFirstNeedSelect();
		} else if ("ALWAYS".equals(GyConstants.getInstance().getCheckboxSelectState())) {
			mPhoneSmsLoginView.setCheckBoxUnCheck();
		}
	}
}
