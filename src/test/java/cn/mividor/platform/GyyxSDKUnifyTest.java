package cn.mividor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.thirdparty.share.ShareBean;
import cn.mividor.extension.thirdparty.share.ShareContent;
import cn.mividor.extension.thirdparty.webcontent.GyWeb;
import cn.mividor.extension.util.RHelper;
import cn.mividor.gyyxsdk.permission.request.InvisibleActivity;
import cn.mividor.gyyxsdk.wxapi.WXEntryActivity;
import sdk.SdkTestSupport;
import standin.PlatformServer;
import www.gyyx.cn.fzsdkunitylibrary.FZSdkApi;
import www.gyyx.cn.fzsdkunitylibrary.MainActivity;

/** The facade's own jobs: share, update, web content, lifecycle, permissions and extension calls. */
@RunWith(RobolectricTestRunner.class)
public class GyyxSDKUnifyTest {

    private PlatformServer server;
    private MainActivity game;
    private final Bundle[] outcome = new Bundle[1];
    private final GyyxListener record = new GyyxListener() {
        @Override
        public void onComplete(Bundle values) {
            outcome[0] = values == null ? new Bundle() : values;
        }

        @Override
        public void onError(Bundle values) {
            outcome[0] = values;
        }

        @Override
        public void onException(Exception e) {
        }

        @Override
        public void onCancel() {
            outcome[0] = Bundle.EMPTY;
        }
    };

    @Before
    public void initGame() throws Exception {
        server = SdkTestSupport.server();
        game = SdkTestSupport.game();
        FZSdkApi.init(game);
        SdkTestSupport.unityReceived("callBackForInitSuccess");
    }

    private void share(String channelView) throws Exception {
        ShareBean bean = new ShareBean();
        bean.setShareType(ShareContent.ShareType.TEXT);
        bean.setShareText("来玩吧");
        outcome[0] = null;
        GyyxSDKUnify.getInstance().share(game, bean, record);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(RHelper.getIdResIDByName(game, channelView)).performClick();
    }

