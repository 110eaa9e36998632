/*
 * Validates and submits a customer-service problem report from the floating ball.
 * personUserProblemSubmit requires at least one contact, QQ or phone, checks the format of
 * whichever contacts are filled in, and then checks the description. It sends the report with the
 * stored token through AccountModel, shows the server message and closes the view on success, or
 * shows a fixed retry toast on failure.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IFloatServerCenterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用于处理服务器中心逻辑展示
 */

public class GyFloatServerCenterPresenter extends BasePresenter {


    IFloatServerCenterView serverCenterView;
    AccountModel mAccountModel;
    public GyFloatServerCenterPresenter(IFloatServerCenterView serverCenterView, Context c) {
        super(c);
        this.serverCenterView = serverCenterView;
        mAccountModel = new AccountModel(c);
    }

    /**
     * Example: an empty QQ with a valid phone number passes the contact checks, while a filled QQ
     * that fails checkQQNum stops at the QQ toast even if the phone number is valid.
     */
    public void personUserProblemSubmit(String mQq, String mPhoneNumber, String mInfo) {

        if (TextUtils.isEmpty(mQq)&&TextUtils.isEmpty(mPhoneNumber)) {//判断QQ号码和手机号为空
            serverCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_publem_submit_qq_null"));
            return;
        }
        if (!TextUtils.isEmpty(mQq) && !CheckParameterUtil.checkQQNum(mQq)) {
            serverCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_qq_format_error_toast_txt"));
            return;
        }
        if (!TextUtils.isEmpty(mPhoneNumber) && !CheckParameterUtil.checkPhoneNum(mPhoneNumber)) {
            serverCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_phone_format_error_toast_txt"));
            return;
        }
        if (TextUtils.isEmpty(mInfo)) {//判断问题描述是否为空
            serverCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_publem_submit_info_null"));
            return;
        }
        // The report continues only when isHasSpecialCharacter returns true. A false result shows
        // the problem-text toast.
        if(!CheckParameterUtil.isHasSpecialCharacter(mInfo)){
            serverCenterView.showToastMsg(RHelper.getStringResNameByName(mContext, "gyyx_server_problem_text"));
            return;
        }
        //调用用户问题提交
        mAccountModel.loadCustomerProblemAndGameInfoSubmit(mPhoneNumber,
                mQq,
                mInfo,
                mAccountModel.loadAccountToken(),
                new GyyxModelListener() {

                    // The view closes after any parsed reply, whatever the server's message says.
                    // Malformed JSON is only logged, and the view stays open.
                    @Override
                    public void onSuccess(String json) {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(json);

                            String message = jo.optString("message");
                            serverCenterView.showToastMsg(message);
                            serverCenterView.viewFinish();

                        } catch (JSONException e) {
                            LOGGER.info(e);
                        }
                    }

                    // Unlike the other floating presenters, a failure shows a fixed retry toast
                    // and keeps the form open with its input.
                    @Override
                    public void onFail(int failMag, String message) {
                        serverCenterView.showToastMsg("网络请求失败,请重试");
                    }
                });
    }
}
