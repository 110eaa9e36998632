/*
 * Sends game lifecycle logs (start, enter game, level-up, update start and update end) to the
 * platform. Each public writer picks a UrlEnum endpoint and may add its own fields, then hands off
 * to post. post merges device-id, device and platform parameters with the caller's map, signs the
 * result with the config's client key and sends it on the shared thread pool. Share success goes
 * instead through LogUtil's call-info upload, using the adapter's static config. Callers get no
 * result; the response status is only logged.
 */
package cn.mividor.extension.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.RestResult;
import cn.mividor.extension.util.ThreadPool;
import cn.mividor.extension.util.UrlEnum;
import cn.mividor.extension.util.Utils;

/**
 * 游戏日志：启动、进入游戏、角色升级、更新计时、分享成功
 */
public class GyyxLogRecord {

    public static void writeGameStartLog(GyyxConfigParameters config, Activity activity, String isFirst) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("is_first", isFirst);
        post(UrlEnum.GAME_START_LOG, config, activity, map);
    }

    public static void writeGameEnterLog(GyyxConfigParameters config, Activity activity, Map<String, String> map) {
        post(UrlEnum.GAME_ENTER_LOG, config, activity, map);
    }

    public static void writeGameLevelLog(GyyxConfigParameters config, Activity activity, Map<String, String> map,
                                         Boolean isCreateRole) {
        // The map is copied so that adding is_create_role does not change the caller's map. Unlike
        // post, this path needs a non-null map, because it copies it. A null isCreateRole is sent
        // as the text "null".
        Map<String, String> param = new HashMap<String, String>(map);
        param.put("is_create_role", String.valueOf(isCreateRole));
        post(UrlEnum.GAME_LEVELUP_LOG, config, activity, param);
    }

    public static void writeGameUpdatingLog(GyyxConfigParameters config, Activity activity, Map<String, String> map) {
        post(UrlEnum.GAME_START_UPDATE, config, activity, map);
    }

    public static void writeGameUpdatedLog(GyyxConfigParameters config, Activity activity, Map<String, String> map) {
        post(UrlEnum.GAME_END_UPDATE, config, activity, map);
    }

    public static void writeShareSuccess(Activity activity, String shareCode) {
        // This uses the static GyyxSdkBaseAdapter.mConfig instead of a passed config. If that
        // config is null, LogUtil's upload returns without sending anything.
        LogUtil.uploadGameCallOtherInfo(GyyxSdkBaseAdapter.mConfig, activity, "shareSuccess:" + shareCode);
    }

    private static void post(final UrlEnum urlEnum, GyyxConfigParameters config, Activity activity,
                             Map<String, String> map) {
        final HashMap<String, String> param = new HashMap<String, String>();
        param.putAll(LogUtil.getDeviceIDInformation(activity));
        param.putAll(LogUtil.getDeviceInformation(activity));
        param.putAll(LogUtil.getGYInformation(activity, config));
        // The caller's fields go in last, so they replace any device or platform entry that has
        // the same name.
        if (map != null) {
            param.putAll(map);
        }
        // The signature covers the URI plus every parameter put so far, so this must stay after
        // all other putAll calls. Any field added later would not be signed.
        param.putAll(LogUtil.getSignInformation(config.getClientKey(), urlEnum.getUri() + "?", param));
        // The request runs on a pool thread, so post returns at once. param is not touched after
        // this point, which keeps it consistent with its signature.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RestResult result = Utils.gyyxApiRequest(urlEnum.getRequestType(), urlEnum.getUrl(),
                        Utils.encodeQueryString(param));
                LogUtil.d("GyyxLogRecord " + urlEnum + " status=" + result.getStatusCode());
            }
        });
    }
}
