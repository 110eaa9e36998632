package cn.mividor.gyyxsdk.service;

/**
 *功能作用：防沉迷服务接口
 */
public interface IAntiAddictService {

    /**
     * 关闭防沉迷服务
     */
    void closeService();

    /**
     * 关闭游戏
     * @param tips
     */
    void sendCloseGameEvent(String tips);

    /**
     * 不在游戏时限
     * @param tips
     */
    void sendPeriodGameEvent(String tips);

    /**
     * 在线时长提醒
     * @param tips
     */
    void sendOnlineGameEvent(String tips);

    /**
     * 发送剩余时间
     * @param remainTime
     */
    void sendRemainTimeEvent(long remainTime);

}
