package cn.mividor.gyyxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.gyyxsdk.utils.MD5;
import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.view.activity.GyAccountLoginActivity;
import cn.mividor.gyyxsdk.view.activity.GyAgreeContentActivity;
import cn.mividor.gyyxsdk.view.activity.GyFindPasswordNewPasswordActivity;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyUserRegisterInfoActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatAccountCenterActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatAccountModifyPasswordActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatBindPhoneActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatInfomationActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatPhoneModifyPasswordActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatServerCenterActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatVisitorsPositiveAccountActivity;
import cn.mividor.gyyxsdk.view.floating.GyFloatVisitorsPositivePhoneActivity;
import cn.mividor.gyyxsdk.view.floating.GyPrivacyAndServiceActivity;
import sdk.SdkTestSupport;
import standin.PlatformServer;
import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/** The floating account bar's screens, and the account screens reached from the login pages. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBarTest {

    private PlatformServer server;
    /**
     * Game activity that the floating bar and the SDK screens are started from.
     */
    private MainActivity game;
    /**
     * Account name registered or looked up by most tests below.
     */
    private String name;

    /**
     * Runs before every test, so each test starts with a freshly initialised SDK and a new name.
     */
    @Before
    public void startGame() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        // The remainder keeps the name to "fb" plus at most six digits, e.g. a nanoTime of
        // 123456789012 leaves 789012 and gives "fb789012".
        name = "fb" + System.nanoTime() % 1000000;
        FZSdkApi.init(game);
    }

    /**
     * Registers the test's name with password "pass1234" and the given phone, then logs in with
     * those credentials, so the floating bar belongs to an account that already has a phone.
     */
    private void loginWithPhone(String phone) throws Exception {
        server.register(name, "pass1234", phone);
        SdkTestSupport.login(game, name, "pass1234");
    }

    /**
     * The code only exists once the screen has asked for it, so this waits for the server to
     * record a code for the phone before reading it a second time.
     */
    private String sentCode(String phone) throws Exception {
        SdkTestSupport.waitFor(() -> server.smsCodeFor(phone) != null);
        return server.smsCodeFor(phone);
    }

    @Test
    public void accountCenterShowsTheAccountAndLogsOut() throws Exception {
        // Each test passes its own phone number to loginWithPhone.
        loginWithPhone("13900000001");
        SdkTestSupport.clickBar(game, "gy_float_left_center");
        GyFloatAccountCenterActivity center = SdkTestSupport.started(game, GyFloatAccountCenterActivity.class);
        SdkTestSupport.click(center, "ll_package_center");
        // The package centre entry shows only a toast here, so no screen is expected to start from
        // this click.
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.clickBar(game, "gy_float_left_cancel");
        // Logging out from the bar sends callBackForLogoutSuccess to Unity with an empty message,
        // and the bar is then expected to be hidden.
        assertEquals("", SdkTestSupport.unityReceived("callBackForLogoutSuccess"));
        assertTrue(!SdkTestSupport.floatingBarShown(game));
    }

    @Test
    public void passwordChangesWithAnSmsCodeOrTheOldPassword() throws Exception {
        loginWithPhone("13900000002");
        SdkTestSupport.clickBar(game, "gy_float_left_modify_phone");
        // This screen changes the password with an SMS code, and the button first asks the server
        // to send one.
        GyFloatPhoneModifyPasswordActivity bySms = SdkTestSupport.started(game, GyFloatPhoneModifyPasswordActivity.class);
        SdkTestSupport.click(bySms, "btn_modify_password");
        SdkTestSupport.type(bySms, "et_modify_password_vercode", sentCode("13900000002"));
        SdkTestSupport.type(bySms, "et_new_password", "newpass22");
        SdkTestSupport.click(bySms, "btn_confirm");
        // Success is read from the server's stored password, not from the screen.
        SdkTestSupport.waitFor(() -> "newpass22".equals(server.account(name).password));

        SdkTestSupport.clickBar(game, "gy_float_left_modify_phone");
        GyFloatPhoneModifyPasswordActivity again = SdkTestSupport.started(game, GyFloatPhoneModifyPasswordActivity.class);
        // The second round reaches the old-password screen through a link on the SMS screen, not
        // from the bar.
        SdkTestSupport.click(again, "tv_old_password_modify");
        GyFloatAccountModifyPasswordActivity byOld = SdkTestSupport.started(again, GyFloatAccountModifyPasswordActivity.class);
        SdkTestSupport.type(byOld, "et_old_password", "wrongpass1");
        SdkTestSupport.type(byOld, "et_new_passwrod", "newpass33");
        SdkTestSupport.click(byOld, "btn_float_modify_confirm");
        // A wrong old password must give this toast and leave the stored password unchanged, so
        // the retry below uses the password set in the first round.
        SdkTestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the new password typed before is expected to still be
        // in its field.
        SdkTestSupport.type(byOld, "et_old_password", "newpass22");
        SdkTestSupport.click(byOld, "btn_float_modify_confirm");
        SdkTestSupport.waitFor(() -> "newpass33".equals(server.account(name).password));
    }

    @Test
    public void accountBindsAPhoneWithItsCode() throws Exception {
        // A null phone makes an account with no phone, which the bind screen needs.
        server.register(name, "pass1234", null);
        SdkTestSupport.login(game, name, "pass1234");
        SdkTestSupport.clickBar(game, "gy_float_left_bind_phone");
        GyFloatBindPhoneActivity bind = SdkTestSupport.started(game, GyFloatBindPhoneActivity.class);
        SdkTestSupport.type(bind, "et_bind_phoneNumber", "13900000003");
        SdkTestSupport.click(bind, "tb_float_bindphone");
        SdkTestSupport.type(bind, "et_bind_phone_vercode", sentCode("13900000003"));
        SdkTestSupport.click(bind, "btn_float_bindphone");
        // The condition also waits for the bind screen to finish itself, so the account centre
        // opened next is started after the binding.
        SdkTestSupport.waitFor(() -> "13900000003".equals(server.account(name).phone) && bind.isFinishing());
        SdkTestSupport.clickBar(game, "gy_float_left_center");
        GyFloatAccountCenterActivity center = SdkTestSupport.started(game, GyFloatAccountCenterActivity.class);
        // The account centre masks the bound number: from 13900000003 it keeps the first three and
        // last two digits, with four asterisks between them.
        assertEquals("139****03", ((TextView) SdkTestSupport.view(center, "tv_phone_number")).getText().toString());
    }

    /**
     * Logs in as a visitor through quick login on the login screen, then opens the visitor upgrade
     * screen from the bar; it starts on the phone form.
     */
    private GyFloatVisitorsPositivePhoneActivity visitorUpgradeScreen() throws Exception {
        GyLoginMainActivity main = SdkTestSupport.openLoginScreen(game);
        // The login screen's agreement box is tapped once before quick login.
        SdkTestSupport.click(main, "iv_agree_content");
        SdkTestSupport.click(main, "ll_quick_login");
        SdkTestSupport.loggedIn(main);
        SdkTestSupport.clickBar(game, "gy_float_left_visitor_positive");
        return SdkTestSupport.started(game, GyFloatVisitorsPositivePhoneActivity.class);
    }

    @Test
    public void visitorBecomesAPhoneAccount() throws Exception {
        GyFloatVisitorsPositivePhoneActivity byPhone = visitorUpgradeScreen();
        // Zero-padding to eight digits always gives an 11-digit number, e.g. a remainder of 4567
        // gives 13900004567; the number changes with the clock, so each run uses a phone the
        // server has not yet stored.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        SdkTestSupport.type(byPhone, "et_positive_phone_number", phone);
        SdkTestSupport.click(byPhone, "btn_visitors_positive");
        SdkTestSupport.type(byPhone, "et_visitors_positive_vercode", sentCode(phone));
        SdkTestSupport.type(byPhone, "et_positive_phone_password", "pass4444");
        // The agreement box starts checked but this screen starts unagreed: the first tap unchecks it.
        SdkTestSupport.click(byPhone, "iv_agree_content");
        SdkTestSupport.click(byPhone, "iv_agree_content");
        SdkTestSupport.click(byPhone, "btn_positive_phone_confirm");
        // The upgraded account is looked up by its phone number.
        SdkTestSupport.waitFor(() -> server.account(phone) != null);
        assertEquals("phone", server.account(phone).idType);
        assertEquals("pass4444", server.account(phone).password);
    }

    @Test
    public void visitorBecomesANamedAccount() throws Exception {
        GyFloatVisitorsPositivePhoneActivity byPhone = visitorUpgradeScreen();
        // The named-account form is reached through a link on the phone form.
        SdkTestSupport.click(byPhone, "tv_account_positive");
        GyFloatVisitorsPositiveAccountActivity byName = SdkTestSupport.started(byPhone, GyFloatVisitorsPositiveAccountActivity.class);
        SdkTestSupport.type(byName, "et_visitors_positive_account", name);
        SdkTestSupport.type(byName, "et_visitors_positive_password", "pass5555");
        // This form needs the same two taps on the agreement box as the phone form before its
        // confirm.
        SdkTestSupport.click(byName, "iv_agree_content");
        SdkTestSupport.click(byName, "iv_agree_content");
        SdkTestSupport.click(byName, "btn_float_positive_confirm");
        // Here the upgraded account is stored under the typed name, and its id type is "account"
        // rather than "phone".
        SdkTestSupport.waitFor(() -> server.account(name) != null);
        assertEquals("account", server.account(name).idType);
        assertEquals("pass5555", server.account(name).password);
    }

    @Test
    public void serverCenterAndInformationPages() throws Exception {
        loginWithPhone("13900000005");
        SdkTestSupport.clickBar(game, "gy_float_left_server");
        GyFloatServerCenterActivity service = SdkTestSupport.started(game, GyFloatServerCenterActivity.class);
        SdkTestSupport.type(service, "et_server_qq_number", "123456789");
        SdkTestSupport.type(service, "et_server_phonenumber", "13900000005");
        SdkTestSupport.type(service, "et_server_problem_text", "充值未到账");
        SdkTestSupport.click(service, "btn_problem_submit");
        // isEmpty is checked first so that get(size() - 1) is never called on an empty list; only
        // the latest question request is compared with the typed text.
        SdkTestSupport.waitFor(() -> !server.requestsTo("/service/question").isEmpty()
                && "充值未到账".equals(server.requestsTo("/service/question").get(
                server.requestsTo("/service/question").size() - 1).params.get("playerQuestion")));

        SdkTestSupport.clickBar(game, "gy_float_left_infomation");
        GyFloatInfomationActivity news = SdkTestSupport.started(game, GyFloatInfomationActivity.class);
        WebView page = (WebView) SdkTestSupport.view(news, "wb_webview_content");
        assertEquals(server.url() + "/sdk/float/news", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void privacyAndServiceTermsOpenTheirPages() throws Exception {
        loginWithPhone("13900000006");
        SdkTestSupport.clickBar(game, "gy_float_left_privacy");
        GyPrivacyAndServiceActivity terms = SdkTestSupport.started(game, GyPrivacyAndServiceActivity.class);
        SdkTestSupport.click(terms, "tv_float_privacy");
        GyAgreeContentActivity privacy = SdkTestSupport.started(terms, GyAgreeContentActivity.class);
        String url = shadowOf((WebView) SdkTestSupport.view(privacy, "wv_agree_content")).getLastLoadedUrl();
        // The privacy link's query must start with appId and terms, and the full URL is part of
        // the failure message.
        assertTrue(url, url.startsWith("https://account.mobile.example/accept/terms/route/v3?appId=10001&terms=privacy"));
        // The timestamp is taken from the loaded URL itself, because the test cannot know the time
        // at which the screen built the link.
        String timestamp = Uri.parse(url).getQueryParameter("timestamp");
        // The sign is recomputed with MD5.sign and the app key over the path and query in this
        // order, with type=1 after the timestamp; it must match the sign parameter of the loaded
        // URL.
        assertEquals(MD5.sign("/accept/terms/route/v3?appId=10001&terms=privacy&timestamp=" + timestamp + "&type=1",
                GameParamManager.getAppKey(), "UTF-8"), Uri.parse(url).getQueryParameter("sign"));
        SdkTestSupport.click(terms, "tv_float_service");
        GyAgreeContentActivity service = SdkTestSupport.started(terms, GyAgreeContentActivity.class);
        // For the service link only the terms value is checked, and it must be followed by another
        // parameter.
        assertTrue(shadowOf((WebView) SdkTestSupport.view(service, "wv_agree_content")).getLastLoadedUrl()
                .contains("&terms=service&"));
    }

    @Test
    public void findPasswordSetsANewOneWithTheSmsCode() throws Exception {
        // The account is found by its phone number on the find-password screen.
        server.register(name, "pass1234", "13900000007");
        GyLoginMainActivity main = SdkTestSupport.openLoginScreen(game);
        SdkTestSupport.click(main, "ll_login_account");
        GyAccountLoginActivity login = SdkTestSupport.started(main, GyAccountLoginActivity.class);
        // The find-password screen is opened by a control attached to the password field, named by
        // a second id.
        SdkTestSupport.click(login, "et_password", "gy_rl_edittext_right");
        GyFindPasswordNewPasswordActivity find = SdkTestSupport.started(login, GyFindPasswordNewPasswordActivity.class);
        SdkTestSupport.type(find, "et_account", "13900000007");
        SdkTestSupport.click(find, "gy_btn_check_code");
        SdkTestSupport.type(find, "et_check_code", sentCode("13900000007"));
        SdkTestSupport.type(find, "et_new_password", "found777");
        // The agreement box starts checked but this screen starts unagreed: the first tap unchecks it.
        SdkTestSupport.click(find, "btn_update_password");
        // Pressing update before agreeing must be refused with this toast.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.click(find, "iv_agree_content");
        SdkTestSupport.click(find, "iv_agree_content");
        SdkTestSupport.click(find, "btn_update_password");
        // The new password is checked on the account registered under the test's name, even though
        // the screen was given only its phone.
        SdkTestSupport.waitFor(() -> "found777".equals(server.account(name).password));
    }

    @Test
    public void realNamedVisitorIsShownItsAccountBeforePaying() throws Exception {
        GyLoginMainActivity main = SdkTestSupport.openLoginScreen(game);
        SdkTestSupport.click(main, "iv_agree_content");
        SdkTestSupport.click(main, "ll_quick_login");
        SdkTestSupport.loggedIn(main);
        // Paying as a visitor opens a real-name check before the pay screen; the goods name passed
        // here is the one checked on that screen at the end.
        FZSdkApi.recharge(game, "visitor", "60钻石", 6.0, 1, "cp-v", "http://game.example/notify", "s1", "d", "r", "n", "1");
        GyRealNameCheckRechargeActivity check = SdkTestSupport.started(game, GyRealNameCheckRechargeActivity.class);
        // The identity check screen is started by the real-name check screen, not by the game.
        GyIdentityCheckActivity identity = SdkTestSupport.started(check, GyIdentityCheckActivity.class);
        SdkTestSupport.type(identity, "et_name", "王五");
        SdkTestSupport.type(identity, "et_id_card_number", "110101199001011234");
        SdkTestSupport.click(identity, "btn_identity_check");
        GyUserRegisterInfoActivity info = SdkTestSupport.started(identity, GyUserRegisterInfoActivity.class);
        String account = ((TextView) SdkTestSupport.view(info, "tv_account")).getText().toString();
        String password = ((TextView) SdkTestSupport.view(info, "tv_password")).getText().toString();
        // The account and password shown to the visitor must match what the server stored for that
        // account.
        assertEquals(server.account(account).password, password);
        SdkTestSupport.click(info, "btn_enter_game");
        // Entering the game finishes the info screen, and that same screen must already have
        // started the pay screen.
        assertTrue(info.isFinishing());
        GyRechargeActivity pay = SdkTestSupport.started(info, GyRechargeActivity.class);
        assertEquals("60钻石", ((TextView) SdkTestSupport.view(pay, "tv_good_name")).getText().toString());
    }
}
