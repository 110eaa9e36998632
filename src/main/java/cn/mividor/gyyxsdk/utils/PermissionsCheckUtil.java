/*
 * Checks runtime permissions against the context: getDeniedPermissions lists those not granted in
 * input order, and checkPermissions is true only when that list is empty.
 */
package cn.mividor.gyyxsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查
 */
public class PermissionsCheckUtil {

    public static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array gives an empty list, so the result is true.
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Duplicates are kept, so a missing permission passed twice appears twice.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
