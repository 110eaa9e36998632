/*
 * Reads one meta-data value from the running app's manifest as a string, returning null when the
 * value is absent or the package lookup fails.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class Util {

    /**
     * 清单 application 下的 meta-data，没有时返回 null
     */
    public static String getMainfestApplicationMetaData(Application application, String key) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Both checks are needed: metaData is null when the application declares no meta-data
            // at all, and without them String.valueOf would turn a missing value into the text
            // "null".
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.info(e);
            return null;
        }
    }
}
