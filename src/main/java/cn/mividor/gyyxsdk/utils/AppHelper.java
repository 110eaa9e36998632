/*
 * Static helpers for the SDK: a shell chmod, progress and alert dialogs, network and SMS
 * permission checks, Wi-Fi info, and logging under one tag. The methods are independent of each
 * other. The only shared state is the tag and the `isDebug` flag, and that flag gates debug
 * logging alone. The network check uses the logging helpers to report its result.
 */
package cn.mividor.gyyxsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

/**
 * 应用程序辅助类
 */
public class AppHelper {

    private static final String TAG = "GYYX_SDK";
    /**
     * Gates only `logD`; warnings and errors are logged whatever its value.
     */
    private static boolean isDebug = true;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppHelper() {
    }

    /**
     * 设置权限
     *
     * @param mode 权限类型
     * @param file 作用文件
     */
    public static void chmod(String mode, String file) {
        try {
            // `Runtime.exec(String)` splits this string on whitespace, so a mode or path
            // containing spaces becomes extra arguments. The call returns without waiting for the
            // process and never reads its exit code; only a failure to start it is logged.
            String command = "chmod " + mode + " " + file;
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.i(TAG, e.toString(), e);
        }
    }

    public static void closeProgress(ProgressDialog progress) {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return {@code TRUE} if 网络可用, {@code FALSE} otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without the INTERNET permission the method shows a toast and returns false before
        // looking at connectivity.
        int hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(
                    context,
                    RHelper.getIdResIDByName(context, "gy_hint_no_network_permission"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            logW("Cannot get connectivity manager");
            return false;
        }
        // Returns true at the first connected network; a null array or no connected entry gives
        // false.
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].isConnected()) {
                    logD("Network Available");
                    return true;
                }
            }
        }
        logD("Network not Avaliable");
        return false;
    }

    /**
     * 判断是否能获取{@code android.Manifest.permission.SEND_SMS}权限
     *
     * @param context 上下文
     * @return {@code TRUE} if 权限可获取, {@code FALSE} otherwise
     */
    public static boolean isSendSMSAvailable(Context context) {
        // Checks only that the permission is granted, not whether the device can send SMS.
        int hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 打印调试信息
     *
     * @param text 调试信息
     */
    public static void logD(String text) {
        if (isDebug) {
            Log.d(TAG, text);
        }
    }

    /**
     * 打印警告信息
     *
     * @param text 警告信息
     */
    public static void logW(String text) {
        Log.w(TAG, text);
    }

    /**
     * 打印错误信息
     *
     * @param text 错误信息
     */
    public static void logE(String text, Exception ex) {
        Log.e(TAG, text, ex);
        // The same exception is logged twice: once with the message at error level, then again
        // through `wtf`.
        Log.wtf(TAG, ex);
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The dialog has no buttons, so it closes by touching outside it or by the back key.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public static void showDialog(Activity context, String title, String message, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener makes OK simply dismiss the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.setIndeterminate(indeterminate);
        // The user cannot cancel it, so the caller must keep the returned dialog and pass it to
        // `closeProgress`.
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wfi = wm.getConnectionInfo();
        // When no connection info is available, Wi-Fi is switched on, read again, then switched
        // off. The result can still be null, and Wi-Fi ends disabled whatever its earlier state.
        if (wfi == null) {
            wm.setWifiEnabled(true);
            wfi = wm.getConnectionInfo();
            wm.setWifiEnabled(false);
        }
        return wfi;
    }
}
