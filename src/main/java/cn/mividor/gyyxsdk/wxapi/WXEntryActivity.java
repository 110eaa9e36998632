/*
 * Receives WeChat's callback intent for login and share results. onCreate builds the WeChat API
 * with the cached app id and lets handleIntent call back onResp; finish then closes this page. A
 * login response goes to the listener held by ListenerManager, as success with the authorization
 * code or as failure with the error code and text. A share response goes to the static
 * shareListener, as complete, cancel or error.
 */
package cn.mividor.gyyxsdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.thirdparty.share.GyyxShareBaseProduct;
import cn.mividor.extension.thirdparty.share.Share4WeChat;
import cn.mividor.extension.thirdparty.share.ShareContent;
import cn.mividor.extension.util.ListenerInfoUtil;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.model.ThirdLoginModel;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享的结果入口：微信把结果交给本页，本页转给等待它的监听后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from ThirdLoginModel's local cache, so it must have been stored there
        // before WeChat returns.
        WXAPIFactory.createWXAPI(this, new ThirdLoginModel(this).loadWeChatAppId()).handleIntent(getIntent(), this);
        // finish runs after handleIntent, so the page closes once the result has been passed on.
        finish();
    }

    /**
     * Requests started by WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // A login listener must already be registered; a null one throws at the calls below.
            GyyxModelListener login = ListenerManager.getWxLoginLister();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only the authorization code is passed on.
                login.onSuccess(((SendAuth.Resp) resp).code);
            } else {
                login.onFail(resp.errCode, resp.errStr);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Share4WeChat sends the channel's name as the transaction, which WeChat hands back.
            GyyxListener share = GyyxShareBaseProduct.shareListener;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The transaction string is turned back into a ShareChannl constant; a value that
                // names no constant makes valueOf throw.
                share.onComplete(new Share4WeChat(GyyxSdkBaseAdapter.mContext)
                        .getSuccessBundle(ShareContent.ShareChannl.valueOf(resp.transaction)));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                share.onCancel();
            } else {
                // Other codes become an error bundle whose code is the numeric value written as a
                // string.
                share.onError(ListenerInfoUtil.getErrorBundle(String.valueOf(resp.errCode), resp.errStr));
            }
        }
    }
}
