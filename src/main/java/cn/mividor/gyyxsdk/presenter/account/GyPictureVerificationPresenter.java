/*
 * Checks the picture captcha screen before closing it. It needs a typed captcha code and a captcha
 * cookie, shows a toast for the first one that is missing, and otherwise just closes the activity.
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.interfaces.IGyPictureVerificationView;

/**
 * 类描述 ：图片验证码
 */
public class GyPictureVerificationPresenter extends GyBaseSmsCodePresenter {

    private IGyPictureVerificationView mPictureVerificationView;

    public GyPictureVerificationPresenter(IGyPictureVerificationView iGyPictureVerificationView, Context context) {
        super(iGyPictureVerificationView, context);
        this.mPictureVerificationView = iGyPictureVerificationView;
    }

    /**
     * The code is checked before the cookie. Nothing is sent from here, because closing the screen
     * is the whole success path.
     */
    public void personPictureCodeVerify() {
        if (TextUtils.isEmpty(mPictureVerificationView.getPictureVerfityCode())) {
            mPictureVerificationView.showToastMsg(RHelper.getStringResNameByName(
                    mContext, "gy_remind_verfity_code_null_toast_txt"));
        } else if (TextUtils.isEmpty(mPictureVerificationView.getCookie())) {
            mPictureVerificationView.showToastMsg(RHelper.getStringResNameByName(
                    mContext, "gy_remind_verfity_code_toast_txt"));
        } else {
            mPictureVerificationView.CloseActivity();
        }
    }
}
