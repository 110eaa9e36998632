/*
 * Fluent entry point for runtime permission requests: init binds the calling activity, permissions
 * stores the list, and request launches InvisibleActivity with it. The callback travels through
 * InvisibleActivity's static field, so only one request can be pending; a second request before
 * the first finishes overwrites the first callback.
 */
package cn.mividor.gyyxsdk.permission;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.mividor.gyyxsdk.permission.callback.RequestCallback;
import cn.mividor.gyyxsdk.permission.request.InvisibleActivity;

/**
 * 运行时权限申请：PermissionX.init(activity).permissions(list).request(callback)
 */
public class PermissionX {

    private final FragmentActivity activity;
    private List<String> permissions = new ArrayList<String>();

    private PermissionX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionX init(FragmentActivity activity) {
        return new PermissionX(activity);
    }

    public PermissionX permissions(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 通过透明的 InvisibleActivity 申请，结果回调 callback
     */
    public void request(RequestCallback callback) {
        // Set before startActivity so the new activity finds it when it reports.
        InvisibleActivity.callback = callback;
        Intent intent = new Intent(activity, InvisibleActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes one; the key "permission"
        // must match what InvisibleActivity reads.
        intent.putStringArrayListExtra("permission", new ArrayList<String>(permissions));
        activity.startActivity(intent);
    }
}
