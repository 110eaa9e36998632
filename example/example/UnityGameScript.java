/*
 * In place of the game's Unity C# scripts (the host's part): the calls a game makes to FZSdkApi,
 * in a game's order, each with UnityPlayer.currentActivity. The SDK answers through
 * UnityPlayer.UnitySendMessage("FZSdkApi", "callBackFor...", value).
 */
package example;

import com.unity3d.player.UnityPlayer;

import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;

public class UnityGameScript {

    static final String USER_ID = "player01";
    static final String ROLE_ID = "role-1";
    static final String SERVER_ID = "s1";

    public static void onGameStart() {
        FZSdkApi.setDebug(true);
        FZSdkApi.init(UnityPlayer.currentActivity);
    }

    public static void onLoginButton() {
        FZSdkApi.login(UnityPlayer.currentActivity);
    }

    public static void onEnterGame() {
        FZSdkApi.postEnterGameLog(UnityPlayer.currentActivity, ROLE_ID, "勇者", "1", SERVER_ID, "一区",
                USER_ID, "1700000000");
    }

    public static void onLevelUp() {
        FZSdkApi.postUserLevelUpGameLog(UnityPlayer.currentActivity, false, ROLE_ID, "勇者", "2", SERVER_ID,
                "一区", "1700000000", "1700003600", USER_ID);
    }

    /** Buys one item of 6 yuan: pay id, item name, price, count, game order, notify address, role. */
    public static void onBuy() {
        FZSdkApi.recharge(UnityPlayer.currentActivity, USER_ID, "60钻石", 6.0, 1, "order-1",
                "http://game.example/notify", SERVER_ID, "60钻石礼包", ROLE_ID, "勇者", "2");
    }

    public static void onUserCenter() {
        FZSdkApi.showUserCenter(UnityPlayer.currentActivity);
    }

    public static void onLogout() {
        FZSdkApi.logout(UnityPlayer.currentActivity);
    }

    public static void onExit() {
        FZSdkApi.exit(UnityPlayer.currentActivity);
    }
}
