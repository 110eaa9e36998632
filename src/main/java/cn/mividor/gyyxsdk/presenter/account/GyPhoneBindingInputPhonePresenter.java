/*
 * Drives the screen where the user enters the phone number to bind. The constructor fixes the SMS
 * type once from the stored login type, and both ways of sending use it. When the binding screen
 * returns the binding flag, success is forwarded with the caller's request type.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.view.interfaces.IPhoneBindingInputPhoneView;

/**
 * 	手机绑定填写手机号的P
 *
 */
public class GyPhoneBindingInputPhonePresenter extends GyBaseSmsCodePresenter {
	AccountModel mAccountModel;
	IPhoneBindingInputPhoneView mPhoneBindingInputPhoneView;
	/**
	 * Defaults to visitor-to-member and becomes "GYSDKAuthMobilePhone" only if the stored login
	 * type is "account" when the object is built; a later change of login type does not affect
	 * this instance.
	 */
	String sendSmsType="GYSDKVisitorToMember";
	public GyPhoneBindingInputPhonePresenter(
			IPhoneBindingInputPhoneView phoneBindingInputPhoneView,
			Context mContext) {
		super(phoneBindingInputPhoneView, mContext);
		this.mPhoneBindingInputPhoneView=phoneBindingInputPhoneView;
		mAccountModel=new AccountModel(mContext);
		if("account".equals(mAccountModel.loadLoginType())){
			//普通用户绑
			sendSmsType="GYSDKAuthMobilePhone";
		}
	}
	/**
	 * 个人获取短信验证码
	 */
	public void personSendSmsCode(final String mPhoneOrAccount){
		// The number is checked first for emptiness, then for format with checkPhoneNum, each with
		// its own toast; only a valid number reaches the picture-code query.
		if(TextUtils.isEmpty(mPhoneOrAccount)){                     		 //检测手机号是否为空
			mPhoneBindingInputPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_remind_phone_toast_txt"));
			return;
		}
		if(!CheckParameterUtil.checkPhoneNum(mPhoneOrAccount)){           //检测手机号是否符合标准
			mPhoneBindingInputPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_phone_format_error_toast_txt"));
			return;
		}
		super.personPictureVerifiedCodeType(mPhoneOrAccount, new SwitchTypeListener(){
			@Override
			public void isSwitchType(String isSwitchType) {
				if("true".equals(isSwitchType)){
					mPhoneBindingInputPhoneView.showPictureVerificationView();
				}else{
					personSendSmsCode(mPhoneOrAccount,sendSmsType,null, null);	
				}
			}
		});
	}
	public void programActivityResult(int requestCode, int resultCode, Intent data,String requestType) {
		switch (resultCode) {
		// Only VIEW_FINISH_BINDING_PHONE_FLAG reports success, with "feizhu" and the given
		// requestType. The binding screen sets that flag both on a successful binding and when the
		// user skips it. Every other result code does nothing.
		case GyConstants.VIEW_FINISH_BINDING_PHONE_FLAG:
			this.programCallBackSuccess(
					"feizhu", requestType);
			break;
		default:
			break;
		}
	}
	/**
	 * 个人发送短信
	 */
	public void personSendSmsNumber(String phone,String cookie, String code) {
		   super.personSendSmsCode(phone, sendSmsType, cookie, code);		
	}
	
	
	
}
