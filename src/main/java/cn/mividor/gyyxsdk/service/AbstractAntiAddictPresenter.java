/*
 * Shared base for the two anti-addiction presenters: it loads the anti-addiction config, keeps the
 * server clock offset, and passes reminder, countdown and close events to the IAntiAddictService
 * host. Subclasses call initConfig first, read antiConfigInfo only inside its success callback,
 * and implement clean to stop their timers and threads.
 */
package cn.mividor.gyyxsdk.service;

import android.content.Context;

import cn.mividor.gyyxsdk.bean.AntiConfigInfo;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.model.GyyxModelListener;

/**
 *功能作用：抽象防沉迷数据逻辑
 */
abstract class AbstractAntiAddictPresenter {
    protected final Context context;
    protected final IAntiAddictService service;
    protected final AccountModel accountModel;
    //防沉迷配置信息
    protected AntiConfigInfo antiConfigInfo = null;
    //服务端时间 - 本地时间的差值
    protected long serviceTimeDifference = 0L;
    //配置信息获取失败次数
    protected int initFailNum = 0;

    public AbstractAntiAddictPresenter(Context context, IAntiAddictService service) {
        this.context = context;
        this.service = service;
        this.accountModel = new AccountModel(context);
    }

    /**
     * * 开始防沉迷
     * @param isResume
     */
    public abstract void startAnti(boolean isResume);

    /**
     * 收到关闭游戏通知
     * @param tips
     */
    protected void sendCloseGameEvent(String tips) {
        service.sendCloseGameEvent(tips);
        // Every close-game event also closes the service, so the subclass is cleaned and the host
        // stopped right after the prompt.
        closeService();
    }

    /**
     * 收到了不能游戏的通知
     * @param tips
     */
    protected void sendPeriodGameEvent(String tips) {
        service.sendPeriodGameEvent(tips);
    }

    /**
     * 收到了发送持续在线时长的通知
     * @param tips
     */
    protected void sendOnlineGameEvent(String tips) {
        service.sendOnlineGameEvent(tips);
    }

    /**
     * 收到剩余时间通知
     * @param remainTime
     */
    protected void sendRemainTimeEvent(long remainTime) {
        service.sendRemainTimeEvent(remainTime);
    }

    /**
     * 关闭防沉迷
     */
    protected void closeService() {
        // Subclass state is cleared first; both clean methods check each field for null, so the
        // second call from the host's onDestroy does nothing harmful.
        clean();
        service.closeService();
    }

    /**
     * 计算服务时间和客户时间差
     * @param accurateTime 服务端返回的准确时间
     */
    protected void calculateServiceTimeDifference(long accurateTime) {
        // The offset is server time minus device time; e.g. server 1,000,500 with device 1,000,000
        // gives 500, which getCurrentTime adds back.
        this.serviceTimeDifference = accurateTime - System.currentTimeMillis();
    }

    /**
     * 获取已经校正的时间
     * @return
     */
    protected long getCurrentTime() {
        return System.currentTimeMillis() + serviceTimeDifference;
    }

    /**
     * 加载配置信息,必须完善配置信息后才会进行防沉迷
     * @param listener
     */
    protected void initConfig(final GyyxModelListener listener) {
        // 初始化配置信息
        accountModel.getAntiConfig(new GyyxModelListener() {
            @Override
            public void onSuccess(String response) {
                antiConfigInfo = AntiConfigInfo.covert4Json(response);
                // A missing config, or one with antiAddictLogin false, is reported as a failure
                // with code 0 and an empty message, and both subclasses close on that failure.
                if(antiConfigInfo == null || !antiConfigInfo.antiAddictLogin){
                    listener.onFail(0,"");
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // The post-increment lets counts 0 through 19 retry with this same callback, so
                // the listener fails only on the 21st failed request; the counter is not reset on
                // this instance.
                if(initFailNum++ < 20){
                    new AccountModel(context).getAntiConfig(this);
                } else {
                    listener.onFail(0,"");
                }
            }
        });
    }

    /**
     * 清除防沉迷
     */
    public abstract void clean();
}
