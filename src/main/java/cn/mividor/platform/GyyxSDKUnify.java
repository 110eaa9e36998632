/*
 * Process-wide facade that game code calls for account, payment, sharing, lifecycle and logging
 * operations, each forwarded to the GyyxSDKExtract singleton. init must come first: it stores the
 * configuration and activity in static fields that later calls read, and copies them into
 * GyyxSdkBaseAdapter. Most methods first call an init…Before hook or a MethodLogUtil method, then
 * the matching SDK call. The addiction-prevention and real-name calls act only when the SDK object
 * implements the matching interface.
 */
package cn.mividor.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxLogRecord;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.common.IAddictionPrevention;
import cn.mividor.extension.common.IRealNameSdkAdapter;
import cn.mividor.extension.common.ISetExtendListener;
import cn.mividor.extension.thirdparty.share.ShareBean;
import cn.mividor.extension.thirdparty.webcontent.GyWeb;
import cn.mividor.extension.util.ConfigUtils;
import cn.mividor.extension.util.MethodLogUtil;
import cn.mividor.extension.util.Utils;
import cn.mividor.extension.util.crasheporter.CrashReporter;
import cn.mividor.platform.module.GyyxSDKExtract;

import java.util.ArrayList;
import java.util.Map;

public class GyyxSDKUnify {

    private static final GyyxSDKUnify instance = new GyyxSDKUnify();

    /**
     * Set by init and passed to most SDK calls; methods called before init pass null.
     */
    private static GyyxConfigParameters config;
    /**
     * The activity given to init; checkUpdate and loadWebContentView use it as their context.
     */
    public static Context context;

    private GyyxSDKExtract gyyxSDKExtract;

    public boolean isCreateRole = false;

    private GyyxSDKUnify() {
        gyyxSDKExtract = GyyxSDKExtract.getInstance();
    }

    public static GyyxSDKUnify getInstance() {
        return instance;
    }

    public void showUserCenter(Activity activity, GyyxListener listener) {
        gyyxSDKExtract.initUserCenterBefore();
        gyyxSDKExtract.showUserCenterGYApp(activity, listener);
    }

    public void init(Activity activity, final GyyxListener listener) {
        //接收java异常
        CrashReporter.init(activity, gyyxSDKExtract);
        // The configuration built here is reused by every later call that takes one, and the
        // shared adapter fields receive the same objects.
        config = ConfigUtils.refineConfigMsg(activity);
        context = activity;
        GyyxSdkBaseAdapter.mContext = activity;
        GyyxSdkBaseAdapter.mConfig = config;
        gyyxSDKExtract.initGYApp(config, activity, listener);
        gyyxSDKExtract.startPushGYApp();
        gyyxSDKExtract.startReinforceGYApp();

    }


