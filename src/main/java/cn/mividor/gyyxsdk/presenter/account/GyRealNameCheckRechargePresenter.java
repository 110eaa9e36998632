/*
 * Decides what happens before a recharge. checkAntiAddictOpen chains two requests and reports
 * success only when the adult flag is "unknown" and the anti-addiction config turns on payment
 * checks. Every other outcome, including failed requests, is reported as onFail(0, "").
 * programCheckRealName opens the identity check on success and otherwise falls back to the base
 * real-name check for "pay".
 */
package cn.mividor.gyyxsdk.presenter.account;

import android.content.Context;

import cn.mividor.gyyxsdk.bean.AntiConfigInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.presenter.BasePresenter;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.view.interfaces.IGyRealNameCheckRechargeActivity;

/**
 * Presenter实名检测
 */

public class GyRealNameCheckRechargePresenter extends BasePresenter {
    private IGyRealNameCheckRechargeActivity gyRealNameCheckRechargeActivity;

    public GyRealNameCheckRechargePresenter(IGyRealNameCheckRechargeActivity realNameCheckRechargeActivity, Context mContext) {
        super(realNameCheckRechargeActivity, mContext);
        this.gyRealNameCheckRechargeActivity = realNameCheckRechargeActivity;
    }

    public void programCheckRealName() {
        checkAntiAddictOpen(new GyyxModelListener() {
            @Override
            public void onSuccess(String mResultJson) {
                // Opens the identity check with the stored login type, the real-name code "2" and
                // the request type "pay".
                gyRealNameCheckRechargeActivity.showIdentityCheckActivity(
                        mAccountModel.loadLoginType(),
                        "2",
                        "pay");

            }

            @Override
            public void onFail(int state, String message) {
                // On the fallback path, the base check either asks for the identity check screen
                // or says the pay screen can open.
                programRealNameCheck("pay", new GyIdentityCheckListener() {
                    @Override
                    public void turnIdentityCheckActivity(String loginType, String realNameCode, String requestType) {
                        gyRealNameCheckRechargeActivity.showIdentityCheckActivity(loginType, realNameCode, requestType);
                    }

                    // When real-name checking is off or already done, nothing is opened from here.
                    @Override
                    public void unOpenOrAlreadyRealName() {
                    }

                    @Override
                    public void onFile(String comefrom) {

                    }

                    @Override
                    public void showrechargeActivity() {
                        gyRealNameCheckRechargeActivity.showPayActivity();
                    }

                });
            }
        });

    }

    /**
     * 检查是否成年并且防沉迷是否打开
     */
    private void checkAntiAddictOpen(final GyyxModelListener listener) {
        mAccountModel.getAddictCertification(mAccountModel.loadAccountToken(), new GyyxModelListener() {
            @Override
            public void onSuccess(String mResultJson) {
                String data = JsonUtil.getStringByJson(mResultJson, "data");
                String isAdult = JsonUtil.getStringByJson(data, "isAdult");
                // Any adult value other than "unknown" skips the config request and reports
                // failure, so the flow falls back to the base real-name check.
                if (!"unknown".equals(isAdult)) {
                    listener.onFail(0, "");
                    return;
                }
                mAccountModel.getAntiConfig(new GyyxModelListener() {
                    @Override
                    public void onSuccess(String mResultJson) {
                        AntiConfigInfo antiConfigInfo = AntiConfigInfo.covert4Json(mResultJson);
                        // Success needs both a parsed config and antiAddictPay set to true. A null
                        // config and a false flag both fall through to onFail.
                        if (null != antiConfigInfo) {
                            if (antiConfigInfo.antiAddictPay) {
                                listener.onSuccess("");
                                return;
                            }
                        }
                        listener.onFail(0, "");
                    }

                    // A failed config request is reported the same way as a disabled setting.
                    @Override
                    public void onFail(int errorCode, String message) {
                        // 获取配置文件失败,不算作失败
                        listener.onFail(0, "");
                    }
                });
            }

            // A failed certification request is reported the same way, so the fallback check still
            // runs.
            @Override
            public void onFail(int errorCode, String message) {
                //获取成年标识失败,不算作失败
                listener.onFail(0, "");
            }
        });
    }
}
