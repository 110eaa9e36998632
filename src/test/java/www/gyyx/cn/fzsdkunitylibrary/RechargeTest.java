/*
 * Takes a logged-in buyer from FZSdkApi.recharge through the real-name check screens to
 * GyRechargeActivity, where the chosen channel settles the order. Each outcome is read as the
 * recharge callback Unity receives. loginBuyer registers and logs in a buyer named from the clock
 * before each test, so orders and sandbox money stay with that test's account. Alipay answers come
 * from PayTask.answerNextWith, WeChat app answers from SdkTestSupport.weChatAnswers, and plug-in
 * answers from results handed to GyWxPayPluginActivity. payScreen must run before payScreenAgain
 * in a test, because the second purchase relies on the real-name check already passed.
 */
package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyWxPayPluginActivity;
import cn.mividor.gyyxsdk.wxapi.WXPayEntryActivity;
import cn.wyx.sw.WeChatPayEntity;
import sdk.SdkTestSupport;
import standin.PlatformServer;

/** Recharge from the game: the order, the real-name check, the pay screen and its channels. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private PlatformServer server;
    private MainActivity game;
    private String buyer;

    @Before
    public void loginBuyer() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        // The suffix comes from System.nanoTime() % 100000, so two tests share a buyer only by
        // chance.
        buyer = "buyer" + System.nanoTime() % 100000;
        server.register(buyer, "pass1234", null);
        FZSdkApi.init(game);
        SdkTestSupport.login(game, buyer, "pass1234");
    }

    /**
     * The amount paid is price times count: buy(6.0, 3) shows 18.0 on the pay screen and sends rmb
     * 18.0. The cp- order id is new on each call.
     */
    private void buy(double price, int count) {
        FZSdkApi.recharge(game, buyer, "60钻石", price, count, "cp-" + System.nanoTime(), "http://game.example/notify",
                "s1", "desc", "r1", "勇者", "1");
    }

    /** Buys three items at 6.0 and passes the real-name check, up to the pay screen. */
    private GyRechargeActivity payScreen() throws Exception {
        buy(6.0, 3);
        // The first purchase opens the real-name check, which opens the identity form; submitting
        // a name and ID number leads on to the pay screen.
        GyRealNameCheckRechargeActivity check = SdkTestSupport.started(game, GyRealNameCheckRechargeActivity.class);
        GyIdentityCheckActivity identity = SdkTestSupport.started(check, GyIdentityCheckActivity.class);
        SdkTestSupport.type(identity, "et_name", "张三");
        SdkTestSupport.type(identity, "et_id_card_number", "110101199001011234");
        SdkTestSupport.click(identity, "btn_identity_check");
        return SdkTestSupport.started(identity, GyRechargeActivity.class);
    }

    /** A second purchase, past the real-name check already passed, up to the pay screen. */
    private GyRechargeActivity payScreenAgain() throws Exception {
        Thread.sleep(1100); // a second order within a second counts as a double tap
        buy(6.0, 1);
        return SdkTestSupport.started(SdkTestSupport.startedAny(game, GyRealNameCheckRechargeActivity.class),
                GyRechargeActivity.class);
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSaysPaid() throws Exception {
        GyRechargeActivity pay = payScreen();
        // 18.0 is the total, 6.0 × 3, not the unit price.
        assertTrue(((TextView) SdkTestSupport.view(pay, "tv_good_price")).getText().toString().startsWith("18.0"));
        // Paying before a channel is chosen is refused with a toast.
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.click(pay, "iv_recharge_alipay");
        SdkTestSupport.click(pay, "btn_recharge");
        // No answer was set, so PayTask answers 6001 and the order ends as cancelled, not failed.
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
        assertFalse(SdkTestSupport.unityMessages().contains("callBackForRechargeSuccess"));
        List<PlatformServer.Request> orders = server.requestsTo("/api/v1/sdk/recharge");
        assertEquals("18.0", orders.get(orders.size() - 1).params.get("rmb"));

        SdkTestSupport.clearUnity();
        // PayTask clears the set answer after one payment, so 9000 applies to the next order only.
        PayTask.answerNextWith("9000");
        GyRechargeActivity again = payScreenAgain();
        SdkTestSupport.click(again, "iv_recharge_alipay");
        SdkTestSupport.click(again, "btn_recharge");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeSuccess"));
    }

    @Test
    public void sandboxUserPaysFromItsBalance() throws Exception {
        // A sandbox balance of 20.0 covers the 18.0 total; success arrives although no 9000 answer
        // was set for PayTask.
        server.giveSandboxMoney(buyer, 20.0);
        GyRechargeActivity pay = payScreen();
        SdkTestSupport.click(pay, "iv_recharge_alipay");
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeSuccess"));
        assertTrue(server.requestsTo("/recharge/sandbox").size() > 0);
    }

    @Test
    public void weChatPayNeedsTheClientAndOpensTheH5Page() throws Exception {
        GyRechargeActivity pay = payScreen();
        // Without the WeChat client the pay screen only shows a toast and stays open, so the same
        // button can be pressed again after installWeChat.
        payByWeChat(pay);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        SdkTestSupport.installWeChat();
        SdkTestSupport.click(pay, "btn_recharge");
        WebView page = (WebView) SdkTestSupport.view(pay, "web_pay");
        SdkTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Under the default WeChat pay type the order opens the server's H5 page in web_pay, with
        // the order number in the query.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/pay/wechat/h5?orderNo="));
        // Back from the WeChat page: the order is still unpaid.
        shadowOf(pay).callOnActivityResult(GyRechargeActivity.payRequestCode, 0, null);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));

        // The page sends the player on to WeChat's pay link, which no app here takes.
        SdkTestSupport.clearUnity();
        GyRechargeActivity again = payScreenAgain();
        payByWeChat(again);
        WebView nextPage = (WebView) SdkTestSupport.view(again, "web_pay");
        SdkTestSupport.waitFor(() -> shadowOf(nextPage).getLastLoadedUrl() != null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(nextPage).getWebViewClient().shouldOverrideUrlLoading(nextPage, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
    }

    @Test
    public void weChatAppPayAnswersPaidOrCancelled() throws Exception {
        // With the app pay type the answer comes back through WXPayEntryActivity instead of a web
        // page.
        server.setWeChatPayType("app");
        SdkTestSupport.installWeChat();
        GyRechargeActivity pay = payScreen();
        payByWeChat(pay);
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SdkTestSupport.weChatAnswers(cancel, WXPayEntryActivity.class);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
        // A cancel answer also finishes the pay screen.
        assertTrue(pay.isFinishing());

        GyRechargeActivity again = payScreenAgain();
        payByWeChat(again);
        // A new PayResp has errCode 0, ERR_OK, which counts as paid.
        SdkTestSupport.weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeSuccess"));
    }

    @Test
    public void weChatPluginPayAsksToInstallThenAnswersThePluginsCode() throws Exception {
        // The currency pay type hands the order to GyWxPayPluginActivity; its package cn.wyx.sw is
        // not installed yet, so the install tips show.
        server.setWeChatPayType("currency");
        SdkTestSupport.installWeChat();
        GyWxPayPluginActivity plugin = weChatPlugin(payScreen());
        assertTrue(SdkTestSupport.view(plugin, "rl_install_tips").isShown());
        SdkTestSupport.click(plugin, "btn_not_install");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));

        plugin = weChatPlugin(payScreenAgain());
        // The install request views the copied package through the game's fileProvider authority
        // with the package-archive type.
        SdkTestSupport.click(plugin, "btn_install");
        ShadowActivity.IntentForResult installer = shadowOf(plugin).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        assertEquals(game.getPackageName() + ".fileProvider", installer.intent.getData().getAuthority());
        // The plug-in package is put into the package manager before the installer's result comes
        // back, so the plug-in then finds it and hides btn_install.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "cn.wyx.sw";
        shadowOf(game.getPackageManager()).installPackage(installed);
        shadowOf(plugin).receiveResult(installer.intent, Activity.RESULT_OK, null);
        assertFalse(SdkTestSupport.view(plugin, "btn_install").isShown());
        // Result codes 10000, -2 and 1 map to success, cancel and fail; each uses a new order from
        // payScreenAgain.
        pluginAnswers(plugin, 10000, "callBackForRechargeSuccess");
        pluginAnswers(weChatPlugin(payScreenAgain()), -2, "callBackForRechargeCancel");
        pluginAnswers(weChatPlugin(payScreenAgain()), 1, "callBackForRechargeFail");
        // The copied package was readable for the installer, and no other app could change it.
        assertFalse(Files.getPosixFilePermissions(new File(plugin.getFilesDir(), "wechat_pay_plugin.apk").toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
    }

    /** Chooses WeChat on the pay screen and pays. */
    private void payByWeChat(GyRechargeActivity pay) throws Exception {
        SdkTestSupport.click(pay, "iv_recharge_weixin");
        SdkTestSupport.click(pay, "btn_recharge");
    }

    /**
     * Expects the currency pay type, under which the pay screen starts the plug-in activity.
     */
    private GyWxPayPluginActivity weChatPlugin(GyRechargeActivity pay) throws Exception {
        payByWeChat(pay);
        return SdkTestSupport.started(pay, GyWxPayPluginActivity.class);
    }

    /** The plug-in, started with one of the stand-in's WeChat orders, answers this code. */
    private void pluginAnswers(GyWxPayPluginActivity plugin, int code, String unityCall) throws Exception {
        // The plug-in asks cn.wyx.sw's WXPayEntryActivity for a result, passing the order as a
        // WeChatPayEntity extra.
        ShadowActivity.IntentForResult asked = shadowOf(plugin).getNextStartedActivityForResult();
        assertEquals("cn.wyx.sw.wxapi.WXPayEntryActivity", asked.intent.getComponent().getClassName());
        WeChatPayEntity order = asked.intent.getParcelableExtra("weChatPayEntity");
        // The prepayId is prepay followed by the server's order number, so stripping the prefix
        // looks up the order, which must be a wechat one.
        assertEquals("wechat", server.order(order.prepayId.substring("prepay".length())).payType);
        // Clearing Unity first keeps only this answer's message; the code is then delivered as
        // that request's result code.
        SdkTestSupport.clearUnity();
        shadowOf(plugin).receiveResult(asked.intent, code, null);
        assertEquals("", SdkTestSupport.unityReceived(unityCall));
    }

    @Test
    public void badPriceOrCountIsRefusedBeforeAnyOrder() throws Exception {
        // Orders are counted first: a zero count or an oversized amount must be refused before any
        // order request.
        int orders = server.requestsTo("/api/v1/sdk/orders").size();
        buy(6.0, 0);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeFail"));
        SdkTestSupport.clearUnity();
        // A price of 60000.0 for two items is refused as well.
        buy(60000.0, 2);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeFail"));
        assertEquals(orders, server.requestsTo("/api/v1/sdk/orders").size());
    }
}
