/*
 * Base for share implementations: a subclass is built with a Context, prepared by init(), and then
 * performs share(bean). getSuccessBundle logs the success with the current share code and builds
 * the result bundle that describes the channel. mContext must be an Activity for that logging
 * call, or the cast throws ClassCastException.
 */
package cn.mividor.extension.thirdparty.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxLogRecord;

/**
 * SDK 分享的框架，适配器窗口继承关系
 * 
 * 
 */
public abstract class GyyxShareBaseProduct {
    /**
     * Static, so all products share one listener, and setListener on any instance replaces it for
     * every instance.
     */
    public static GyyxListener shareListener;
    public Context mContext;

    public GyyxShareBaseProduct(Context context) {
        mContext = context;
        // init() runs inside the base constructor, before the subclass's field initializers and
        // constructor body, so subclass fields are not yet set while it executes.
        init();
    }

    abstract void init();

    public abstract void share(ShareBean bean);

    /**
     * 设置监听对象的方法
     * 
     * @param listener
     */
    public void setListener(GyyxListener listener) {
        shareListener = listener;
    }

    public GyyxListener getListener() {
        return shareListener;
    }

    /**
     * 成功后返回的bundle
     * 
     * @param shareChannl
     *            渠道
     */
    public Bundle getSuccessBundle(ShareContent.ShareChannl shareChannl) {
        // 分享成功日志
        GyyxLogRecord.writeShareSuccess((Activity) mContext,
                ShareContent.shareCode);
        Bundle bundle = new Bundle();
        // The channel is sent both as its ordinal (WECHAT gives 1) and as its name, so reordering
        // ShareChannl changes the int value.
        bundle.putInt("share_type_int", shareChannl.ordinal());
        bundle.putString("share_type_string", shareChannl.toString());
        return bundle;
    }

}
