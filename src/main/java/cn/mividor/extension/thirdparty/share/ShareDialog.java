/*
 * Shows a dialog with Weibo, WeChat friends, WeChat moments and cancel buttons, and turns the
 * user's choice into a share. Picking a channel stores it on the bean, asks the registered share
 * factory for the matching product, starts a background click log, attaches the caller's listener
 * and calls share. Cancel or the back key reports onCancel instead. When no factory or no product
 * is found, the error goes to the listener's onError as a ShareError bundle. The dialog is
 * dismissed after every one of these outcomes.
 */
package cn.mividor.extension.thirdparty.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.thirdparty.GyyxAdapterThirdPartyFactories;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.RHelper;
import cn.mividor.extension.util.RestResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分享渠道dialog
 * 
 */
public class ShareDialog extends Dialog {
    // weibo微博渠道，wechat 微信好友，wechatTimrLine微信朋友圈
    private RelativeLayout weiboButton, wechatButton, wechatTimeLine,
            cancelButton;
    private GyyxConfigParameters config;
    private Context context;

    private GyyxListener shareListener;
    private GyyxShareBaseProduct shareProduct;
    // 记录分享
    private Map<String, String> userLoginMap;
    private ShareBean shareBean;

    public ShareDialog(Context context, GyyxListener listener,
            GyyxConfigParameters config, Map<String, String> map,
            ShareBean bean) {
        // The white dialog style is looked up by name at runtime.
        super(context,
                RHelper.getStyleResIDByName(context, "adapter_dialog_white"));
        this.context = context;
        // The caller's map is kept, not copied, and later gains share_type, share_content and
        // share_channl entries.
        userLoginMap = map;
        // 该对象包含必要参数
        this.config = config;
        shareListener = listener;
        shareBean = bean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
        // There is no break here: after reporting cancel and dismissing, the back key also falls
        // through to the default key handling.
        case KeyEvent.KEYCODE_BACK:
            onSelectChannel(null);
        default:
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Views are found by resource name through RHelper; if a name is missing, findViewById returns
     * null and the setOnClickListener call that follows throws.
     */
    private void initView() {
        setContentView(RHelper.getLayoutResIDByName(context,
                "adapter_sharedialog_layout"));
        weiboButton = (RelativeLayout) findViewById(RHelper.getIdResIDByName(
                getContext(), "rl_adapter_weibo"));
        wechatTimeLine = (RelativeLayout) findViewById(RHelper
                .getIdResIDByName(getContext(), "rl_adapter_wechattimeline"));
        wechatButton = (RelativeLayout) findViewById(RHelper.getIdResIDByName(
                context, "rl_adapter_wechat"));
        cancelButton = (RelativeLayout) findViewById(RHelper.getIdResIDByName(
                context, "rl_adapter_cancel"));
        wechatTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectChannel(ShareContent.ShareChannl.WECHAT_TIMELINE);
            }
        });
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectChannel(ShareContent.ShareChannl.WEIBO);
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectChannel(ShareContent.ShareChannl.WECHAT);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSelectChannel(null);
            }
        });
    }

    /**
     * 用户选择了分享渠道
     * 
     * @param shareChannl
     */
    private void onSelectChannel(ShareContent.ShareChannl shareChannl) {
        // Null means cancel, which comes from either the cancel button or the back key.
        if (shareChannl == null) {
            // 用户点击了取消，没有选择渠道
            shareListener.onCancel();
            this.dismiss();
        } else {
            // 用户选择了渠道，设置分享渠道
            shareBean.setShareChannl(shareChannl);
            // The channel has to be set before newInstance, because the factory switches on it to
            // choose the class.
            GyyxShareFactory shareFactory = GyyxAdapterThirdPartyFactories
                    .getShareFactory();
            if (shareFactory == null) {
                onError(ShareContent.ShareError.NOFACTORY);
                return;
            }
            // For example, WEIBO leads to loading
            // cn.mividor.extension.thirdparty.share.Share4WeiBo with the SDK context.
            shareProduct = shareFactory.newInstance(shareBean);
            if (shareProduct == null) {
                onError(ShareContent.ShareError.NOCHANNEL);
                return;
            }
            // 发送日志
            sendShareLogMessage();
            // This writes the static listener shared by all share products, so the listener of the
            // most recent dialog is the one that applies.
            shareProduct.setListener(shareListener);
            shareProduct.share(shareBean);
            // Dismissed as soon as share returns.
            this.dismiss();
        }
    }

    private void sendShareLogMessage() {
        // String.valueOf gives "null" when no share type was set, and a missing share text puts a
        // null value into the map.
        userLoginMap.put("share_type", String.valueOf(shareBean.getShareType()));
        userLoginMap.put("share_content", shareBean.getShareText());
        // The channel was set in onSelectChannel before this call, so it is not null here.
        userLoginMap.put("share_channl", shareBean.getShareChannl().name());
        // The log request runs off the UI thread, and share() is called without waiting for it, so
        // setLogCode and shareCode may change after sharing has started.
        new Thread() {
            public void run() {
                RestResult restResult = LogUtil.writeShareClick(config,
                        GyyxSdkBaseAdapter.mContext, userLoginMap);
                try {
                    JSONObject jsonObject = new JSONObject(
                            restResult.getContent());
                    // A null result, content that is not JSON or a missing key all end in the
                    // catch, which leaves both codes unchanged.
                    if (jsonObject.getBoolean("result")) {
                        shareBean.setLogCode(jsonObject.getString("log_code"));
                        // Also stored globally, so later getSuccessBundle calls and the getLogCode
                        // fallback use it.
                        ShareContent.shareCode = jsonObject.getString("log_code");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }

    /**
     * 当发生错误的时候
     * 
     * @param shareError
     */
    private void onError(ShareContent.ShareError shareError) {
        // The listener receives the error code and message packed by Utils.setErrorMessage.
        shareListener.onError(ShareUtil.getShareErrorBundle(shareError));
        this.dismiss();
    }
}