    public void login(final Activity activity, final GyyxListener listener) {
        gyyxSDKExtract.initLoginBefore();
        // Wraps the caller's listener and forwards every callback. On success it also fetches the
        // life fingerprint with a listener that ignores all results.
        final GyyxListener gyyxListener = new GyyxListener() {
            @Override
            public void onException(Exception e) {
                listener.onException(e);
            }

            @Override
            public void onError(Bundle mBundle) {
                listener.onError(mBundle);
            }

            @Override
            public void onComplete(Bundle mBundle) {
                listener.onComplete(mBundle);
                // The fingerprint request starts only after the caller's onComplete has returned.
                gyyxSDKExtract.getGyyxLifeFingerprint(new GyyxListener() {
                    @Override
                    public void onException(Exception e) {

                    }

                    @Override
                    public void onError(Bundle bundle) {

                    }

                    @Override
                    public void onComplete(Bundle bundle) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        };
        // Uses the configuration stored by init, not one derived from this activity.
        gyyxSDKExtract.loginGYApp(config, gyyxListener, activity);
    }

    public void share(Activity activity, ShareBean shareBean, final GyyxListener listener) {
        gyyxSDKExtract.initShareBefore();
        gyyxSDKExtract.shareGYApp(config, listener, shareBean, activity);
    }

    public void logout(Activity activity, final GyyxListener listener) {
        gyyxSDKExtract.initLogoutBefore();
        gyyxSDKExtract.logoutGYApp(config, listener, activity);
    }


    public void getGyyxLifeFingerprint(GyyxListener listener) {
        gyyxSDKExtract.initLifeFingerprintBefore();
        gyyxSDKExtract.getGyyxLifeFingerprint(listener);
    }

    public void recharge(Activity activity, String userId, String productId, double price,
                         int count, String cpOrderId, String notifyUrl, Map orderInfoMap, GyyxListener listener) {
        // The user id is also written into GyyxSdkBaseAdapter.userInfo. The listener is both
        // registered through setPayListener and passed to rechargeGYApp.
        gyyxSDKExtract.initRechargeBefore(userId, productId, price, count, cpOrderId, notifyUrl, orderInfoMap);
        GyyxSdkBaseAdapter.userInfo.setID(userId);
        gyyxSDKExtract.setPayListener(listener);
        gyyxSDKExtract.rechargeGYApp(config, productId, price, count, cpOrderId, notifyUrl, orderInfoMap, activity, listener);
    }

    public boolean[] hasMethods(String[] methodArray) {
        MethodLogUtil.hasMethods(methodArray);
        // Returns the SDK's answer for the given method names under the stored configuration.
        return gyyxSDKExtract.hasMethods(config, methodArray);
    }

    public void resume(Activity activity) {
        MethodLogUtil.resume();
        gyyxSDKExtract.resumeGYApp(activity);
    }

    public void pause() {
        MethodLogUtil.pause();
        gyyxSDKExtract.pauseGYApp();
    }

    public void destory() {
        MethodLogUtil.destory();
        gyyxSDKExtract.destoryGYApp();
    }

    public void exit(final Context context, final GyyxListener listener) {
        gyyxSDKExtract.initExitBefore();
        // Works like login's wrapper, but on completion it records the exit through MethodLogUtil
        // before notifying the caller.
        GyyxListener gyyxListener = new GyyxListener() {

            @Override
            public void onException(Exception e) {
                listener.onException(e);
            }

            @Override
            public void onError(Bundle mBundle) {
                listener.onError(mBundle);
            }

            @Override
            public void onComplete(Bundle mBundle) {
                MethodLogUtil.exit(true);
                listener.onComplete(mBundle);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

        };
        gyyxSDKExtract.exitGYApp(context, gyyxListener);
    }

    public void stop() {
        MethodLogUtil.stop();
        gyyxSDKExtract.stopGYApp();
    }

    public void restart(Activity activity) {
        MethodLogUtil.restart();
        gyyxSDKExtract.restartGYApp(activity);
    }

    public void start(Activity activity) {
        MethodLogUtil.start();
        gyyxSDKExtract.startGYApp(activity);
    }

    public void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gyyxSDKExtract.initLifeCycleActivityResultBefore();
        gyyxSDKExtract.activityResultGYApp(activity, requestCode, resultCode, data);
    }

    public void newIntent(Intent data) {
        gyyxSDKExtract.initLifeCycleNewIntentBefore();
        gyyxSDKExtract.onNewIntentGYApp(data);
    }

    public void postEnterGameLog(Map<String, String> map, Activity activity) {
        gyyxSDKExtract.initUploadLoginMessageBefore(map);
        gyyxSDKExtract.uploadLoginMessage(activity, map);
    }

    public void postUpdatedGameLog(Map<String, String> map, Activity activity) {
        MethodLogUtil.postUpdatedGameLog();
        // Update logs bypass the SDK object and are written directly by GyyxLogRecord with the
        // stored configuration.
        GyyxLogRecord.writeGameUpdatedLog(config, activity, map);
    }

    public void postUpdatingGameLog(Map<String, String> map, Activity activity) {
        MethodLogUtil.postUpdatingGameLog();
        GyyxLogRecord.writeGameUpdatingLog(config, activity, map);
    }

    public void sendEvent(String event) {
        // Exceptions from the SDK are printed and swallowed, so the caller never learns of a
        // failure.
        try {
            gyyxSDKExtract.sendEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkUpdate(String updateUrl, GyyxListener listener) {
        MethodLogUtil.checkUpdate();
        gyyxSDKExtract.checkApkUpdate(context, updateUrl, listener);
    }

    public void checkUpdate(GyyxListener listener) {
        // Convenience form with no update address; like the two-argument form, it uses the static
        // context stored by init.
        checkUpdate(null, listener);
    }

    @Deprecated
    public void postUserLevelUpGameLog(Map<String, String> map, Activity activity) {
        MethodLogUtil.postUserLevelUpGameLog();
        gyyxSDKExtract.uploadUserMessage(activity, map);
    }

    /**
     * 等级上传接口
     */
    public void postUserLevelUpGameLog(Map<String, String> map, Activity activity, boolean cpUploadData) {
        gyyxSDKExtract.initUploadUserMessageBefore(map, cpUploadData);
        gyyxSDKExtract.uploadUserMessage(activity, map, cpUploadData);
    }


    /**
     * 加载网页内容入口
     */
    public void loadWebContentView(String url) {
        GyWeb.startWebView(context, url);
    }


    /**
     * 防沉迷接口
     */
    public void addictionPrevention(String userId, GyyxListener listener) {
        MethodLogUtil.addictionPrevention();
        // If the SDK object lacks the interface, the call does nothing and the listener is never
        // invoked. Otherwise the work is posted to the SDK's baseHandler and runs later, after
        // this method returns.
        if (gyyxSDKExtract instanceof IAddictionPrevention) {
            final IAddictionPrevention addictionPrevention = (IAddictionPrevention) gyyxSDKExtract;
            gyyxSDKExtract.baseHandler.post(new Runnable() {
                @Override
                public void run() {
                    addictionPrevention.addictionPrevention(config, userId, listener);
                }
            });

        }
    }


    /**
     * 实名认证接口
     */
    public void realNameRegister(String userId, GyyxListener listener) {
        MethodLogUtil.realNameRegister();
        if (gyyxSDKExtract instanceof IRealNameSdkAdapter) {
            final IRealNameSdkAdapter realNameSdkAdapter = (IRealNameSdkAdapter) gyyxSDKExtract;
            gyyxSDKExtract.baseHandler.post(new Runnable() {
                @Override
                public void run() {
                    realNameSdkAdapter.realNameRegister(config, userId, listener);
                }
            });

        }

    }


    public void setExtendListener(String methodName, GyyxListener listener) {
        // Silently ignored when the SDK object does not implement the interface.
        if (gyyxSDKExtract instanceof ISetExtendListener) {
            ISetExtendListener iSetExtendListener = (ISetExtendListener) gyyxSDKExtract;
            iSetExtendListener.setExtendListener(methodName, listener);
        }
    }

    /**
     * Returns an empty string unless authCode is non-empty and equals the configured auth code.
     * With a match, type 0 gives getExtendId, type 1 gives getPlatformIdMd5, and any other type
     * gives the empty string.
     */
    public String getExtendMessage(String authCode, int type) {
        MethodLogUtil.getExtendMessage(authCode, type);
        String info = "";
        if (!Utils.isEmpty(authCode)) {
            if (!Utils.isEmpty(config.getAuthCode()) && authCode.equals(config.getAuthCode())) {
                switch (type) {
                    case 0:
                        info = config.getExtendId();
                        break;
                    case 1:
                        info = config.getPlatformIdMd5();
                        break;
                    default:

                        break;

                }
            }
        }
        return info;
    }

    /**
     * Same type mapping as getExtendMessage, but without the auth-code check.
     */
    public String getChannelInfo(int type) {
        String info = "";
        switch (type) {
            case 0:
                info = config.getExtendId();
                break;
            case 1:
                info = config.getPlatformIdMd5();
                break;
            default:

                break;

        }
        return info;
    }

    public void requestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
        try {
            // Exceptions are printed and swallowed, as in sendEvent.
            gyyxSDKExtract.requestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyPermissions(ArrayList<String> permissions, Context context) {
        gyyxSDKExtract.applyForPermission(permissions, context);
    }


}
