/*
 * Forwards device identifier lookups to the account SDK's DeviceInfo and reads this app's version
 * code from the package manager.
 */
package cn.mividor.extension.util.crasheporter;

import android.content.Context;

/**
 * 设备信息：设备标识取自账号SDK的 DeviceInfo，这里补充应用版本号
 */
public class DeviceInfo {

    public static String getMacAddr(Context context) {
        return cn.mividor.gyyxsdk.utils.DeviceInfo.getMacAddr(context);
    }

    public static String getImei(Context context) {
        return cn.mividor.gyyxsdk.utils.DeviceInfo.getImei(context);
    }

    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            // Any lookup failure returns "0" instead of throwing.
            return "0";
        }
    }
}
