/*
 * Builds the account-related server requests of the SDK and keeps the login session in local
 * storage. Each request method takes the shared map from getBaseRequestMap, adds its own fields,
 * and passes the map, a UrlEnum endpoint and the caller's GyyxModelListener to an inherited
 * postRequest, putRequest, getRequest or getRequestNoLoading helper. None of them returns a
 * result; outcomes reach the caller through the listener. The other methods read, write and remove
 * string values under SharepreferenceEnum keys through the inherited getSystemData, saveSystemData
 * and cleanSystemData, and cleanAll removes most session keys in one call.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.UrlEnum;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.util.HashMap;

/**
 * Declares no fields of its own; the Context from the constructor goes straight to BaseModel, and
 * every request and stored value goes through inherited helpers.
 */
public class AccountModel extends BaseModel {

	public AccountModel(Context context) {
		super(context);
	}

	public void registerAccount(GyyxModelListener listener, String account,
			String password) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("account", account);
		map.put("password", password);
		// regSource is fixed to "phone" here, as in the other requests that create or upgrade an
		// account.
		map.put("regSource", "phone");
		postRequest(UrlEnum.SDK_NORMAL_REGISTER, map, listener);
	}
	/**
	 * sourceType decides which fields go with the phone. GYSDKFindPassWord sends it as "account".
	 * GYSDKSmsLogin and GYSDKPhoneRegister send it as "phone". GYSDKAuthMobilePhone and
	 * GYSDKVisitorToMember send "phone" plus token. GYSDKChangePassWord sends only token. Any
	 * other value sends neither phone nor token.
	 */
	public void sendForgetPasswordSms(String capachaId,String capachaCode,GyyxModelListener listener, String phone,
									  String token, String sourceType) {
		LogUtil.i(sourceType);
		HashMap<String, String> map = getBaseRequestMap();
		// The captcha id and code are added only when non-empty, so a null or blank value leaves
		// the key out of the request instead of sending it empty.
		if (!TextUtils.isEmpty(capachaId))
			map.put("capachaId", capachaId);
		if (!TextUtils.isEmpty(capachaCode))
			map.put("capachaCode", capachaCode);
		// The timestamp is in whole seconds, because integer division drops the milliseconds; for
		// example, 12345 ms becomes "12".
		map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		map.put("sourceType", sourceType);
		// TextUtils.equals tolerates null, so a null sourceType matches none of these branches and
		// only the base fields, the timestamp and any captcha fields are posted.
		if (TextUtils.equals(sourceType, "GYSDKFindPassWord")) {
			map.put("account", phone);
		}
		if(TextUtils.equals(sourceType,"GYSDKSmsLogin")||TextUtils.equals(sourceType,"GYSDKPhoneRegister"))
		{
			map.put("phone",phone);
		}
		if (TextUtils.equals(sourceType, "GYSDKAuthMobilePhone")
				|| TextUtils.equals(sourceType,"GYSDKVisitorToMember")) {
			map.put("phone", phone);
			map.put("token", token);
		}
		if(TextUtils.equals(sourceType,"GYSDKChangePassWord")){
			map.put("token", token);
		}
		postRequest(UrlEnum.SDK_SEND_SMS, map, listener);
	}
	public void phoneSmsLogin(String phone,String smsCode,GyyxModelListener listener){
		HashMap<String, String> map = getBaseRequestMap();
		map.put("phone", phone);
		map.put("smsCode", smsCode);
		// Signs in with a phone and SMS code rather than a password.
		postRequest(UrlEnum.SDK_PHONE_SMS_LOGIN, map, listener);
	}
	/**
	 * 登录请求
	 * 
	 */
	public void userLogin(GyyxModelListener listener, String account,
			String password) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("account", account);
		map.put("password", password);
		map.put("loginSource", "phone");

		// Sends credentials by POST to the login endpoint; tokenLogin below uses the same endpoint
		// with GET and a token instead.
		postRequest(UrlEnum.SDK_USER_LOGIN, map, listener);
	}

	/**
	 * 使用token登录请求
	 */
	public void tokenLogin(GyyxModelListener listener, String token) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token", token);
		map.put("loginSource", "phone");
		// Uses GET where userLogin uses POST, and carries only the token plus loginSource.
		getRequest(UrlEnum.SDK_USER_LOGIN, map, listener);

	}

	public void initThreeStatistics(GyyxModelListener listener, String appId,
			String typerong) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId", appId);
		map.put("osType", "android");
		map.put("thirdLoginType", "ry");
		// osType and thirdLoginType are fixed values, and the call goes through
		// getRequestNoLoading rather than getRequest, like the anti-addiction calls at the end.
		getRequestNoLoading(UrlEnum.SDK_THIRD_STATISTIC_KEY, map, listener);
	}

	/**
	 * 匿名登录
	 * */
	public void anonymousLogin(GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("regSource", "phone");
		// Sends only the base fields and regSource; no credentials are supplied for this login.
		postRequest(UrlEnum.SDK_ANONYMOUS_LOGIN, map, listener);
	}

	/**
	 * 游客提交正式账户
	 * */
	public void visitorPositive(GyyxModelListener listener, String account,
			 String password, String token) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token", token);
		map.put("account", account);
		map.put("password", password);
		map.put("regSource", "phone");
		// Posts to the same endpoint as visitorBinding, but identifies the new account by account
		// name instead of phone and SMS code.
		postRequest(UrlEnum.SDK_VISITOR_BINDING_PHONE, map, listener);
	}

	/**
	 * 游客绑定手机
	 * */
	public void visitorBinding(GyyxModelListener listener, String phone,
			String verifyCode, String password, String token) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token", token);
		map.put("phone", phone);
		map.put("smsCode", verifyCode);
		map.put("password", password);
		map.put("regSource", "phone");
		postRequest(UrlEnum.SDK_VISITOR_BINDING_PHONE, map, listener);
	}

	/**
	 * 账户绑定手机
	 * */
	public void accountBindingPhone(GyyxModelListener listener, String phone,
			String verifyCode, String token) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token", token);
		map.put("phone", phone);
		map.put("smsCode", verifyCode);
		map.put("regSource", "phone");
		map.put("field", "phone");
		// Sent with PUT; "field" names which attribute the request changes, here "phone", while
		// updatePassword sends "password".
		putRequest(UrlEnum.SDK_ACCOUNT_BINDING_PHONE, map, listener);
	}

	/**
	 * 通过手机验证码修改密码
	 * */
	public void updatePassword(GyyxModelListener listener, String phone,
			String verifyCode, String password) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("phone", phone);
		map.put("password", password);
		map.put("smsCode", verifyCode);
		map.put("field", "password");
		putRequest(UrlEnum.SDK_UPDATE_PASSWORD, map, listener);
	}

	/**
	 * 提交客服问题及当前角色信息
	 * */
	public void loadCustomerProblemAndGameInfoSubmit(String phone, String qq,
			String question, String token, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token", token);
		map.put("playerQq", qq);
		map.put("playerPhone", phone);
		map.put("playerQuestion", question);
		// The role and server values are read from GameParamManager at the time of the call rather
		// than passed in by the caller.
		map.put("roleName", GameParamManager.getRoleName());
		map.put("roleId", GameParamManager.getRoleId());
		map.put("roleLevel", GameParamManager.getRoleLevel());
		map.put("serverId", GameParamManager.getServerId());
		map.put("serverName", GameParamManager.getServerName());
		postRequest(UrlEnum.SDK_SERVER_CENTER, map, listener);
	}

	/** 修改密码 */
	public void loadAccountModifyPassword(String originalpassword,
			String newPassword, String token, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		// Proves identity with the old password; loadPhoneModifyPassword below proves it with an
		// SMS code and token instead.
		map.put("oldPassword", originalpassword);
		map.put("password", newPassword);
		map.put("token", token);
		postRequest(UrlEnum.SDK_OLD_MODIFY_PASSWORD, map, listener);
	}

	/** 验证码验证并且修改密码 */
	public void loadPhoneModifyPassword(GyyxModelListener listener,
			String password, String verifyCode, String token) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("password", password);
		map.put("token", token);
		map.put("smsCode", verifyCode);
		postRequest(UrlEnum.SDK_PHONE_MODIFY_PASSWORD, map, listener);
	}

	/** 游客转正式账户------ */
	public void loadVisitorsPositiveAccount(String account, String modifyPassword,
			String accountToken, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		LogUtil.i("account : " + account);
		map.put("account", account);
		map.put("password", modifyPassword);
		map.put("token", accountToken);
		map.put("regSource", "phone");
		// The account name is logged before the request is posted.
		postRequest(UrlEnum.SDK_VISITORS_POSITIVE_ACCOUNT, map, listener);
	}

	/** 游客转正式账号修改第二步 */
	public void loadVisitorsPositivePhone(String smsCode, String inputPassword,
			String memberCenterPhone, String token, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("password", inputPassword);
		map.put("phone", memberCenterPhone);
		map.put("smsCode", smsCode);
		map.put("token", token);
		map.put("regSource", "phone");
		postRequest(UrlEnum.SDK_VISITORS_POSITIVE_PHONE, map, listener);
	}

	/** 验证图形验证码验证结果 */
	public void checkPictureCode(String appId, String verifyCode, String randStr,
								 GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId", appId);
		// randStr is sent as capachaId and verifyCode as capachaCode, the same keys
		// sendForgetPasswordSms uses for its captcha fields.
		map.put("capachaCode", verifyCode);
		map.put("capachaId", randStr);
		getRequest(UrlEnum.SDK_CHECK_PICTURE_VERIFY, map, listener);
	}

	/** 请求应用是否打开图形验证码 */
	public void isOpenVerifiedCode(String appId, String phone, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId", appId);
		map.put("phone", phone);
		postRequest(UrlEnum.SDK_CHECK_PICTURE_VERIFY_OPEN, map, listener);
	}

	/** 获取token */
	public String loadAccountToken() {
		// Returns whatever getSystemData yields for USER_TOKEN, which cleanAll removes.
		return getSystemData(SharepreferenceEnum.USER_TOKEN);

	}

	/** 保存token */
	public void saveAccountToken(String token) {
		saveSystemData(SharepreferenceEnum.USER_TOKEN, token);
	}

	public void saveExpireTime(String expireTime) {
		saveSystemData(SharepreferenceEnum.EXPIRE_TIME, expireTime);
	}

	public String loadExpierTime() {
		return getSystemData(SharepreferenceEnum.EXPIRE_TIME);
	}

	/** 获取是否游客 */
	public boolean loadIsAnonymous() {
		String anonymousFlag = getSystemData(SharepreferenceEnum.IS_ANONYMOUS);
		// The flag is stored as the literal "isAnonymous", and the literal-first equals turns a
		// missing (null) value into false.
		return "isAnonymous".equals(anonymousFlag);
	}

	/** 保存是否匿名 */
	public void saveIsAnonymous() {
		saveSystemData(SharepreferenceEnum.IS_ANONYMOUS, "isAnonymous");
	}

	/** 清除是否匿名 */
	public void cleanIsAnonymous() {
		// Removing the key makes loadIsAnonymous return false until saveIsAnonymous runs again.
		cleanSystemData(SharepreferenceEnum.IS_ANONYMOUS);
	}

	/**
	 * Removes 15 keys: expiry, visitor flag, both masks, token, login type, and the QQ, WX and
	 * WEIBO app and login values. NO_FIRST_LOGIN, LASTTIME_LOGIN_TYPE and BIND_PHONE_TYPE are not
	 * touched, so those values remain after this call.
	 */
	public void cleanAll() {
		cleanSystemData(SharepreferenceEnum.EXPIRE_TIME);
		cleanSystemData(SharepreferenceEnum.IS_ANONYMOUS);
		cleanSystemData(SharepreferenceEnum.ACCOUNT_MASK);
		cleanSystemData(SharepreferenceEnum.PHONE_MASK);
		cleanSystemData(SharepreferenceEnum.USER_TOKEN);
		cleanSystemData(SharepreferenceEnum.LOGIN_TYPE);
		cleanSystemData(SharepreferenceEnum.QQ_APPID);
		cleanSystemData(SharepreferenceEnum.QQ_LOGIN_TYPE);
		cleanSystemData(SharepreferenceEnum.QQ_LOGIN_VALUE);
		cleanSystemData(SharepreferenceEnum.WX_APPID);
		cleanSystemData(SharepreferenceEnum.WX_LOGIN_TYPE);
		cleanSystemData(SharepreferenceEnum.WX_LOGIN_VALUE);
		cleanSystemData(SharepreferenceEnum.WEIBO_APPKEY);
		cleanSystemData(SharepreferenceEnum.WEIBO_LOGIN_TYPE);
		cleanSystemData(SharepreferenceEnum.WEIBO_LOGIN_VALUE);
	}

	/** 保存登录方式 */
	public void saveLoginType(String loginType) {
		saveSystemData(SharepreferenceEnum.LOGIN_TYPE, loginType);
	}

	/** 获取登录方式 */
	public String loadLoginType() {
		return getSystemData(SharepreferenceEnum.LOGIN_TYPE);
	}

	public boolean loadIsNoFirstLogin() {
		String isNoFirstLogin = getSystemData(SharepreferenceEnum.NO_FIRST_LOGIN);
		// Only the exact string "true" counts; an absent key reads as false, and cleanAll does not
		// reset it.
		return "true".equals(isNoFirstLogin);
	}

	public void saveIsNoFirstLogin() {
		saveSystemData(SharepreferenceEnum.NO_FIRST_LOGIN, "true");
	}

	/** 保存脱敏后手机号 */
	public void savePhoneMask(String phoneMask) {
		saveSystemData(SharepreferenceEnum.PHONE_MASK, phoneMask);
	}

	/** 保存脱敏后账号 */
	public void saveAccountMask(String accountMask) {
		saveSystemData(SharepreferenceEnum.ACCOUNT_MASK, accountMask);
	}

	/** 获取脱敏后手机号 */
	public String loadPhoneMask() {
		return getSystemData(SharepreferenceEnum.PHONE_MASK);
	}

	/** 获取脱敏后账号 */
	public String loadAccountMask() {
		return getSystemData(SharepreferenceEnum.ACCOUNT_MASK);
	}

	public void saveLastTimeLoginType(String loginType) {
		// Kept under its own key, LASTTIME_LOGIN_TYPE, separate from LOGIN_TYPE; cleanAll removes
		// LOGIN_TYPE but leaves this one.
		saveSystemData(SharepreferenceEnum.LASTTIME_LOGIN_TYPE, loginType);
	}

	public String getLastTimeLoginType() {
		return getSystemData(SharepreferenceEnum.LASTTIME_LOGIN_TYPE);
	}
	/** 获取实名检测开关 */
	public void loadRealNameCheckSwitch(String appId, String token, String type, GyyxModelListener modelListener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId",appId);
		map.put("token", token);
		map.put("type", type);
		// Asks by GET for the real-name check setting of the given type; the verification itself
		// is posted by loadCheckIdentity.
		getRequest(UrlEnum.SDK_CHECK_REAL_NAME_CHECK, map, modelListener);
	}

	/** 实名检测*/
	public void loadCheckIdentity(String appId, String token, String truename, String cernumber,
								  GyyxModelListener modelListener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId",appId);
		map.put("token", token);
		map.put("trueName",truename);
		map.put("cerNumber",cernumber);
		// Posts the real name and certificate number together with the token that identifies the
		// account.
		postRequest(UrlEnum.SDK_CHECK_REAL_NAME, map, modelListener);
	}
	public void saveBindPhoneType(String bindphonetype) {
		// Stored under BIND_PHONE_TYPE, which cleanAll does not clear.
		saveSystemData(SharepreferenceEnum.BIND_PHONE_TYPE, bindphonetype);
	}
	public String loadBindPhoneType() {
		return getSystemData(SharepreferenceEnum.BIND_PHONE_TYPE);
	}
	/**token验证 */
	public void tokenVerification(GyyxModelListener listener, String tokens) {
		HashMap<String, String> map = getBaseRequestMap();
		// The key is "tokens", and the value goes in unchanged as one string.
		map.put("tokens", tokens);
		postRequest(UrlEnum.TOKEN_VERIFICATION, map, listener);
	}

	// 账户升级并且实名接口
	public void accountUpgradeAndRealName(String appId, String token, String trueName, String cerNumber,
										  String account, String password, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId", appId);
		map.put("token", token);
		map.put("trueName", trueName);
		map.put("cerNumber", cerNumber);
		map.put("account", account);
		map.put("password", password);
		// Combines real-name data and the new account name and password in one request;
		// phoneUpgradeAndRealName sends phone, SMS code and password instead.
		postRequest(UrlEnum.ACCOUNT_UPGRADE_VERIFIED, map, listener);

	}

	// 手机升级并且实名接口
	public void phoneUpgradeAndRealName(String appId, String token, String trueName, String cerNumber,
										String phone, String smsCode, String password, GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		map.put("appId", appId);
		map.put("token", token);
		map.put("trueName", trueName);
		map.put("cerNumber", cerNumber);
		map.put("phone", phone);
		map.put("smsCode", smsCode);
		map.put("password", password);
		postRequest(UrlEnum.PHONE_UPGRADE_VERIFIED, map, listener);
	}

	// 检测注册功能是否开启
	public void registerSwitch(GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		// Carries only the base fields.
		getRequest(UrlEnum.REGISTER_SWITCH, map, listener);
	}
	/**
	 * 获取防沉迷配置码
	 * */
	public void getAntiConfig(GyyxModelListener listener) {
		HashMap<String, String> map = getBaseRequestMap();
		// Sends only the base fields, through getRequestNoLoading.
		getRequestNoLoading(UrlEnum.ANTI_CONFIG, map, listener);
	}
	/**防沉迷 实名认证成功**/
	public void getAddictCertification(String accountToken,GyyxModelListener listener){
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token",accountToken);
		// Sends only the token; getAddictOnline below builds the same map and differs only in its
		// endpoint.
		getRequestNoLoading(UrlEnum.ANTI_CERTIFICATION, map, listener);
	}
	/**防沉迷 上报在线状态**/
	public void getAddictOnline(String accountToken,GyyxModelListener listener){
		HashMap<String, String> map = getBaseRequestMap();
		map.put("token",accountToken);
		// Reports online status with the same token-only map as getAddictCertification.
		getRequestNoLoading(UrlEnum.ANTI_ONLINE, map, listener);
	}

}
