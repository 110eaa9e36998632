/*
 * Posts toast and wait-dialog work onto the activity's UI thread. One static waitDialog is shared
 * by all callers: showWaitDialog creates it only when none is showing and hideDialog dismisses and
 * clears it, so repeated shows never stack dialogs and the next show builds a fresh one.
 */
package cn.mividor.extension.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import cn.mividor.extension.weight.LogingView;

/**
 * 在 UI 线程执行：提示、等待框
 */
public class UIThreadUtil {

    private static Dialog waitDialog;

    /**
     * The context must be an Activity or the cast throws; runOnUiThread runs the task at once when
     * already on the UI thread and posts it otherwise.
     */
    public static void runRunable(Context context, Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    public static void showToast(final Activity activity, final String msg) {
        runRunable(activity, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showWaitDialog(final Activity activity) {
        runRunable(activity, new Runnable() {
            @Override
            public void run() {
                // A second show while one is visible does nothing, so two calls give one dialog.
                if (waitDialog != null && waitDialog.isShowing()) {
                    return;
                }
                waitDialog = new Dialog(activity, RHelper.getStyleResIDByName(activity, "adapter_dialog_white"));
                waitDialog.setContentView(new LogingView(activity, null));
                // Not cancelable, so the back key cannot close it; only hideDialog does.
                waitDialog.setCancelable(false);
                waitDialog.show();
            }
        });
    }

    public static void hideDialog(Activity activity) {
        runRunable(activity, new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                    // Clearing the field lets the next show build a new dialog for whichever
                    // activity is passed then.
                    waitDialog = null;
                }
            }
        });
    }
}
