/*
 * The start: the stand-in platform server, then the app under Robolectric from its launcher
 * (GySplashActivity, which opens the game's MainActivity), driven by UnityGameScript in a game's
 * order. It plays the player's part on the SDK's screens and prints what Unity receives.
 * Run it with the README's start command; it is left out of the test run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.mividor.extension.common.GySplashActivity;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import sdk.SdkTestSupport;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/**
 * Runs under Robolectric, so activities, the main looper, dialogs and toasts are simulated inside
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void playTheGame() throws Exception {
        SdkTestSupport.signApp();
        // The account is registered with the same user id and password that the login step types
        // later, so a change to one needs the same change to the other.
        SdkTestSupport.server().register(UnityGameScript.USER_ID, "pass1234", null);
        System.out.println("Platform stand-in at " + SdkTestSupport.server().url());

        GySplashActivity splash = Robolectric.buildActivity(GySplashActivity.class).setup().get();
        System.out.println("Launcher shows " + splash.getClass().getSimpleName());
        // Robolectric's main looper is paused, so only tasks due within the 2.5 seconds advanced
        // here run. The splash's switch to MainActivity has to fall inside this window for the
        // next step to find the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        MainActivity game = SdkTestSupport.started(splash, MainActivity.class);
        // UnityGameScript passes UnityPlayer.currentActivity to every FZSdkApi call, so this shows
        // whether those calls run against the game activity.
        System.out.println("Splash finished: " + splash.isFinishing() + "; game activity: "
                + (UnityPlayer.currentActivity == game));

        UnityGameScript.onGameStart();
        // Init's success message is awaited before login, keeping the order a game uses.
        SdkTestSupport.unityReceived("callBackForInitSuccess");

        System.out.println("Player logs in as " + UnityGameScript.USER_ID);
        SdkTestSupport.login(game, UnityGameScript.USER_ID, "pass1234");

        UnityGameScript.onEnterGame();
        UnityGameScript.onLevelUp();
        // The level-up request arrives asynchronously, so the script polls the server's record of
        // requests to that path instead of checking once.
        SdkTestSupport.waitFor(() -> !SdkTestSupport.server().requestsTo("/role/levelup").isEmpty());
        System.out.println("Platform got the enter-game and level-up logs");

        UnityGameScript.onBuy();
        // Recharge first opens the real-name check screen, which opens identity entry; each screen
        // is looked up from the activity that started it.
        GyRealNameCheckRechargeActivity check = SdkTestSupport.started(game, GyRealNameCheckRechargeActivity.class);
        GyIdentityCheckActivity identity = SdkTestSupport.started(check, GyIdentityCheckActivity.class);
        System.out.println("Player gives a real name before paying");
        SdkTestSupport.type(identity, "et_name", "张三");
        SdkTestSupport.type(identity, "et_id_card_number", "110101199001011234");
        SdkTestSupport.click(identity, "btn_identity_check");
        // Submitting the identity form leads on to the recharge screen.
        GyRechargeActivity pay = SdkTestSupport.started(identity, GyRechargeActivity.class);
        System.out.println("Player pays with Alipay");
        SdkTestSupport.click(pay, "iv_recharge_alipay");
        SdkTestSupport.click(pay, "btn_recharge");
        // Payment finishes asynchronously, so the script waits until Unity's message log contains
        // the recharge callback.
        SdkTestSupport.waitFor(() -> UnityPlayer.messages.toString().contains("callBackForRecharge"));

        UnityGameScript.onUserCenter();
        // Idling runs the pending main-thread work, so the toast exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("User center says: " + ShadowToast.getTextOfLatestToast());

        UnityGameScript.onLogout();
        SdkTestSupport.unityReceived("callBackForLogoutSuccess");

        UnityGameScript.onExit();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit call is expected to leave an AlertDialog as the latest dialog.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Exit dialog asks: " + shadowOf(exit).getMessage() + " Player stays.");
        // The negative button keeps the player in the game. The idle that follows lets the click's
        // handlers run before isFinishing is checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Game still running: " + !game.isFinishing());
    }
}
