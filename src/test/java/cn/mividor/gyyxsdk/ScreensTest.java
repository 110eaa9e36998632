/*
 * Robolectric tests for the splash launcher and for screens built directly with
 * Robolectric.buildActivity, since no SDK call opens them on their own. initGame gives every test
 * the shared server and game and initialises the SDK, and some screens also read data the game
 * holds. Each test gives a screen the Intent extras it reads, presses views by id, then checks the
 * text shown, the activity started or finished, the stored settings or a listener callback.
 */
package cn.mividor.gyyxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.mividor.extension.common.GySplashActivity;
import cn.mividor.gyyxsdk.model.InitDataModel;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;
import cn.mividor.gyyxsdk.view.activity.GyFindPasswordInputPhoneActivity;
import cn.mividor.gyyxsdk.view.activity.GyFindPasswordNewPasswordActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.activity.GyNotificationDialogActivity;
import cn.mividor.gyyxsdk.view.activity.GyPhoneRegisterInputPasswordActivity;
import cn.mividor.gyyxsdk.view.activity.GyWxPayPluginActivity;
import cn.mividor.gyyxsdk.view.floating.GyServiceTermsActivity;
import cn.wyx.sw.WeChatPayEntity;
import sdk.SdkTestSupport;
import standin.PlatformServer;
import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/** The launcher, and the screens that no game call reaches on its own, opened with their views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private PlatformServer server;
    /**
     * Game activity whose stored settings some screens read and write.
     */
    private MainActivity game;

    @Before
    public void initGame() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        FZSdkApi.init(game);
    }

    @Test
    public void launcherShowsTheSplashThenOpensTheGame() throws Exception {
        GySplashActivity splash = Robolectric.buildActivity(GySplashActivity.class).setup().get();
        View image = SdkTestSupport.view(splash, "img_gysplash");
        assertTrue(image.getBackground() != null);
        // The main looper clock is advanced by 2500 ms before the game activity is expected, so
        // the splash opens it only after that time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        MainActivity opened = SdkTestSupport.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // The opened game must also be the activity UnityPlayer points at.
        assertEquals(opened, UnityPlayer.currentActivity);
    }

    @Test
    public void notificationScreenShowsItsMessageUntilOk() throws Exception {
        // The message to show is passed in the "message" extra.
        GyNotificationDialogActivity note = Robolectric.buildActivity(GyNotificationDialogActivity.class,
                new Intent().putExtra("message", "维护中")).setup().get();
        assertEquals("维护中", ((TextView) SdkTestSupport.view(note, "notification_content")).getText().toString());
        SdkTestSupport.click(note, "notification_ok");
        assertTrue(note.isFinishing());
    }

    @Test
    public void serviceTermsAcceptedOpenTheLogin() throws Exception {
        GyServiceTermsActivity terms = Robolectric.buildActivity(GyServiceTermsActivity.class).setup().get();
        SdkTestSupport.click(terms, "btn_accept_terms");
        SdkTestSupport.started(terms, GyLoginMainActivity.class);
        // Accepting the terms stores "close" under ACCEPT_TERMS, as read back through
        // InitDataModel.
        assertEquals("close", new InitDataModel(game).getSystemData(SharepreferenceEnum.ACCEPT_TERMS));
    }

    @Test
    public void findPasswordByPhoneSendsTheCodeFirst() throws Exception {
        server.register("finder1", "pass1234", "13600000001");
        GyFindPasswordInputPhoneActivity phone = Robolectric.buildActivity(GyFindPasswordInputPhoneActivity.class).setup().get();
        SdkTestSupport.type(phone, "et_account", "13600000001");
        SdkTestSupport.click(phone, "btn_account_login");
        SdkTestSupport.waitFor(() -> server.smsCodeFor("13600000001") != null);
        // The new-password screen is expected only after the server has recorded a code for the
        // phone.
        SdkTestSupport.started(phone, GyFindPasswordNewPasswordActivity.class);
    }

    @Test
    public void phoneRegisterScreenTellsWhereTheCodeWent() throws Exception {
        Bundle extras = new Bundle();
        // The screen reads the phone from "phoneOrAccount" and the shown mask from "phoneMask";
        // only the mask appears in the warning text.
        extras.putString("phoneOrAccount", "13600000002");
        extras.putString("phoneMask", "136****02");
        GyPhoneRegisterInputPasswordActivity register = Robolectric.buildActivity(
                GyPhoneRegisterInputPasswordActivity.class, new Intent().putExtras(extras)).setup().get();
        assertEquals("验证码已发送至136****02，请注意查收",
                ((TextView) SdkTestSupport.view(register, "tv_sms_code_warning_txt")).getText().toString());
        // These two views are looked up only so that the test requires them on the screen.
        SdkTestSupport.view(register, "et_check_code");
        SdkTestSupport.view(register, "btn_phone_register");
    }

    @Test
    public void weChatPluginScreenOffersItsInstallOrCancels() throws Exception {
        // A one-element array lets the anonymous listener record the cancel, since a local boolean
        // captured by it could not be assigned.
        final boolean[] cancelled = new boolean[1];
        ListenerManager.setWxRechargeListener(new GyyxListener() {
            @Override
            public void onComplete(Bundle values) {
            }

            @Override
            public void onError(GyyxError error) {
            }

            @Override
            public void onException(Exception e) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        WeChatPayEntity order = new WeChatPayEntity("wx1", "p1", "prepay1", "Sign=WXPay", "n1", "1700000000", "s1");
        GyWxPayPluginActivity plugin = Robolectric.buildActivity(GyWxPayPluginActivity.class,
                new Intent().putExtra("weChatPayEntity", order)).setup().get();
        // WeChat is not installed in this test, so the install tips are visible.
        assertEquals(View.VISIBLE, SdkTestSupport.view(plugin, "rl_install_tips").getVisibility());
        // Declining the install must report a cancel to the WeChat recharge listener.
        SdkTestSupport.click(plugin, "btn_not_install");
        assertTrue(cancelled[0]);
    }
}
