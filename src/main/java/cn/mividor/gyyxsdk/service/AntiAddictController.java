/*
 * Decides whether the anti-addiction service should run for the current account and starts, stops
 * or restarts it. start stops any running service, asks the server for the account's adult status,
 * and starts AntiAddictService with that status only for under18 or unknown. resume restarts it
 * when it was started and is no longer among the running services. The public context must be set
 * before these calls, since each path that touches the service or the account model builds on it.
 */
package cn.mividor.gyyxsdk.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;

import java.util.List;

/**
 *功能作用：防沉迷控制器
 */
public class AntiAddictController {

    /**
     * Created lazily on the first getInstance call and kept in this static field.
     */
    private static AntiAddictController instance;
    //当前的context
    public Context context;
    //是否需要开启防沉迷
    private boolean needStartAnti = false;

    public static AntiAddictController getInstance() {
        if(instance == null){
            instance = new AntiAddictController();
        }
        return instance;
    }

    private AntiAddictController() {

    }

    /**
     * 开始防沉迷
     */
    public void start(){
        start(false);
    }

    /**
     * 开始防沉迷
     */
    private void start(final boolean isResume) {
        Log.i("----->","进入防沉迷 start");
        // Stopping first means an adult result or a failed request leaves no service running from
        // an earlier start.
        stopAntiService();
        AccountModel accountModel = new AccountModel(context);
        String accountToken = accountModel.loadAccountToken();
        accountModel.getAddictCertification(accountToken, new GyyxModelListener() {
            @Override
            public void onSuccess(String response) {
                String dataResponse = JsonUtil.getStringByJson(response,"data");
                String adultType = JsonUtil.getStringByJson(dataResponse,"isAdult");
                Log.i("----->","adultType is " + adultType);
                if("under18".equals(adultType) || "unknown".equals(adultType)){
                    startAntiService(isResume,adultType);
                }else {
                    stopAntiService();
                }
            }

            // On failure nothing is started, and the service stopped above stays stopped.
            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    /**
     * 停止防沉迷
     */
    public void stop() {
        stopAntiService();
    }

    /**
     * 重新恢复游戏
     */
    public void resume() {
        // needStartAnti is true only after a start command was sent with no stop since, so resume
        // after stop or an adult result does nothing.
        if(needStartAnti){
            if(!isServiceRunning(context,AntiAddictService.class.getName())){
                Log.i("----->","需要重启防沉迷服务");
                start(true);
            }
        }
    }

    /**
     * 停止防沉迷
     */
    private void stopAntiService() {
        needStartAnti = false;
        Intent intent = new Intent(context, AntiAddictService.class);
        context.stopService(intent);
        UIThreadUtil.hideNotificationDialog();
    }

    /**
     * 启动防沉迷服务
     */
    private void startAntiService(boolean isResume, String adultType) {
        needStartAnti = true;
        Intent intent = new Intent(context, AntiAddictService.class);
        intent.putExtra("isResume",isResume);
        intent.putExtra("adultType",adultType);
        context.startService(intent);
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
