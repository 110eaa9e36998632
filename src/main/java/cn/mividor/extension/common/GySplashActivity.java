/*
 * Shows a full-screen splash image, then after 2.5 seconds launches the game activity by its class
 * name and closes itself. The layout, the view and the image are all looked up by resource name at
 * runtime through RHelper.
 */
package cn.mividor.extension.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.mividor.extension.util.RHelper;

public class GySplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this, "layout_splash"));
        ImageView iv = (ImageView) findViewById(RHelper.getIdResIDByName(this,
                "img_gysplash"));
        // The drawable is resolved from the name "splash" each time the activity is created.
        iv.setBackgroundResource(RHelper.getDrawableResIDByName(this, "splash"));
        startMainActivity();
    }

    /**
     * 启动游戏界面
     */
    private void startMainActivity() {
        // 设置启动时间
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    Intent i = new Intent();
                    // The target is given as a fully qualified class name inside this app's own
                    // package, so the class is only resolved when the intent is started.
                    i.setComponent(new ComponentName(getPackageName(),
                            "www.gyyx.cn.fzsdkunitylibrary.MainActivity"));
                    startActivity(i);
                } catch (Exception e) {
                }
                // finish() also runs when the launch throws, so the splash closes either way; the
                // exception is dropped without any log.
                finish();
            }
        }, 2500);
    }
}
