/*
 * Reports a permission request: allGranted is true exactly when the denied list is empty.
 */
package cn.mividor.gyyxsdk.permission.callback;

import java.util.List;

/**
 * 权限申请结果
 */
public interface RequestCallback {

    void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions);
}
