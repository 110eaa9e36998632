/*
 * Pre-recharge real-name gate: it opens identity check, the regular-worker page or payment,
 * passing type, code and origin.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 充值前的实名检查
 */
public interface IGyRealNameCheckRechargeActivity extends IGyBaseView {

    void showIdentityCheckActivity(String type, String code, String typeFrom);

    void showRegularWorkerActivity(String type, String code, String typeFrom);

    void showPayActivity();
}
