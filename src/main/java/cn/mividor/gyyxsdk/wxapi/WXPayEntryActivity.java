/*
 * Receives WeChat's payment result intent and passes its outcome to the recharge listener held by
 * ListenerManager, as complete, cancel or error. The page then closes.
 */
package cn.mividor.gyyxsdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的结果入口：微信把支付结果交给本页，本页转给充值监听后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the payment app id from GyConstants, which the login page does not use.
        WXAPIFactory.createWXAPI(this, GyConstants.getInstance().getWxPayAppId()).handleIntent(getIntent(), this);
        // finish runs after handleIntent, so the result has already been delivered when the page
        // closes.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored.
        if (resp instanceof PayResp) {
            GyyxListener recharge = ListenerManager.getWxRechargeListener();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success carries an empty Bundle with no order details.
                recharge.onComplete(new Bundle());
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                recharge.onCancel();
            } else {
                // Only errStr reaches the error; the numeric errCode is not passed on.
                recharge.onError(new GyyxError(resp.errStr));
            }
        }
    }
}
