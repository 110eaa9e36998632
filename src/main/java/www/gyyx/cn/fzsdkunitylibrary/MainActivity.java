/*
 * Wraps the Unity activity so that each lifecycle, activity-result, new-intent and permission
 * callback reaches the GyyxSDKUnify singleton. Every override calls super first and then the
 * matching SDK method, each guarded by sdkReady. Until the SDK context exists, the SDK receives
 * none of these events, and any event missed then is not replayed later.
 */
package www.gyyx.cn.fzsdkunitylibrary;

import android.content.Intent;

import cn.mividor.platform.GyyxSDKUnify;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, opened by GySplashActivity. Unity's scripts call FZSdkApi from it; once
 * they have initialised the SDK, its lifecycle is handed on to the SDK.
 */
public class MainActivity extends UnityPlayerActivity {

    /** init() has run: it sets the context that the other calls read. */
    private static boolean sdkReady() {
        return GyyxSDKUnify.context != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sdkReady()) {
            // start, restart, resume and activityResult receive this activity; pause, stop and
            // destory take no argument.
            GyyxSDKUnify.getInstance().start(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().restart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().destory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkReady()) {
            // Forwards the request code, result code and data unchanged, with this activity as the
            // host.
            GyyxSDKUnify.getInstance().activityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sdkReady()) {
            GyyxSDKUnify.getInstance().newIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (sdkReady()) {
            // The permission arrays are forwarded unchanged after the Unity player has seen them.
            GyyxSDKUnify.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
