/*
 * Enforces limits for under-18 accounts: a forbidden period from the config and a maximum online
 * time from the server. On start it closes the game at once if the forbidden period has begun or
 * server time is not yet within one day of its end. Otherwise it polls online time on a single
 * worker thread, showing online milestone tips and closing at the maximum, and runs a one-second
 * countdown sized to the shorter of the online allowance and the time left before the forbidden
 * start. Each countdown tick may also show a period tip from the config, and the closing tip
 * becomes the forbidden one once the corrected clock passes the forbidden start.
 */
package cn.mividor.gyyxsdk.service;

import android.content.Context;
import android.util.Log;

import cn.mividor.gyyxsdk.bean.AntiOnlineInfo;
import cn.mividor.gyyxsdk.model.GyyxModelListener;
import cn.mividor.gyyxsdk.utils.JsonUtil;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *功能作用：未成年防沉迷逻辑
 */
public class AntiAddictUnder18Presenter extends AbstractAntiAddictPresenter {

    //允许上线距离下线还有多久 ，根据下线时间计算
    private long toPeriodLastTime = 0L;
    //总共可玩游戏时长，根据后台通知通知
    private long toDurationLastTime = 0L;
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

    /**
     * Created lazily and nulled by clean; the poll callbacks treat a null field as a sign to stop.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public AntiAddictUnder18Presenter(Context context, IAntiAddictService service) {
        super(context, service);
    }

    /**
     * 开始防沉迷
     *
     * @param isResume
     */
    @Override
    public void startAnti(final boolean isResume) {
        initConfig(new GyyxModelListener() {
            @Override
            public void onSuccess(String response) {

                // Milliseconds until the forbidden period starts, by the server clock; zero or
                // less means it has already begun.
                toPeriodLastTime = antiConfigInfo.antiAddictForbiddenStartTime - antiConfigInfo.serverTime;
                if (toPeriodLastTime <= 0) {
                    sendCloseGameEvent(antiConfigInfo.antiAddictForbiddenTips);
                    return;
                }
                //禁止时段结束时间的前一天
                long dayBeforeForbiddenEnd = antiConfigInfo.antiAddictForbiddenEndTime - 24 * 60 * 60 * 1000L;
                // Play continues only when server time is at or after one day before the forbidden
                // end; e.g. with the end at E, a server time of E minus 90,000,000 ms is below E
                // minus 86,400,000 and closes the game.
                if (antiConfigInfo.serverTime < antiConfigInfo.antiAddictForbiddenStartTime
                        && antiConfigInfo.serverTime < dayBeforeForbiddenEnd) {
                    sendCloseGameEvent(antiConfigInfo.antiAddictForbiddenTips);
                    return;
                }
                //计算当前时间和服务端时间
                calculateServiceTimeDifference(antiConfigInfo.serverTime);
                // The first poll runs without delay and builds the countdown.
                startOnlinePolling(true, isResume);

            }

            @Override
            public void onFail(int code, String errorMsg) {
                closeService();
            }
        });
    }

    private void startOnlinePolling(final boolean isFirst, final boolean isResume) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // shutdownNow in clean interrupts this sleep, and the catch ends the chain.
                    Thread.sleep(isFirst ? 0 : antiConfigInfo.antiAddictIntervalSecond * 1000L);
                    accountModel.getAddictOnline(accountModel.loadAccountToken(), new GyyxModelListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (executor == null) {     // cleaned while this poll was out
                                return;
                            }
                            // A response whose isSuccess is not true neither closes nor schedules
                            // another poll.
                            if (JsonUtil.getBooleanByJson(response, "isSuccess")) {
                                AntiOnlineInfo info = AntiOnlineInfo.covert4Json(response);
                                if (info == null) {
                                    if (isFirst) closeService();
                                    return;
                                }
                                if (info.loginMillisecond >= info.maximumOnLineMillisecond) {
                                    sendCloseGameEvent(info.overtimeTips);
                                } else {
                                    //重新矫正时间差
                                    calculateServiceTimeDifference(info.serverTime);
                                    //首次获取时开始倒计时
                                    if (isFirst) {
                                        toDurationLastTime = info.maximumOnLineMillisecond - info.loginMillisecond;
                                        antiOnlineStack = info.antiOnlineStack;
                                        // The countdown stops at whichever limit comes first; e.g.
                                        // 3,600,000 ms of online time left and 1,800,000 ms to the
                                        // forbidden start gives 1,800,000 ms. toPeriodLastTime
                                        // comes from the config response, not from this poll.
                                        remainTotalPlayGameTime = Math.min(toDurationLastTime, toPeriodLastTime);
                                        startSurplusGameTimer(info.overtimeTips);
                                    }
                                    if (!antiOnlineStack.empty()) {
                                        // At most one online milestone is shown per poll.
                                        if (info.loginMillisecond >= antiOnlineStack.peek().dateTimeMillisecond) {
                                            sendOnlineGameEvent(antiOnlineStack.pop().tips);
                                        }
                                    }
                                    //进行下一次轮询
                                    startOnlinePolling(false, isResume);
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String errorMsg) {
                            // After the first poll a failure just ends polling, while the
                            // countdown continues.
                            if (isFirst) {
                                closeService();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始倒计时器
     */
    private void startSurplusGameTimer(final String overtimeTips) {
        // Repeated calls keep the first timer, so the elapsed counter is never restarted.
        if (surplusGameTimer == null) {
            surplusGameTimer = new Timer();
            surplusGameTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick, after a one-second delay, adds 1000 ms; with 1,800,000 ms the
                    // close event fires on tick 1,800.
                    currentDurationPlayTime += 1000;
                    //剩余时间等于总时间-当前时间
                    sendRemainTimeEvent(remainTotalPlayGameTime - currentDurationPlayTime);
                    //当前时间大于总时间 ，发送结束提醒
                    if (currentDurationPlayTime >= remainTotalPlayGameTime) {
                        String tips = overtimeTips;
                        // When the countdown was cut short by the forbidden start, the corrected
                        // clock has passed it and the forbidden tip replaces the overtime tip.
                        if (getCurrentTime() >= antiConfigInfo.antiAddictForbiddenStartTime){
                            tips = antiConfigInfo.antiAddictForbiddenTips;
                        }
                        sendCloseGameEvent(tips);
                    } else {
                        Log.i("------>", "current time is " + getCurrentTime());
                        // Period tips come from the config stack, at most one popped per tick once
                        // the corrected clock passes its convertDateTime.
                        if (!antiConfigInfo.antiTimeStack.empty()) {
                            if (getCurrentTime() >= antiConfigInfo.antiTimeStack.peek().convertDateTime) {
                                Log.i("------>", "tips time is " + antiConfigInfo.antiTimeStack.peek().convertDateTime);
                                //发送时段提醒
                                sendPeriodGameEvent(antiConfigInfo.antiTimeStack.pop().tips);
                            }
                        }
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * 清除防沉迷
     */
    @Override
    public void clean() {
        if (surplusGameTimer != null) {
            surplusGameTimer.cancel();
            surplusGameTimer = null;
        }
        if (executor != null) {
            // shutdownNow interrupts a sleeping poll; the null field stops callbacks still in
            // flight.
            executor.shutdownNow();
            executor = null;
        }
    }
}
