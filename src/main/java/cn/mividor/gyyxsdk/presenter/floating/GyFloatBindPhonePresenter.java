/*
 * Binds a phone number to the current account on top of the shared SMS-code presenter.
 * personSendSmsCode validates the number, then asks the parent whether a picture check is needed.
 * Depending on the answer, it either shows the picture view or sends the SMS at once.
 * personSendSmsNumber resends after the picture check with its cookie and code.
 * personBindPhoneNumber reads the number and code from the view, sends them with the stored token,
 * and on success updates the stored login type and phone mask before closing.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.StatisticsModel;
import cn.mividor.gyyxsdk.presenter.account.GyBaseSmsCodePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IFloatBindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 账号绑定手机号
 * 网络请求通讯
 */

public class GyFloatBindPhonePresenter extends GyBaseSmsCodePresenter {

    IFloatBindPhoneView bindPhoneView;
    AccountModel mAccountModel;
    public GyFloatBindPhonePresenter(IFloatBindPhoneView bindPhoneView, Context c) {
        // The view goes to the parent as well, so inherited SMS logic can also report through it.
        super(bindPhoneView, c);
        this.bindPhoneView = bindPhoneView;
        mAccountModel = new AccountModel(c);
    }

    /**
     * 发送短信
     * @param phoneNumber
     */
    public void personSendSmsCode(final String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {//判断手机号是否为空
            bindPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_bind_phone_null"));
            return;
        }
        if (!CheckParameterUtil.checkPhoneNum(phoneNumber)) {//判断手机号格式是否正确
            bindPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_phone_format_error_toast_txt"));
            return;
        }
        // The callback receives a string flag. Only "true" shows the picture check. Any other
        // value sends the SMS straight away with a null cookie and a null code.
        super.personPictureVerifiedCodeType(phoneNumber, new SwitchTypeListener() {
            @Override
            public void isSwitchType(String isSwitchType) {
                if("true".equals(isSwitchType)){
                    bindPhoneView.showPictureVerificationView();
                }else{
                    // This four-argument call resolves to the inherited overload, not to this
                    // one-argument method, so it does not repeat the validation.
                    personSendSmsCode(phoneNumber,"GYSDKAuthMobilePhone",null,null);
                }
            }
        });
    }
    /**
     * 账号绑定手机号
     */
    public void personBindPhoneNumber(){
        // The number and code are read from the view again on each check and on the request, so
        // this method takes no arguments.
        if (TextUtils.isEmpty(bindPhoneView.getPhoneNumber())) {//判断手机号是否为空
            bindPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_bind_phone_null"));
            return;
        }
        if (!CheckParameterUtil.checkPhoneNum(bindPhoneView.getPhoneNumber())) {//判断手机号格式是否正确
            bindPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_phone_format_error_toast_txt"));
            return;
        }
        if (TextUtils.isEmpty(bindPhoneView.getVerCode())) {//判断验证码是否为空
            bindPhoneView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_bind_phone_vercode_null"));
            return;
        }

        // 账号绑定手机
        mAccountModel.accountBindingPhone(new GyyxModelListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("json : " + json);
                bindPhoneSuccess(json);
            }

            // A failed bind shows nothing, and the view stays open for another attempt.
            @Override
            public void onFail(int failMag, String message) {

            }
        },bindPhoneView.getPhoneNumber(),bindPhoneView.getVerCode(),mAccountModel.loadAccountToken());

    }

    /**
     * Used after the picture check. It sends the same scene name as the direct path, along with
     * the picture cookie and code.
     */
    public void personSendSmsNumber(String phoneNumber,final String cookie,String code) {
        super.personSendSmsCode(phoneNumber,"GYSDKAuthMobilePhone",cookie,code);
    }

    /**
     * 用于处理 json 返回成功数据
     * @param json
     */
    private void bindPhoneSuccess(String json) {
        try {
            // An empty reply is ignored completely: no statistics point, no stored change, and the
            // view stays open.
            if (!TextUtils.isEmpty(json)) {
                // The point is sent before parsing, so it is recorded even when the reply then
                // fails to parse.
                sendPoint(StatisticsModel.PointType.FINISH_BIND_PHONE);
                JSONObject jo = new JSONObject(json);
                String message = jo.optString("message");
                String phone = new JSONObject(json).optString("phone");
                // 第三方登陆时保留原登陆类型
                if(!"weibo".equals(mAccountModel.loadLoginType())&&
                  !"wechat".equals(mAccountModel.loadLoginType())&&
                  !"qq".equals(mAccountModel.loadLoginType())){
                    // After this, an "account" login becomes "phone", so
                    // programAccountOrPhoneCenter later shows the phone layout. A "qq" login stays
                    // "qq" and still shows the third-party layout with the new mask.
                    mAccountModel.saveLoginType("phone");
                }
                mAccountModel.savePhoneMask(phone);
                bindPhoneView.showToastMsg(message);
                bindPhoneView.viewFinish();
            }
        } catch (JSONException e) {
            LOGGER.info(e);
        }
    }
}