    @Test
    public void shareChannelsAnswerFromTheirProducts() throws Exception {
        FZSdkApi.postEnterGameLog(game, "role-1", "勇者", "1", "s1", "一区", "user-1", "1700000000");
        share("rl_adapter_weibo");
        SdkTestSupport.waitFor(() -> outcome[0] != null);
        assertEquals(1002, outcome[0].getInt("err_code"));
        share("rl_adapter_wechat");
        SdkTestSupport.waitFor(() -> outcome[0] != null);
        assertEquals("未安装微信客户端", outcome[0].getString("err_message"));
        SdkTestSupport.waitFor(() -> server.requests().toString().contains("share_type=TEXT"));
        // With the client there, the OpenSDK hands the message to WeChat, and WeChat's answer comes back.
        SdkTestSupport.installWeChat();
        share("rl_adapter_wechattimeline");
        SdkTestSupport.weChatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class);
        assertEquals("WECHAT_TIMELINE", outcome[0].getString("share_type_string"));
        SdkTestSupport.waitFor(() -> server.requests().toString().contains("function_name=shareSuccess:"));
        share("rl_adapter_wechat");
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SdkTestSupport.weChatAnswers(cancel, WXEntryActivity.class);
        assertEquals(Bundle.EMPTY, outcome[0]);
    }

    private void update(byte[] pack) throws Exception {
        server.setLatestGameVersion("2", pack);
        outcome[0] = null;
        GyyxSDKUnify.getInstance().checkUpdate(record);
        SdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(RHelper.getIdResIDByName(game, "btn_n")) != null);
        ((Button) ShadowDialog.getLatestDialog().findViewById(RHelper.getIdResIDByName(game, "btn_n"))).performClick();
    }

    private Intent updateAndInstall(byte[] pack) throws Exception {
        update(pack);
        return SdkTestSupport.startedIntent(Intent.ACTION_VIEW);
    }

    @Test
    public void updateDownloadsThePackageAndAsksToInstallIt() throws Exception {
        byte[] pack = new byte[100000];
        Arrays.fill(pack, (byte) 7);
        Intent install = updateAndInstall(pack);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().toString().endsWith("game-2.apk"));
        int downloads = server.requestsTo("/download/game-2.apk").size();
        assertTrue(downloads >= 3);
        // A new build under the same name: the earlier file's MD5 no longer matches, so it is downloaded again.
        Arrays.fill(pack, (byte) 8);
        assertTrue(updateAndInstall(pack).getData().toString().endsWith("game-2.apk"));
        assertTrue(server.requestsTo("/download/game-2.apk").size() >= downloads + 3);
    }

    @Test
    public void updateGoesOnWhenTheNetworkComesBack() throws Exception {
        server.setDownloadsToCut(1);
        byte[] pack = new byte[100000];
        Arrays.fill(pack, (byte) 5);
        int downloads = server.requestsTo("/download/game-2.apk").size();
        update(pack);
        // Once the cut-off part has failed and the others have finished, the network comes back.
        SdkTestSupport.waitFor(() -> {
            game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            return server.requestsTo("/download/game-2.apk").size() > downloads + 4;
        });
        assertTrue(SdkTestSupport.startedIntent(Intent.ACTION_VIEW).getData().toString().endsWith("game-2.apk"));
        // Size and three parts, then size and the rest of the cut-off part: finished parts are kept.
        assertEquals(downloads + 6, server.requestsTo("/download/game-2.apk").size());
    }

    @Test
    public void updateTellsTheGameWhenTheServerSendsNoParts() throws Exception {
        server.setRangesServed(false);
        update(new byte[30000]);
        SdkTestSupport.waitFor(() -> outcome[0] != null);
        assertEquals("downloadError", outcome[0].getString("error_type"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noUpdateWhenTheGameIsCurrent() throws Exception {
        server.setLatestGameVersion("1", new byte[1]);
        int downloads = server.requestsTo("/download/").size();
        outcome[0] = null;
        FZSdkApi.setDebug(true);
        GyyxSDKUnify.getInstance().checkUpdate(record);
        SdkTestSupport.waitFor(() -> outcome[0] != null);
        assertTrue(outcome[0] != Bundle.EMPTY && !outcome[0].containsKey("error_msg"));
        assertEquals(downloads, server.requestsTo("/download/").size());
        // The update check is signed with the client key, which stays out of the debug log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(GyyxSdkBaseAdapter.mConfig.getClientKey()));
        }
        FZSdkApi.setDebug(false);
    }

    @Test
    public void webContentOpensOnTheGivenAddress() throws Exception {
        GyyxSDKUnify.getInstance().loadWebContentView("http://game.example/news");
        GyWeb web = SdkTestSupport.started(game, GyWeb.class);
        assertEquals("http://game.example/news", shadowOf((android.webkit.WebView)
                web.findViewById(RHelper.getIdResIDByName(web, "wv_content"))).getLastLoadedUrl());
    }

    @Test
    public void pauseHidesTheBarAndResumeShowsItAgain() throws Exception {
        server.register("life01", "pass1234", null);
        SdkTestSupport.login(game, "life01", "pass1234");
        assertTrue(SdkTestSupport.floatingBarShown(game));
        SdkTestSupport.gameController().pause();
        assertFalse(SdkTestSupport.floatingBarShown(game));
        SdkTestSupport.gameController().resume();
        assertTrue(SdkTestSupport.floatingBarShown(game));
    }

    @Test
    public void permissionsAreAskedOnAnInvisibleScreen() throws Exception {
        GyyxSDKUnify.getInstance().applyPermissions(
                new ArrayList<String>(Arrays.asList(android.Manifest.permission.CAMERA)), game);
        InvisibleActivity asking = SdkTestSupport.started(game, InvisibleActivity.class);
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                new String[] {android.Manifest.permission.CAMERA}, new int[] {0});
        assertTrue(asking.isFinishing());
    }

    @Test
    public void extendMessageAnswersOnlyTheConfiguredAuthCode() {
        assertEquals("0", GyyxSDKUnify.getInstance().getExtendMessage("demo-auth-code", 0));
        assertEquals("demo-platform", GyyxSDKUnify.getInstance().getExtendMessage("demo-auth-code", 1));
        assertEquals("", GyyxSDKUnify.getInstance().getExtendMessage("other-code", 1));
        assertEquals("", GyyxSDKUnify.getInstance().getExtendMessage("demo-auth-code", 2));
        assertEquals("demo-platform", GyyxSDKUnify.getInstance().getChannelInfo(1));
    }

    @Test
    public void uncaughtExceptionsAreReportedToThePlatform() throws Exception {
        int before = server.requestsTo("/statics/exception").size();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        SdkTestSupport.waitFor(() -> server.requestsTo("/statics/exception").size() > before);
        assertTrue(server.requestsTo("/statics/exception").get(before).params.get("exception_information")
                .contains("boom"));
    }
}
