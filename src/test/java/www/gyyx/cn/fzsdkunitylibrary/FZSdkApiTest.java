/*
 * Drives FZSdkApi, and GyyxSDKUnify directly, under Robolectric. Each outcome is checked in up to
 * three places: the requests a PlatformServer recorded, the messages Unity received, and the
 * screens, toasts and dialogs Android showed. startGame takes the server and a new game activity
 * from SdkTestSupport before each test and turns Utils.isDebug off. initAndLogin adds a registered
 * account and a full login for tests that need a signed-in player. Requests can land after the
 * calling method returns, so checks on them go through SdkTestSupport.waitFor, and the main looper
 * is idled before toasts or dialogs are read.
 */
package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.util.Utils;
import cn.mividor.gyyxsdk.model.AccountModel;
import cn.mividor.gyyxsdk.view.activity.GyAccountLoginActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.floating.GyPrivacyPolicyActivity;
import cn.mividor.platform.GyyxSDKUnify;
import sdk.SdkTestSupport;
import standin.PlatformServer;

/** The jobs a game starts through FZSdkApi, from init to exit. */
@RunWith(RobolectricTestRunner.class)
public class FZSdkApiTest {

    private PlatformServer server;
    private MainActivity game;

    @Before
    public void startGame() throws Exception {
        server = SdkTestSupport.server();
        // Utils.isDebug is static, so a value left by an earlier test would carry into this one;
        // initReportsSuccessAndTheStartLog relies on it being off.
        Utils.isDebug = false;
        game = SdkTestSupport.game();
    }

    /**
     * Registers the account with password pass1234 and waits for Unity's init success before
     * logging in. It returns what SdkTestSupport.login gives, the unify token that starts with U.
     */
    private String initAndLogin(String account) throws Exception {
        server.register(account, "pass1234", null);
        FZSdkApi.init(game);
        SdkTestSupport.unityReceived("callBackForInitSuccess");
        return SdkTestSupport.login(game, account, "pass1234");
    }

    @Test
    public void initReportsSuccessAndTheStartLog() throws Exception {
        // Launch logs already on the server are counted first, so the wait and the read at index
        // before look only at the one this init adds.
        int before = server.requestsTo("/games/launch/log").size();
        FZSdkApi.init(game);
        assertEquals("", SdkTestSupport.unityReceived("callBackForInitSuccess"));
        SdkTestSupport.waitFor(() -> server.requestsTo("/games/launch/log").size() > before);
        assertEquals("20001", server.requestsTo("/games/launch/log").get(before).params.get("client_id"));
        // Outside debug the channel reports no exit, user center or logout of its own.
        assertFalse(FZSdkApi.isChannelHasExitFunction());
        assertFalse(FZSdkApi.isChannelHasLogoutFunction());
    }

    @Test
    public void debugFlagTurnsOnTheChannelFunctions() throws Exception {
        // Called before init, setDebug(true) turns on all three channel functions that stay off in
        // initReportsSuccessAndTheStartLog.
        FZSdkApi.setDebug(true);
        FZSdkApi.init(game);
        SdkTestSupport.unityReceived("callBackForInitSuccess");
        assertTrue(FZSdkApi.isChannelHasExitFunction());
        assertTrue(FZSdkApi.isChannelHasUserCenterFunction());
        assertTrue(FZSdkApi.isChannelHasLogoutFunction());
    }

    @Test
    public void loginUploadsThePlatformTokenAndShowsTheBar() throws Exception {
        String unifyToken = initAndLogin("player01");
        assertTrue(unifyToken.startsWith("U"));
        // The newest /sdk/sessions request is the one this login made; the token it uploaded is
        // the platform token AccountModel keeps, not the returned unify token.
        String platformToken = server.requestsTo("/sdk/sessions").get(server.requestsTo("/sdk/sessions").size() - 1)
                .params.get("token");
        assertEquals(new AccountModel(game).loadAccountToken(), platformToken);
        assertTrue(SdkTestSupport.floatingBarShown(game));
        // The /anti/certification request may arrive after login returns, hence the wait rather
        // than a direct check.
        SdkTestSupport.waitFor(() -> !server.requestsTo("/anti/certification").isEmpty());
    }

