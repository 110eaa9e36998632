/*
 * Shares to a WeChat friend chat or to the WeChat timeline through the WeChat OpenSDK. init
 * creates the IWXAPI from the base product's context. share builds one message from a ShareBean: a
 * picture, a web page, or text for any other type, with the share text as its description. A
 * missing WeChat app is reported to the base class listener before anything is sent; the result of
 * the send itself comes back from WeChat later.
 */
package cn.mividor.extension.thirdparty.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.mividor.extension.util.ListenerInfoUtil;

/**
 * 微信好友、朋友圈分享（微信 OpenSDK）
 */
public class Share4WeChat extends GyyxShareBaseProduct {

    private IWXAPI api;

    public Share4WeChat(Context context) {
        super(context);
    }

    @Override
    void init() {
        // The API is created with a null app id. share dereferences api, so it depends on init
        // having run first.
        api = WXAPIFactory.createWXAPI(mContext, null);
    }

    @Override
    public void share(ShareBean bean) {
        if (!api.isWXAppInstalled()) {
            getListener().onError(ListenerInfoUtil.getErrorBundle("未安装微信客户端"));
            return;
        }
        WXMediaMessage message = new WXMediaMessage();
        if (bean.getShareType() == ShareContent.ShareType.PIC) {
            // For PIC, the bean's drawable bytes are decoded into a bitmap by ShareUtil before
            // being wrapped.
            message.mediaObject = new WXImageObject(ShareUtil.Bytes2Bimap(bean.getShareDrawable()));
        } else if (bean.getShareType() == ShareContent.ShareType.WEB) {
            message.mediaObject = new WXWebpageObject(bean.getShareUrl());
        } else {
            message.mediaObject = new WXTextObject(bean.getShareText());
        }
        message.description = bean.getShareText();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat hands the transaction back with its answer: the channel names the success bundle.
        req.transaction = bean.getShareChannl().name();
        req.message = message;
        // Only WECHAT_TIMELINE goes to the timeline; every other channel goes to a chat session.
        req.scene = bean.getShareChannl() == ShareContent.ShareChannl.WECHAT_TIMELINE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
