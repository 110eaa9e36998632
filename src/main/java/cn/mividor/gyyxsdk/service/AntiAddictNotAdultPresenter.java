/*
 * Runs the reminder-only flow for accounts whose adult status is unknown. After the config loads,
 * it polls the server for online time on a single worker thread, one request at a time, showing
 * each milestone tip it passes and closing the game once the reported login time reaches the
 * maximum. The first successful poll also starts a one-second countdown that pushes the remaining
 * time to the host and closes the game when it runs out. clean cancels the timer and the worker,
 * and poll callbacks that arrive later see the null executor and stop.
 */
package cn.mividor.gyyxsdk.service;

import android.content.Context;

import cn.mividor.gyyxsdk.bean.AntiOnlineInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *功能作用：成年未知弱提醒逻辑
 */
public class AntiAddictNotAdultPresenter extends AbstractAntiAddictPresenter {
    //总共可玩游戏时长，定时器动态变更
    private long remainTotalPlayGameTime = 0L;
    //已经过去的游戏时长，通过定时进行累加
    private long currentDurationPlayTime = 0L;
    //所有的时间点
    public Stack<AntiOnlineInfo.AntiOnlineDesc> antiOnlineStack;

    //定时发生器
    private Timer surplusGameTimer;
    //单例的线程池
    private ExecutorService executor;

    public AntiAddictNotAdultPresenter(Context context, IAntiAddictService service) {
        super(context, service);
    }

    /**
     * 开始防沉迷
     * @param isResume
     */
    @Override
    public void startAnti(final boolean isResume) {
        initConfig(new GyyxModelListener() {
            @Override
            public void onSuccess(String response) {
                //计算当前时间和服务端时间
                calculateServiceTimeDifference(antiConfigInfo.serverTime);
                startOnlinePolling(true,isResume);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                closeService();
            }
        });
    }

    /**
     * 轮询在线时长，仅仅只发送指定的提醒
     * @param isFirst
     * @param isResume
     */
    private void startOnlinePolling(final boolean isFirst, final boolean isResume) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 开始倒计时
                    Thread.sleep(isFirst? 0 : antiConfigInfo.antiAddictIntervalSecond * 1000L);
                    accountModel.getAddictOnline(accountModel.loadAccountToken(), new GyyxModelListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (executor == null) {     // cleaned while this poll was out
                                return;
                            }
                            // A response whose isSuccess is not true neither closes nor schedules
                            // another poll, so polling stops there.
                            if(JsonUtil.getBooleanByJson(response,"isSuccess")){
                                AntiOnlineInfo info = AntiOnlineInfo.covert4Json(response);
                                if(info == null){
                                    // Only a first poll closes when covert4Json returns null; a
                                    // later one just ends the chain.
                                    if(isFirst) closeService();
                                    return ;
                                }
                                if(info.loginMillisecond >= info.maximumOnLineMillisecond) {
                                    sendCloseGameEvent(info.overtimeTips);
                                }else {
                                    //重新矫正时间差
                                    calculateServiceTimeDifference(info.serverTime);
                                    //首次获取时开始倒计时
                                    if (isFirst) {
                                        antiOnlineStack = info.antiOnlineStack;
                                        // Countdown length is the maximum minus time already
                                        // online; e.g. 7,200,000 max and 1,800,000 logged gives
                                        // 5,400,000 ms, or 90 minutes.
                                        remainTotalPlayGameTime = info.maximumOnLineMillisecond - info.loginMillisecond;
                                        startSurplusGameTimer(info.overtimeTips);
                                    }
                                    if(!antiOnlineStack.empty()){
                                        // At most one milestone is popped per poll, and only once
                                        // login time has reached it.
                                        if(info.loginMillisecond >= antiOnlineStack.peek().dateTimeMillisecond){
                                            sendOnlineGameEvent(antiOnlineStack.pop().tips);
                                        }
                                    }
                                    //进行下一次轮询
                                    startOnlinePolling(false,isResume);
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String errorMsg) {
                            // A failure after the first poll ends the chain without closing, while
                            // the countdown keeps running.
                            if(isFirst){
                                closeService();
                            }
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始倒计时器
     * @param overtimeTips
     */
    private void startSurplusGameTimer(final String overtimeTips) {
        if(surplusGameTimer != null) return;
        surplusGameTimer = new Timer();
        surplusGameTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick, after a one-second initial delay, adds 1000 ms; with 5,400,000 ms
                // left the close event fires on the 5,400th tick.
                currentDurationPlayTime += 1000;
                //剩余时间等于总时间-当前时间
                sendRemainTimeEvent(remainTotalPlayGameTime - currentDurationPlayTime);
                //当前时间大于总时间 ，发送结束提醒
                if(currentDurationPlayTime >= remainTotalPlayGameTime){
                    // The close event cleans this presenter, which cancels this timer, so it fires
                    // once.
                    sendCloseGameEvent(overtimeTips);
                }
            }
        }, 1000, 1000);

    }

    /**
     * 单例线程池
     * @return
     */
    private ExecutorService getExecutor(){
        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * 清除防沉迷
     */
    @Override
    public void clean() {
        if(surplusGameTimer != null){
            surplusGameTimer.cancel();
            surplusGameTimer = null;
        }
        if(executor != null){
            // shutdownNow interrupts a poll sleeping between requests; the null field is what the
            // poll callbacks check.
            executor.shutdownNow();
            executor = null;
        }
    }

}
