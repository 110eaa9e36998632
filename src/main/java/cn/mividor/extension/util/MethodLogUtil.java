/*
 * Writes one info log line, tagged GYYX_METHOD, for each SDK entry point the game calls, so a
 * debug run shows which interfaces were used and in what order. Every public method funnels into
 * the private log, which prints nothing unless Utils.isDebug is true; the message string is still
 * built before that check. Most methods log fixed text, while init, hasMethods, getExtendMessage
 * and exit also log an argument.
 */
package cn.mividor.extension.util;

import android.app.Activity;

import java.util.Arrays;

/**
 * 调试模式下打印游戏调用了哪些SDK接口
 */
public class MethodLogUtil {

    private static final String TAG = "GYYX_METHOD";

    private static void log(String msg) {
        // Checked on each call rather than once, so the flag's value at the moment of the call
        // decides whether anything prints.
        if (Utils.isDebug) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void ScanUrl(String url, String content) {
        // No separator is inserted, so url "a" and content "b" log as ab.
        log(url + content);
    }

    public static void init(Activity activity, String config) {
        log("调用了 init " + config);
    }

    public static void hasMethods(String[] methods) {
        // Arrays.toString renders the array as [a, b], and a null array as the text null.
        log("调用了 hasMethods " + Arrays.toString(methods));
    }

    public static void getExtendMessage(String authCode, int type) {
        // Only type goes into the message; authCode is not logged.
        log("调用了 getExtendMessage type=" + type);
    }

    public static void exit(boolean confirmed) {
        log("调用了 exit " + confirmed);
    }

    public static void login() {
        log("调用了 login");
    }

    public static void logout() {
        log("调用了 logout");
    }

    public static void recharge() {
        log("调用了 recharge");
    }

    public static void share() {
        log("调用了 share");
    }

    public static void showUserCenter() {
        log("调用了 showUserCenter");
    }

    public static void checkUpdate() {
        log("调用了 checkUpdate");
    }

    public static void postEnterGameLog() {
        log("调用了 postEnterGameLog");
    }

    public static void postUserLevelUpGameLog() {
        log("调用了 postUserLevelUpGameLog");
    }

    public static void postUpdatingGameLog() {
        log("调用了 postUpdatingGameLog");
    }

    public static void postUpdatedGameLog() {
        log("调用了 postUpdatedGameLog");
    }

    public static void addictionPrevention() {
        log("调用了 addictionPrevention");
    }

    public static void realNameRegister() {
        log("调用了 realNameRegister");
    }

    public static void activityResult() {
        log("调用了 activityResult");
    }

    public static void newIntent() {
        log("调用了 newIntent");
    }

    public static void start() {
        log("调用了 start");
    }

    public static void restart() {
        log("调用了 restart");
    }

    public static void resume() {
        log("调用了 resume");
    }

    public static void pause() {
        log("调用了 pause");
    }

    public static void stop() {
        log("调用了 stop");
    }

    public static void destory() {
        log("调用了 destory");
    }
}
