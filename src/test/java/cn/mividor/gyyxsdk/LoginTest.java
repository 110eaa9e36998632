package cn.mividor.gyyxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboSignIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.gyyxsdk.utils.data.db.DbHelper;
import cn.mividor.gyyxsdk.view.activity.GyAccountLoginActivity;
import cn.mividor.gyyxsdk.view.activity.GyAccountRegisterActivity;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.activity.GyPhoneBindingInputPasswordActivity;
import cn.mividor.gyyxsdk.view.activity.GyPhoneBindingInputPhoneActivity;
import cn.mividor.gyyxsdk.view.activity.GyPictureVerificationActivity;
import cn.mividor.gyyxsdk.wxapi.WXEntryActivity;
import sdk.SdkTestSupport;
import standin.PlatformServer;
import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/** The login screen's ways in: phone SMS, registration, visitor, picture code, real name, QQ, WeChat and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private PlatformServer server;
    private MainActivity game;
    /**
     * Login screen opened before each test; most tests start their flow from it.
     */
    private GyLoginMainActivity main;

    @Before
    public void openLoginScreen() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        FZSdkApi.init(game);
        main = SdkTestSupport.openLoginScreen(game);
        // The agreement box is tapped once here for every test; no test below taps it again on
        // this screen.
        SdkTestSupport.click(main, "iv_agree_content");
    }

    @Test
    public void phoneSmsLoginRegistersANewPhone() throws Exception {
        SdkTestSupport.type(main, "et_account", "13800000001");
        // Asking for the code makes the server record one for this phone, and the test then reads
        // it.
        SdkTestSupport.click(main, "gy_btn_check_code");
        SdkTestSupport.waitFor(() -> server.smsCodeFor("13800000001") != null);
        // Picks a code that cannot match: if the server sent 000000 it types 111111, otherwise
        // 000000, so the first attempt must fail with the wrong-code toast.
        SdkTestSupport.type(main, "et_phone_sms_code", "000000".equals(server.smsCodeFor("13800000001")) ? "111111" : "000000");
        SdkTestSupport.click(main, "btn_phone_sms_login");
        SdkTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        SdkTestSupport.type(main, "et_phone_sms_code", server.smsCodeFor("13800000001"));
        SdkTestSupport.click(main, "btn_phone_sms_login");
        // A successful login sends callBackForLoginSuccess to Unity with a message starting with
        // "U".
        assertTrue(SdkTestSupport.unityReceived("callBackForLoginSuccess").startsWith("U"));
        // The unknown phone was registered by the SMS login itself, as a phone-type account.
        assertEquals("phone", server.account("13800000001").idType);
        // The device's id, sent with each request, is also kept in its backup file (no SD card here).
        File backup = new File(game.getFilesDir(), ".FZCACHE/.FZCACHE");
        String saved = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        // The backup file must hold 36 characters.
        assertEquals(36, saved.length());
        List<PlatformServer.Request> sent = server.requestsTo("/sdk/sms");
        // The last SMS request's deviceId must begin with the saved value.
        assertTrue(sent.get(sent.size() - 1).params.get("deviceId").startsWith(saved));
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // The request count is taken first so the end of the test can prove that neither click
        // reached the server.
        int before = server.requestsTo("/sdk/sms").size();
        SdkTestSupport.click(main, "gy_btn_check_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits is too short and must be refused with the format toast, not the empty-phone
        // one.
        SdkTestSupport.type(main, "et_account", "1380000");
        SdkTestSupport.click(main, "gy_btn_check_code");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requestsTo("/sdk/sms").size());
    }

    @Test
    public void pictureCodeIsAskedBeforeTheSms() throws Exception {
        // With captcha required, asking for an SMS opens the picture code screen first.
        server.setCaptchaRequired(true);
        SdkTestSupport.type(main, "et_account", "13800000002");
        SdkTestSupport.click(main, "gy_btn_check_code");
        GyPictureVerificationActivity picture = SdkTestSupport.started(main, GyPictureVerificationActivity.class);
        // The cookie arrives only after the picture is loaded, and the server looks up the
        // expected text by that cookie.
        SdkTestSupport.waitFor(() -> picture.getCookie() != null);
        SdkTestSupport.type(picture, "et_verfity_code", server.captchaText(picture.getCookie()));
        SdkTestSupport.click(picture, "btn_picture_code_commit");
        // Robolectric does not return an activity result by itself, so the picture screen's result
        // is handed back to the login screen by hand; only after that is the SMS sent.
        Intent answer = shadowOf(picture).getResultIntent();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(picture).getResultCode(), answer);
        SdkTestSupport.waitFor(() -> server.smsCodeFor("13800000002") != null);
    }

    @Test
    public void accountRegistrationLogsTheNewAccountIn() throws Exception {
        SdkTestSupport.click(main, "ll_login_account");
        GyAccountLoginActivity login = SdkTestSupport.started(main, GyAccountLoginActivity.class);
        SdkTestSupport.click(login, "tv_register");
        GyAccountRegisterActivity register = SdkTestSupport.started(login, GyAccountRegisterActivity.class);
        SdkTestSupport.type(register, "et_account", "newplayer1");
        SdkTestSupport.type(register, "et_password", "pass1234");
        // The register screen has its own agreement box, separate from the one tapped in setup.
        SdkTestSupport.click(register, "iv_agree_content");
        SdkTestSupport.click(register, "btn_account_register");
        SdkTestSupport.waitFor(() -> server.account("newplayer1") != null);
        assertEquals("pass1234", server.account("newplayer1").password);
    }

    @Test
    public void savedAccountKeepsItsLoginTypeWhenLoggedInAgain() throws Exception {
        server.register("again01", "pass1234", null);
        // The first login is completed and the Unity messages are cleared before logging in again,
        // so only the second login's effects remain.
        SdkTestSupport.loggedIn(SdkTestSupport.submitAccountLogin(main, "again01", "pass1234"));
        SdkTestSupport.clearUnity();
        SdkTestSupport.login(game, "again01", "pass1234");
        // After the repeated login, the first saved account still has login type "account".
        assertEquals("account", DbHelper.getInstance().getUserInfoList(game).get(0).getLoginType());
    }

    @Test
    public void visitorLoginNeedsNoAccount() throws Exception {
        int visitorLoginsBefore = server.requestsTo("/anonymous/login").size();
        SdkTestSupport.click(main, "ll_quick_login");
        assertTrue(SdkTestSupport.loggedIn(main).startsWith("U"));
        // Quick login must send exactly one request to the anonymous login path.
        assertEquals(1, server.requestsTo("/anonymous/login").size() - visitorLoginsBefore);
    }

    @Test
    public void realNameIsAskedWhenThePlatformRequiresIt() throws Exception {
        // Real-name check type "2" makes the platform require a real name after login.
        server.setRealNameCheckType("2");
        SdkTestSupport.click(main, "ll_quick_login");
        // A phone-binding screen may come before the identity check; when it does, it is skipped
        // through tv_no_binding.
        Activity next = SdkTestSupport.startedAny(main, GyPhoneBindingInputPhoneActivity.class, GyIdentityCheckActivity.class);
        if (next instanceof GyPhoneBindingInputPhoneActivity) {
            SdkTestSupport.click(next, "tv_no_binding");
            next = SdkTestSupport.started(next, GyIdentityCheckActivity.class);
        }
        GyIdentityCheckActivity identity = (GyIdentityCheckActivity) next;
        SdkTestSupport.type(identity, "et_name", "李四");
        // The shortened ID number is refused with the format toast; the full number is typed next.
        SdkTestSupport.type(identity, "et_id_card_number", "1101011990");
        SdkTestSupport.click(identity, "btn_identity_check");
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.type(identity, "et_id_card_number", "110101199001011234");
        SdkTestSupport.click(identity, "btn_identity_check");
        SdkTestSupport.waitFor(() -> !server.requestsTo("/sdk/realname").isEmpty());
        // The login success reaches Unity only after the real name has been sent.
        assertTrue(SdkTestSupport.unityReceived("callBackForLoginSuccess").startsWith("U"));
    }

    @Test
    public void qqSignInLogsInOrIsCancelled() throws Exception {
        SdkTestSupport.click(main, "ll_login_qq");
        // A cancelled QQ result shows the cancel toast and must not send a login success to Unity.
        SdkTestSupport.answerForResult(main, Tencent.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals("取消了登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SdkTestSupport.unityMessages().contains("callBackForLoginSuccess"));
        SdkTestSupport.click(main, "ll_login_qq");
        // A QQ result with ret 0, an openid and an access token is taken as a successful sign-in.
        SdkTestSupport.answerForResult(main, Tencent.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(
                Tencent.KEY_RESPONSE, "{\"ret\":0,\"openid\":\"OPEN1\",\"access_token\":\"AT1\",\"expires_in\":\"7776000\"}"));
        assertTrue(SdkTestSupport.loggedIn(main).startsWith("U"));
        assertEquals("QQ", lastThirdLogin().get("thirdLoginType"));
    }

    @Test
    public void weChatSignInLogsInWithItsCodeOrShowsTheRefusal() throws Exception {
        SdkTestSupport.click(main, "ll_login_wechat");
        // Until WeChat is installed, the button only shows a not-installed toast.
        SdkTestSupport.waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        SdkTestSupport.installWeChat();
        SdkTestSupport.click(main, "ll_login_wechat");
        SendAuth.Resp refusal = new SendAuth.Resp();
        refusal.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        refusal.errStr = "用户拒绝授权";
        // The third-party login count is taken before the refusal, to prove that a refused
        // authorisation sends no login request.
        int thirdLogins = server.requestsTo("/third/login").size();
        SdkTestSupport.weChatAnswers(refusal, WXEntryActivity.class);
        SdkTestSupport.waitFor(() -> "用户拒绝授权".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(thirdLogins, server.requestsTo("/third/login").size());
        SdkTestSupport.click(main, "ll_login_wechat");
        SendAuth.Resp approval = new SendAuth.Resp();
        approval.code = "WXCODE1";
        // An approved response carries only a code, and that code is passed to the server as
        // loginTypeValue.
        SdkTestSupport.weChatAnswers(approval, WXEntryActivity.class);
        assertTrue(SdkTestSupport.loggedIn(main).startsWith("U"));
        assertEquals("WXCODE1", lastThirdLogin().get("loginTypeValue"));
    }

    @Test
    public void weiboSignInLogsIn() throws Exception {
        SdkTestSupport.click(main, "ll_login_weibo");
        // Weibo answers with an Intent carrying uid, access_token and expires_in.
        SdkTestSupport.answerForResult(main, WeiboSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "5001").putExtra("access_token", "WB1").putExtra("expires_in", "157679999"));
        assertTrue(SdkTestSupport.loggedIn(main).startsWith("U"));
        assertEquals("WEIBO", lastThirdLogin().get("thirdLoginType"));
    }

    /**
     * Returns the params of the most recent third-party login request; it needs at least one such
     * request, otherwise get(-1) throws IndexOutOfBoundsException.
     */
    private Map<String, String> lastThirdLogin() {
        List<PlatformServer.Request> logins = server.requestsTo("/third/login");
        return logins.get(logins.size() - 1).params;
    }

    @Test
    public void accountWithoutPhoneBindsOneAtLogin() throws Exception {
        server.register("binder1", "pass1234", null);
        GyAccountLoginActivity login = SdkTestSupport.submitAccountLogin(main, "binder1", "pass1234");
        // An account without a phone is sent straight from login to the phone-binding screens.
        GyPhoneBindingInputPhoneActivity phone = SdkTestSupport.started(login, GyPhoneBindingInputPhoneActivity.class);
        SdkTestSupport.type(phone, "et_account", "13700000001");
        SdkTestSupport.click(phone, "btn_phone_binding");
        GyPhoneBindingInputPasswordActivity code = SdkTestSupport.started(phone, GyPhoneBindingInputPasswordActivity.class);
        // The code screen is open before the SMS is recorded, so the test waits for the code
        // before typing it.
        SdkTestSupport.waitFor(() -> server.smsCodeFor("13700000001") != null);
        SdkTestSupport.type(code, "et_check_code_account", server.smsCodeFor("13700000001"));
        SdkTestSupport.click(code, "btn_phone_register");
        SdkTestSupport.waitFor(() -> "13700000001".equals(server.account("binder1").phone));
        // Binding the phone also finishes the code screen.
        assertTrue(code.isFinishing());
    }
}