    @Test
    public void termsAreAskedUntilAgreedAndOnlyWhenThePlatformHasThem() throws Exception {
        FZSdkApi.init(game);
        FZSdkApi.login(game);
        // The first login of a game opens the privacy policy screen ahead of GyLoginMainActivity;
        // agreeing moves on to it.
        GyPrivacyPolicyActivity terms = SdkTestSupport.started(game, GyPrivacyPolicyActivity.class);
        SdkTestSupport.click(terms, "btn_privacy_agree");
        SdkTestSupport.started(terms, GyLoginMainActivity.class);
        // A second login goes straight to GyLoginMainActivity, and pending shows that no policy
        // screen is queued behind it, so the agreement holds.
        FZSdkApi.login(game);
        SdkTestSupport.started(game, GyLoginMainActivity.class);
        assertFalse(SdkTestSupport.pending(GyPrivacyPolicyActivity.class));

        MainActivity fresh = SdkTestSupport.game();
        // With setTermsOpen(false) the platform offers no terms, so a new game's login also skips
        // the policy screen.
        server.setTermsOpen(false);
        FZSdkApi.init(fresh);
        FZSdkApi.login(fresh);
        SdkTestSupport.started(fresh, GyLoginMainActivity.class);
        assertFalse(SdkTestSupport.pending(GyPrivacyPolicyActivity.class));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        server.register("player02", "pass1234", null);
        FZSdkApi.init(game);
        GyLoginMainActivity main = SdkTestSupport.openLoginScreen(game);
        SdkTestSupport.click(main, "ll_login_account");
        GyAccountLoginActivity login = SdkTestSupport.started(main, GyAccountLoginActivity.class);
        // Ticking iv_agree_content first leaves the field checks as the only cause of the refusals
        // below.
        SdkTestSupport.click(login, "iv_agree_content");
        SdkTestSupport.click(login, "btn_account_login");
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.type(login, "et_account", "player02");
        // The message states the rule that the password is checked against: 16 characters are too many.
        SdkTestSupport.type(login, "et_password", "abcdefgh12345678");
        SdkTestSupport.click(login, "btn_account_login");
        assertEquals("密码格式错误，请输入5-15位字母或数字", ShadowToast.getTextOfLatestToast());
        // A well-formed wrong password passes the local check and reaches the server, whose
        // refusal shows as a toast some time later; Unity must get no login success.
        SdkTestSupport.type(login, "et_password", "wrong999");
        SdkTestSupport.click(login, "btn_account_login");
        SdkTestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SdkTestSupport.unityMessages().contains("callBackForLoginSuccess"));
    }

    @Test
    public void logoutClearsTheAccountAndHidesTheBar() throws Exception {
        initAndLogin("player03");
        FZSdkApi.logout(game);
        assertEquals("", SdkTestSupport.unityReceived("callBackForLogoutSuccess"));
        // Logout also empties the account token that login stored.
        assertTrue(TextUtils.isEmpty(new AccountModel(game).loadAccountToken()));
        assertFalse(SdkTestSupport.floatingBarShown(game));
    }

    @Test
    public void userCenterShowsItsMessage() throws Exception {
        FZSdkApi.init(game);
        FZSdkApi.showUserCenter(game);
        // The user center's toast is posted to the main looper, so it exists only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("飞猪sdk弹出了用户中心！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifeFingerprintIsFetchedOnceThenCached() throws Exception {
        FZSdkApi.init(game);
        // Counted after init so that only getLifeFinger's own requests count: the two calls
        // together add exactly one.
        int before = server.requestsTo("/api/Device/glfp/").size();
        FZSdkApi.getLifeFinger();
        String first = SdkTestSupport.unityReceived("callBackForGetLifeFinger");
        assertTrue(first.startsWith("FP"));
        // Clearing Unity's messages keeps the second answer apart from the first; it must repeat
        // the same fingerprint from cache.
        SdkTestSupport.clearUnity();
        FZSdkApi.getLifeFinger();
        assertEquals(first, SdkTestSupport.unityReceived("callBackForGetLifeFinger"));
        assertEquals(before + 1, server.requestsTo("/api/Device/glfp/").size());
    }

    @Test
    public void roleLogsCarryTheGivenValues() throws Exception {
        FZSdkApi.init(game);
        // Level 7 from this call must reach both /games/entrance and /log/enter, while the
        // level-up call sends 8 to /role/levelup.
        FZSdkApi.postEnterGameLog(game, "role-9", "勇者", "7", "s3", "三区", "user-9", "1700000000");
        FZSdkApi.postUserLevelUpGameLog(game, false, "role-9", "勇者", "8", "s3", "三区", "1700000000",
                "1700003600", "user-9");
        // These two logs go through GyyxSDKUnify directly with only a roleId and are checked just
        // for reaching their paths.
        GyyxSDKUnify.getInstance().postUpdatingGameLog(java.util.Collections.singletonMap("roleId", "role-9"), game);
        GyyxSDKUnify.getInstance().postUpdatedGameLog(java.util.Collections.singletonMap("roleId", "role-9"), game);
        SdkTestSupport.waitFor(() -> !server.requestsTo("/games/entrance").isEmpty()
                && !server.requestsTo("/role/levelup").isEmpty() && !server.requestsTo("/log/enter").isEmpty()
                && !server.requestsTo("/games/updating").isEmpty() && !server.requestsTo("/games/updated").isEmpty());
        PlatformServer.Request enter = last(server.requestsTo("/games/entrance"));
        assertEquals("7", enter.params.get("roleLevel"));
        assertEquals("user-9", enter.params.get("userId"));
        PlatformServer.Request level = last(server.requestsTo("/role/levelup"));
        assertEquals("8", level.params.get("roleLevel"));
        PlatformServer.Request account = last(server.requestsTo("/log/enter"));
        assertEquals("勇者", account.params.get("roleName"));
        assertEquals("7", account.params.get("roleLevel"));
    }

    @Test
    public void exitDialogEndsOnlyOnConfirm() throws Exception {
        FZSdkApi.init(game);
        // One-element arrays let the anonymous listener record its calls, since it can only
        // capture effectively final locals.
        final Bundle[] outcome = new Bundle[1];
        final boolean[] cancelled = new boolean[1];
        GyyxListener listener = new GyyxListener() {
            @Override
            public void onComplete(Bundle values) {
                outcome[0] = new Bundle();
            }

            @Override
            public void onError(Bundle values) {
            }

            @Override
            public void onException(Exception e) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        };
        GyyxSDKUnify.getInstance().exit(game, listener);
        // The exit dialog is shown through the main looper, so the looper is idled before the
        // latest dialog is read and again after each click before checking the listener.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling calls onCancel and leaves onComplete uncalled.
        assertTrue(cancelled[0]);
        assertEquals(null, outcome[0]);
        // This time the positive button is pressed, and only then does onComplete run.
        GyyxSDKUnify.getInstance().exit(game, listener);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(null, outcome[0]);
    }

    @Test
    public void deviceInfoAnswersKnownTypesAndZeroForOthers() {
        assertTrue(FZSdkApi.getDeviceInfo(game, "Resolution").matches("\\d+\\*\\d+"));
        assertEquals("robolectric", FZSdkApi.getDeviceInfo(game, "DeviceModel"));
        // The type is matched with case: lower-case resolution is not known and falls to 0.
        assertEquals("0", FZSdkApi.getDeviceInfo(game, "resolution"));
    }

    @Test
    public void eventsReachTrackingExceptTheLeftOutOnes() throws Exception {
        initAndLogin("player04");
        SdkTestSupport.grantPermissionsAsked();
        Tracking.events.clear();
        FZSdkApi.sendEvent("event_3");
        // event_1 is one of the left-out names and records nothing, while event_3 is recorded as
        // event:event_3.
        FZSdkApi.sendEvent("event_1");
        assertEquals(java.util.Collections.singletonList("event:event_3"), Tracking.events);
    }

    /**
     * Newest request of a list; each caller waits until its list is non-empty, as an empty one
     * would throw.
     */
    private static PlatformServer.Request last(List<PlatformServer.Request> requests) {
        return requests.get(requests.size() - 1);
    }
}
