/*
 * Robolectric tests that drive the SDK's account login on the game activity against a platform
 * server whose clock, daily online limit and certification answer the tests control. They then
 * check the anti-addiction dialogs, the remaining-time bar and AntiAddictService. Each test
 * registers a fresh account, sets its ID number and online seconds, submits the login, and finds
 * the notification dialog by its button text. Any service a test started is destroyed afterwards.
 */
package cn.mividor.gyyxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.mividor.gyyxsdk.service.AntiAddictService;
import cn.mividor.gyyxsdk.utils.RHelper;
import sdk.SdkTestSupport;
import standin.PlatformServer;
import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/** Anti-addiction: curfew and online-time rules for minors and unverified players, none for adults. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictTest {

    /**
     * The current year minus 12 fills the birth-year position after the first six characters,
     * followed by 0101 as month and day, so the holder stays 12 in whatever year the test runs.
     */
    private static final String MINOR_ID = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 12) + "01011234";
    /**
     * A fixed birth year far in the past makes this an adult in any current year.
     */
    private static final String ADULT_ID = "110101199001011234";

    private PlatformServer server;
    private MainActivity game;
    private String name;
    /**
     * Set only by runStartedService; stopService destroys it after the test.
     */
    private ServiceController<AntiAddictService> service;

    @Before
    public void startGame() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        // nanoTime modulo 1000000 adds up to six digits, e.g. "aa482913", so each test registers
        // an account name of its own.
        name = "aa" + System.nanoTime() % 1000000;
        FZSdkApi.init(game);
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Returns today's time at the given hour with minutes and seconds zeroed; the milliseconds are
     * kept from now. For example, today(23) falls at 23:00 local time.
     */
    private static long today(int hour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Registers this test's account with a 139 phone number: String.format pads nanoTime %
     * 100000000 to eight digits, e.g. 4213 becomes 00004213, giving 11 digits in all. The fields
     * are then written directly onto the server's account record.
     */
    private PlatformServer.Account player(String idNumber, long onlineSeconds) {
        PlatformServer.Account account = server.register(name, "pass1234", "139" + String.format("%08d",
                System.nanoTime() % 100000000));
        account.trueName = "测试";
        // A null idNumber stands for a player with no ID number on record.
        account.idNumber = idNumber;
        account.onlineSeconds = onlineSeconds;
        return account;
    }

    private void submitLogin() throws Exception {
        SdkTestSupport.submitAccountLogin(SdkTestSupport.openLoginScreen(game), name, "pass1234");
    }

    /** The notification dialog shown now, once it shows the given button. */
    private Dialog notification(String button) throws Exception {
        // Only a showing dialog whose ok button reads exactly the given text satisfies the wait,
        // so an earlier dialog with another button is skipped.
        SdkTestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(RHelper.getIdResIDByName(game, "notification_ok")) != null
                    && button.equals(((Button) dialog.findViewById(RHelper.getIdResIDByName(game, "notification_ok"))).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The anti-addiction service the SDK asked for, run as Android would run it. */
    private void runStartedService() throws Exception {
        // Robolectric only records a started service and does not run it, so the test takes the
        // next recorded intent and drives create and startCommand itself.
        SdkTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(AntiAddictService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void minorDuringTheCurfewIsMadeToLeave() throws Exception {
        // 23:00 falls in the curfew, so the minor is refused. Pressing the exit button should
        // report callBackForLoginFail to Unity with an empty string.
        server.setClock(today(23));
        player(MINOR_ID, 0);
        submitLogin();
        Dialog curfew = notification("退出游戏");
        assertEquals("当前为未成年人禁止游戏时段，请8点后再来。", ((TextView) curfew.findViewById(
                RHelper.getIdResIDByName(game, "notification_content"))).getText().toString());
        curfew.findViewById(RHelper.getIdResIDByName(game, "notification_ok")).performClick();
        assertEquals("", SdkTestSupport.unityReceived("callBackForLoginFail"));
    }

    @Test
    public void minorPlaysTheRemainingTimeThenIsEnded() throws Exception {
        // 3597 of the 3600 allowed seconds are already used, leaving 3. After the player
        // continues, the service counts the bar down to 00:00:01, and the exit button of the end
        // dialog finishes the game activity.
        server.setClock(today(12));
        server.setMaximumOnlineSeconds(3600);
        player(MINOR_ID, 3600 - 3);
        submitLogin();
        notification("继续游戏").findViewById(RHelper.getIdResIDByName(game, "notification_ok")).performClick();
        SdkTestSupport.loggedIn(game);
        runStartedService();
        SdkTestSupport.waitFor(() -> "00:00:01".equals(SdkTestSupport.windowText(game, "remain_text")));
        Dialog end = notification("退出游戏");
        end.findViewById(RHelper.getIdResIDByName(game, "notification_ok")).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void minorOverTheDailyLimitCannotEnter() throws Exception {
        // At exactly the limit, 3600 of 3600 seconds, the dialog shows only exit, and the login is
        // reported as failed.
        server.setClock(today(12));
        server.setMaximumOnlineSeconds(3600);
        player(MINOR_ID, 3600);
        submitLogin();
        notification("退出游戏").findViewById(RHelper.getIdResIDByName(game, "notification_ok")).performClick();
        assertEquals("", SdkTestSupport.unityReceived("callBackForLoginFail"));
    }

    @Test
    public void unverifiedPlayerGetsTheRemainingTimeBar() throws Exception {
        // Without an ID number the login succeeds, but the bar starts at 00:59: followed by
        // seconds, i.e. the one-hour limit minus elapsed time.
        server.setClock(today(12));
        server.setMaximumOnlineSeconds(3600);
        player(null, 0);
        submitLogin();
        SdkTestSupport.loggedIn(game);
        runStartedService();
        SdkTestSupport.waitFor(() -> SdkTestSupport.windowText(game, "remain_text") != null
                && SdkTestSupport.windowText(game, "remain_text").startsWith("00:59:"));
        // Restarted by the system after its process was killed, the service gets no intent and stops.
        AntiAddictService restarted = Robolectric.buildService(AntiAddictService.class).create().get();
        // A null intent with START_FLAG_RETRY models that restart; startId 2 follows the first
        // run's startId of 1.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void playerEntersWhenTheAdultCheckAnswersNothing() throws Exception {
        // With no certification answer from the server, even a minor's account logs in, and
        // loggedIn returns a value starting with "U".
        server.setCertificationAnswered(false);
        player(MINOR_ID, 0);
        submitLogin();
        assertTrue(SdkTestSupport.loggedIn(game).startsWith("U"));
    }

    @Test
    public void adultPlaysWithoutLimits() throws Exception {
        // At 23:00, with a full day already spent online, an adult still logs in without any
        // dialog.
        server.setClock(today(23));
        player(ADULT_ID, 24 * 3600);
        submitLogin();
        SdkTestSupport.loggedIn(game);
        // Waiting for two certification requests and then idling the main looper lets follow-up
        // work finish, so the checks below see that no service was started and no remaining-time
        // text exists.
        SdkTestSupport.waitFor(() -> server.requestsTo("/anti/certification").size() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertNull(SdkTestSupport.windowText(game, "remain_text"));
    }
}
