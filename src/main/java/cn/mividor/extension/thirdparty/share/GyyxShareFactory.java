/*
 * Creates a share product for the bean's channel by appending the channel's class name to this
 * package and calling that class's Context constructor with the SDK's shared context.
 */
package cn.mividor.extension.thirdparty.share;

import android.content.Context;

import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.thirdparty.IGyyxBaseBean;

/**
 * SDK中的分享接口，是SDK所有分享功能的入口，
 * 
 */
public class GyyxShareFactory {
	public GyyxShareBaseProduct newInstance(IGyyxBaseBean o) {
		ShareBean sharebean = (ShareBean) o;
		String packageName = "cn.mividor.extension.thirdparty.share.";
		switch (sharebean.getShareChannl()) {
		// 微博
		case WEIBO:
			packageName += sharebean.getShareChannl().getClassName();
			break;
		case WECHAT_TIMELINE:
		// Both WeChat channels map to the same Share4WeChat class.
		case WECHAT:
			packageName += sharebean.getShareChannl().getClassName();
			break;
		default:
			break;
		}
		// getShareObject returns null on any reflection failure, including an unknown class name.
		return (GyyxShareBaseProduct) ShareUtil.getShareObject(packageName,
				Context.class, GyyxSdkBaseAdapter.mContext);
	}
}
