package www.gyyx.cn.fzsdkunitylibrary;

import android.content.Intent;

import cn.mividor.platform.GyyxSDKUnify;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, opened by GySplashActivity. Unity's scripts call FZSdkApi from it; its
 * lifecycle is handed on to the SDK.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onStart() {
        super.onStart();
        GyyxSDKUnify.getInstance().start(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GyyxSDKUnify.getInstance().restart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GyyxSDKUnify.getInstance().resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GyyxSDKUnify.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GyyxSDKUnify.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GyyxSDKUnify.getInstance().destory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GyyxSDKUnify.getInstance().activityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GyyxSDKUnify.getInstance().newIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GyyxSDKUnify.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
    }
}
