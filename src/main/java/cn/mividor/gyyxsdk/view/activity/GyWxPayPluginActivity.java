/*
 * Hands a payment off to a separately installed plugin app and reports the outcome to the recharge
 * listener from ListenerManager. On start it checks whether the plugin package is installed. If it
 * is, it launches the plugin's entry activity with the weChatPayEntity parcelable and waits for
 * the result; if not, it shows an install prompt. Accepting copies the bundled APK from assets
 * into the app's files directory and opens the system installer. When the installer returns, the
 * install check runs again; declining finishes the screen and reports a cancel.
 */
package cn.mividor.gyyxsdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.mividor.gyyxsdk.GyyxError;
import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.RHelper;
import cn.mividor.gyyxsdk.utils.manager.ListenerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GyWxPayPluginActivity extends Activity {

    private static final String WECHAT_PAY_PLUGIN_PACKAGE_NAME = "cn.wyx.sw";
    private static final String WECHAT_PAY_PLUGIN_WECHAT_CLASS_NAME = "cn.wyx.sw.wxapi.WXPayEntryActivity";
    /**
     * Used both as the asset name and as the name of the copy under getFilesDir.
     */
    private static final String WECHAT_PAY_PLUGIN_APK_NAME = "wechat_pay_plugin.apk";

    private RelativeLayout tipsLayout;

    /**
     * installRequest routes back to initPay, and payRequest routes to the recharge listener in
     * onActivityResult.
     */
    private final int installRequest = 100, payRequest = 1008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this, "flypig_activity_proxy_wechat_pay"));

        tipsLayout = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_install_tips"));
        Button btnInstall = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_install"));
        Button btnNotInstall = (Button) findViewById(RHelper.getIdResIDByName(this, "btn_not_install"));

        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApkForAssets();
            }
        });

        btnNotInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GyWxPayPluginActivity.this.finish();
                ListenerManager.getWxRechargeListener().onCancel();
            }
        });

        // The prompt starts hidden, and initPay shows it only when the plugin package is missing.
        tipsLayout.setVisibility(View.GONE);

        initPay();
    }

    private void initPay() {
        if (isWeChatPluginInstall()) {
            tipsLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClassName(WECHAT_PAY_PLUGIN_PACKAGE_NAME, WECHAT_PAY_PLUGIN_WECHAT_CLASS_NAME);
            // The cast selects the putExtra(String, Parcelable) overload, so the entity is passed
            // through as it arrived, or as null if the extra is absent.
            intent.putExtra("weChatPayEntity", (Parcelable) getIntent().getParcelableExtra("weChatPayEntity"));
            startActivityForResult(intent, payRequest);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the installer returns, the package is checked again: if it is now installed,
        // payment starts; otherwise the prompt stays visible.
        if (requestCode == installRequest) {
            initPay();
        } else if (requestCode == payRequest) {
            // This screen finishes before the listener is notified, in all three branches.
            GyWxPayPluginActivity.this.finish();
            // Only 10000 counts as success and only -2 as a cancel; any other code, for example
            // RESULT_OK (-1) or RESULT_CANCELED (0), is reported through onError.
            if (resultCode == 10000) {
                Bundle bundle = new Bundle();
                bundle.putString("WxLoginCode", "0");
                ListenerManager.getWxRechargeListener().onComplete(bundle);
            } else if (resultCode == -2) {
                ListenerManager.getWxRechargeListener().onCancel();
            } else {
                ListenerManager.getWxRechargeListener().onError(new GyyxError("发生异常请重新发起支付"));
            }
        }
    }

    private void installApkForAssets() {
        File apk = copyAssetsApkToFiles();
        // If copying failed, nothing happens and the install prompt stays on screen.
        if (apk == null) {
            return;
        } else {
            install(apk);
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            new ProcessBuilder("chmod", "644", apk.getPath()).start();
        } catch (Exception e) {
            LOGGER.info(e);
        }

        Log.i("----->", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apk);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }

        startActivityForResult(intent, installRequest);
    }

    private File copyAssetsApkToFiles() {
        File apk = new File(getFilesDir(), WECHAT_PAY_PLUGIN_APK_NAME);
        AssetManager am = getApplicationContext().getAssets();
        try {
            apk.deleteOnExit();
            InputStream is = am.open(WECHAT_PAY_PLUGIN_APK_NAME);
            // The asset is copied in 1 KB chunks until read returns -1, overwriting any earlier
            // copy.
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = new FileOutputStream(apk);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException while opening, reading or writing makes the caller skip the install.
            return null;
        }
        return apk;
    }

    private boolean isWeChatPluginInstall() {
        PackageManager pm = getApplication().getPackageManager();
        try {
            // The GET_GIDS flag only adds detail to the result; what matters is whether the lookup
            // throws NameNotFoundException, which means the package is not installed.
            return pm.getPackageInfo(WECHAT_PAY_PLUGIN_PACKAGE_NAME, PackageManager.GET_GIDS) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
