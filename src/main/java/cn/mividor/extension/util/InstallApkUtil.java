/*
 * Starts the system package installer for an APK file on disk, passing it a content URI instead of
 * a file path; a missing file only logs an error.
 */
package cn.mividor.extension.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallApkUtil {
    public static void installApk(Context context, String apkPath, String versionName) {
        // versionName is the file name inside the apkPath directory, not a version check.
        File file = new File(apkPath, versionName);
        if (!file.exists()) {
            LogUtil.e("EXAMPLE_SDK", "安装的apk不存在，return");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the file through the app's InstallApkProvider.
        Uri data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        // NEW_TASK allows starting from a non-Activity context; the read grant lets the installer
        // open the URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
