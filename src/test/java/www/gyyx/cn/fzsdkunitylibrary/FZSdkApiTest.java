package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.view.activity.GyAccountLoginActivity;
import cn.mividor.gyyxsdk.view.activity.GyLoginMainActivity;
import cn.mividor.gyyxsdk.view.activity.GyPhoneBindingInputPhoneActivity;
import cn.mividor.gyyxsdk.view.floating.GyPrivacyPolicyActivity;
import sdk.SdkTestSupport;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FZSdkApiTest {

    @Test
    public void accountLoginSendsTheUnifiedTokenToUnity() throws Exception {
        PlatformServer server = SdkTestSupport.server();
        server.register("player01", "pass1234", null);
        MainActivity game = SdkTestSupport.game();
        FZSdkApi.init(game);
        assertEquals("", SdkTestSupport.unityReceived("callBackForInitSuccess"));
        FZSdkApi.login(game);
        GyPrivacyPolicyActivity terms = SdkTestSupport.started(game, GyPrivacyPolicyActivity.class);
        terms.findViewById(RHelper.getIdResIDByName(terms, "btn_privacy_agree")).performClick();
        GyLoginMainActivity main = SdkTestSupport.started(terms, GyLoginMainActivity.class);
        main.findViewById(RHelper.getIdResIDByName(main, "ll_login_account")).performClick();
        GyAccountLoginActivity login = SdkTestSupport.started(main, GyAccountLoginActivity.class);
        SdkTestSupport.type(login, "et_account", "player01");
        SdkTestSupport.type(login, "et_password", "pass1234");
        login.findViewById(RHelper.getIdResIDByName(login, "iv_agree_content")).performClick();
        login.findViewById(RHelper.getIdResIDByName(login, "btn_account_login")).performClick();
        GyPhoneBindingInputPhoneActivity binding = SdkTestSupport.started(login, GyPhoneBindingInputPhoneActivity.class);
        binding.findViewById(RHelper.getIdResIDByName(binding, "tv_no_binding")).performClick();
        String token = SdkTestSupport.unityReceived("callBackForLoginSuccess");
        assertTrue(token, token.startsWith("U"));
    }
}
