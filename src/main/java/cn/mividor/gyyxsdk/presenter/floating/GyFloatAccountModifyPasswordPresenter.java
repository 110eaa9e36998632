/*
 * Handles the old-password/new-password change for a logged-in account. programAccountOrPhoneLogin
 * toggles one text on the view from the stored login type. personAccountModifyPassword checks both
 * inputs in order, stopping at the first failure with a toast. It then sends both passwords with
 * the stored token through AccountModel, and on success shows the server message and closes the
 * view.
 */
package cn.mividor.gyyxsdk.presenter.floating;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.CheckParameterUtil;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.LogUtil;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IFloatAccountModifyPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 账号修改密码,处理逻辑
 */

public class GyFloatAccountModifyPasswordPresenter extends BasePresenter {

    IFloatAccountModifyPasswordView modifyPasswordView;
    AccountModel mAccountModel;
    public GyFloatAccountModifyPasswordPresenter(IFloatAccountModifyPasswordView modifyPasswordView, Context c) {
        super(c);
        this.modifyPasswordView = modifyPasswordView;
        mAccountModel = new AccountModel(c);
    }


    /**
     * 用于 判断是手机登陆还是 账号登陆
     * 手机账号登陆 显示 修改密码
     */
    public void programAccountOrPhoneLogin() {
        // Types other than "account" and "phone" change nothing, and a null type throws, because
        // equals is called on it.
        String accountType = mAccountModel.loadLoginType();
        LogUtil.i("accountType : " + accountType);
        if (accountType.equals("account")) {
            modifyPasswordView.showTextGone();
        } else if (accountType.equals("phone")) {
            modifyPasswordView.showTextVisibility();
        }
    }

    /**
     * 账号修改密码
     *
     * @param oldPassword
     * @param newPassword
     */
    public void personAccountModifyPassword(String oldPassword, String newPassword) {

        // Emptiness of both fields is checked before any format check, and the new password's
        // format is checked before the old one's. With an empty old password and a malformed new
        // one, the user sees only the old-password toast.
        if (TextUtils.isEmpty(oldPassword)) {//判断旧密码是否为空
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_modify_old_password"));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {//判断新密码是否为空
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_modify_new_password"));
            return;
        }
        if (!CheckParameterUtil.checkPassword(newPassword)) {//判断密码格式是否正确
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_format_error_password_toast_txt"));
            return;
        }
        if (!CheckParameterUtil.checkPassword(oldPassword)) {//判断旧密码格式是否正确
            modifyPasswordView.showToastMsg(RHelper.getStringResNameByName(mContext, "gy_format_error_password_toast_txt"));
            return;
        }
        //网络访问
        mAccountModel.loadAccountModifyPassword(oldPassword, newPassword, mAccountModel.loadAccountToken(), new GyyxModelListener() {
            // Any parsed reply, whatever its content, shows its "message" field (optString gives
            // an empty string if the field is missing) and closes the view. If the JSON is
            // malformed, the exception is logged and the view stays open.
            @Override
            public void onSuccess(String json) {//网络访问成功

                JSONObject jo = null;
                try {
                    jo = new JSONObject(json);

                    String message = jo.optString("message");
                    modifyPasswordView.showToastMsg(message);
                    modifyPasswordView.viewFinish();

                } catch (JSONException e) {
                    LOGGER.info(e);
                }

            }

            // A failed request shows nothing and leaves the view open.
            @Override
            public void onFail(int failMag, String message) {//网络访问失败

            }
        });

    }
}
