package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import cn.mividor.gyyxsdk.wxapi.WXPayEntryActivity;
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
        buyer = "buyer" + System.nanoTime() % 100000;
        server.register(buyer, "pass1234", null);
        FZSdkApi.init(game);
        SdkTestSupport.login(game, buyer, "pass1234");
    }

    private void buy(double price, int count) {
        FZSdkApi.recharge(game, buyer, "60钻石", price, count, "cp-" + System.nanoTime(), "http://game.example/notify",
                "s1", "desc", "r1", "勇者", "1");
    }

    /** Buys three items at 6.0 and passes the real-name check, up to the pay screen. */
    private GyRechargeActivity payScreen() throws Exception {
        buy(6.0, 3);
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
        assertTrue(((TextView) SdkTestSupport.view(pay, "tv_good_price")).getText().toString().startsWith("18.0"));
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.click(pay, "iv_recharge_alipay");
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
        assertFalse(SdkTestSupport.unityMessages().contains("callBackForRechargeSuccess"));
        List<PlatformServer.Request> orders = server.requestsTo("/api/v1/sdk/recharge");
        assertEquals("18.0", orders.get(orders.size() - 1).params.get("rmb"));

        SdkTestSupport.clearUnity();
        PayTask.answerNextWith("9000");
        GyRechargeActivity again = payScreenAgain();
        SdkTestSupport.click(again, "iv_recharge_alipay");
        SdkTestSupport.click(again, "btn_recharge");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeSuccess"));
    }

    @Test
    public void sandboxUserPaysFromItsBalance() throws Exception {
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
        SdkTestSupport.click(pay, "iv_recharge_weixin");
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        SdkTestSupport.installWeChat();
        SdkTestSupport.click(pay, "btn_recharge");
        WebView page = (WebView) SdkTestSupport.view(pay, "web_pay");
        SdkTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/pay/wechat/h5?orderNo="));
        // Back from the WeChat page: the order is still unpaid.
        shadowOf(pay).callOnActivityResult(GyRechargeActivity.payRequestCode, 0, null);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
    }

    @Test
    public void weChatAppPayAnswersPaidOrCancelled() throws Exception {
        server.setWeChatPayType("app");
        SdkTestSupport.installWeChat();
        GyRechargeActivity pay = payScreen();
        SdkTestSupport.click(pay, "iv_recharge_weixin");
        SdkTestSupport.click(pay, "btn_recharge");
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SdkTestSupport.weChatAnswers(cancel, WXPayEntryActivity.class);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
        assertTrue(pay.isFinishing());

        GyRechargeActivity again = payScreenAgain();
        SdkTestSupport.click(again, "iv_recharge_weixin");
        SdkTestSupport.click(again, "btn_recharge");
        SdkTestSupport.weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeSuccess"));
    }

    @Test
    public void badPriceOrCountIsRefusedBeforeAnyOrder() throws Exception {
        int orders = server.requestsTo("/api/v1/sdk/orders").size();
        buy(6.0, 0);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeFail"));
        SdkTestSupport.clearUnity();
        buy(60000.0, 2);
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeFail"));
        assertEquals(orders, server.requestsTo("/api/v1/sdk/orders").size());
    }
}
