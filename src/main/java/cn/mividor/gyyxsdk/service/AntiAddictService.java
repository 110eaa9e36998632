/*
 * Android service that hosts the anti-addiction presenters and turns their events into UI: dialogs
 * for close, period and online reminders, and a floating bar with the remaining time. Each start
 * command replaces the presenter by adult type; destroying the service cleans the presenter and
 * resets the floating bar and the static remaining time.
 */
package cn.mividor.gyyxsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.mividor.gyyxsdk.utils.TimeUtil;
import cn.mividor.gyyxsdk.utils.UIThreadUtil;
import cn.mividor.gyyxsdk.view.floating.GyRemainFloatBar;

/**
 *功能作用：防沉迷服务
 */
public class AntiAddictService extends Service implements IAntiAddictService {

    private AbstractAntiAddictPresenter presenter;
    /**
     * Last remaining time in milliseconds pushed by a presenter; reset to 0 on destroy.
     */
    public static long remainTime ;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isResume defaults to false when the extra is absent. A restart by the system brings no
        // intent, and so no adultType.
        boolean isResume = intent != null && intent.getBooleanExtra("isResume",false);
        String adultType = intent == null ? null : intent.getStringExtra("adultType");
        // Each start command builds a new presenter from the controller's context, after the one
        // before is cleaned. An unrecognized or missing adultType stops a service without one.
        if (presenter != null) {
            presenter.clean();
        }
        if("under18".equals(adultType)){
            presenter = new AntiAddictUnder18Presenter(AntiAddictController.getInstance().context,this);
        }else if("unknown".equals(adultType)){
            presenter = new AntiAddictNotAdultPresenter(AntiAddictController.getInstance().context,this);
        }
        if(presenter != null){
            presenter.startAnti(isResume);
        }else {
            closeService();
        }
        // The base Service default is returned, under which the system may restart the service
        // with a null intent, the case handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clean may run again after the presenter already closed itself, which is harmless because
        // both clean methods null-check each field.
        if (presenter != null) {
            presenter.clean();
        }
        remainTime = 0L;
        GyRemainFloatBar.getInstance().clean();
    }

    @Override
    public void closeService() {
        stopSelf();
    }

    @Override
    public void sendCloseGameEvent(String tips) {
        Log.i("----->","接收到关闭游戏通知");
        // The close dialog differs from the two reminders only in its button text and a true third
        // flag.
        UIThreadUtil.showNotificationDialog(AntiAddictController.getInstance().context,tips,"退出游戏",true,false);
    }

    @Override
    public void sendPeriodGameEvent(String tips) {
        Log.i("----->","接收到了不能游戏的通知");
        UIThreadUtil.showNotificationDialog(AntiAddictController.getInstance().context,tips, "继续游戏",false,false);
    }

    @Override
    public void sendOnlineGameEvent(String tips) {
        Log.i("----->","接收到了发送持续在线时长的通知");
        UIThreadUtil.showNotificationDialog(AntiAddictController.getInstance().context,tips,"继续游戏",false,false);
    }

    @Override
    public void sendRemainTimeEvent(final long remainTime){
        Log.i("----->","接收到了剩余时间通知 " + remainTime);
        // The class name is needed because the parameter hides the static field.
        AntiAddictService.remainTime = remainTime;
        UIThreadUtil.runRunable(AntiAddictController.getInstance().context, new Runnable() {
            @Override
            public void run() {
                GyRemainFloatBar.getInstance().init(AntiAddictController.getInstance().context);
                GyRemainFloatBar.getInstance().show();
                // Milliseconds become whole seconds before formatting; e.g. 65,500 becomes 65.
                GyRemainFloatBar.getInstance().updateTime(TimeUtil.secondToTime(remainTime / 1000));
            }
        });
    }

}
