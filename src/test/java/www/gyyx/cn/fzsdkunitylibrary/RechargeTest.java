package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.mividor.gyyxsdk.view.activity.GyIdentityCheckActivity;
import cn.mividor.gyyxsdk.view.activity.GyRealNameCheckRechargeActivity;
import cn.mividor.gyyxsdk.view.activity.GyRechargeActivity;
import sdk.SdkTestSupport;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void alipayRechargeAnswersUnpaid() throws Exception {
        PlatformServer server = SdkTestSupport.server();
        server.register("buyer01", "pass1234", null);
        MainActivity game = SdkTestSupport.game();
        FZSdkApi.init(game);
        SdkTestSupport.login(game, "buyer01", "pass1234");
        FZSdkApi.recharge(game, "buyer01", "60钻石", 6.0, 1, "cp-1", "http://game.example/notify",
                "s1", "desc", "r1", "勇者", "1");
        GyRealNameCheckRechargeActivity check = SdkTestSupport.started(game, GyRealNameCheckRechargeActivity.class);
        GyIdentityCheckActivity identity = SdkTestSupport.started(check, GyIdentityCheckActivity.class);
        SdkTestSupport.type(identity, "et_name", "张三");
        SdkTestSupport.type(identity, "et_id_card_number", "110101199001011234");
        SdkTestSupport.click(identity, "btn_identity_check");
        GyRechargeActivity pay = SdkTestSupport.started(identity, GyRechargeActivity.class);
        SdkTestSupport.click(pay, "iv_recharge_alipay");
        SdkTestSupport.click(pay, "btn_recharge");
        assertEquals("", SdkTestSupport.unityReceived("callBackForRechargeCancel"));
    }
}
