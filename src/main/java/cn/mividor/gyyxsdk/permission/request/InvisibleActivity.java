/*
 * Checks the permissions listed in its launching Intent, asks the system only for those not yet
 * granted, and reports granted and denied lists to the static callback before finishing. When
 * every listed permission is already granted it reports at once with no system prompt. report
 * clears the callback before calling it, so each callback fires at most once.
 */
package cn.mividor.gyyxsdk.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.mividor.gyyxsdk.permission.callback.RequestCallback;

/**
 * 无界面的 Activity：申请 Intent 中 "permission" 列出的权限，把结果交给 callback 后关闭
 */
public class InvisibleActivity extends Activity {

    private static final int REQUEST_CODE = 1001;

    /** 下一次申请结果的接收者，可为空 */
    public static RequestCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permission");
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Only missing permissions go to the prompt; granted ones are left out.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            // A null list reports two empty lists, so allGranted is true.
            report(permissions == null ? new ArrayList<String>() : permissions, new ArrayList<String>());
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        ArrayList<String> asked = getIntent().getStringArrayListExtra("permission");
        // Rechecks every listed permission, not only the prompted ones; e.g. asking for A and B
        // with A already granted and B refused gives granted [A], denied [B].
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        report(granted, denied);
    }

    private void report(List<String> granted, List<String> denied) {
        RequestCallback result = callback;
        // Cleared before the call so the same callback cannot fire again on a later launch.
        callback = null;
        if (result != null) {
            result.onResult(denied.isEmpty(), granted, denied);
        }
        // Finishes even without a callback so the invisible activity does not stay on top.
        finish();
    }
}
