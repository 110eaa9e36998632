/*
 * Sends the user's acceptance of the terms as a signed GET with a wait dialog and reports the
 * outcome to the caller's listener.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;

import cn.mividor.gyyxsdk.utils.UrlEnum;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.util.HashMap;

/**
 * DESC: 初始化配置的
 */
public class InitDataModel extends BaseModel {

    public InitDataModel(Context context) {
        super(context);
    }

    /**
     * 同意协议
     */
    public void acceptTerms(final GyyxModelListener gyyxModelListener) {
        // Builds its own map instead of using getBaseRequestMap, so deviceId, oaId and androidId
        // are not sent; timestamp is again in whole seconds.
        HashMap<String, String> baseRequestMap = new HashMap<>();
        baseRequestMap.put("regSource", "phone");
        baseRequestMap.put("appId", GameParamManager.getAppId());
        baseRequestMap.put("extendId", GameParamManager.getExtendId());
        baseRequestMap.put("osType", "android");
        baseRequestMap.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        getRequest(UrlEnum.ACCEPT_TERMS,baseRequestMap, gyyxModelListener);
    }
}
