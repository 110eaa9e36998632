/*
 * Runs account SDK UI work on the UI thread of the activity passed as context: toasts, a shared
 * wait dialog, notification dialogs and an exit confirmation. Two static fields hold dialog state:
 * waitDialog is reused while showing and cleared by hideDialog, and notificationDialog remembers
 * the latest notification so the next one or hideNotificationDialog can dismiss it. Each method
 * that goes through runRunable casts its context to Activity.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.gyyxsdk.GyyxListener;
import cn.mividor.gyyxsdk.view.LogingView;
import cn.mividor.gyyxsdk.view.activity.GyNotificationDialogActivity;

/**
 * 在 UI 线程执行：提示、等待框、通知框与退出框
 */
public class UIThreadUtil {

    private static Dialog waitDialog;
    private static Dialog notificationDialog;

    /**
     * The context must be an Activity or the cast throws; runOnUiThread runs the task at once on
     * the UI thread and posts it otherwise.
     */
    public static void runRunable(Context context, Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    public static void showToast(final Context context, final String msg) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 在 UI 线程调用时返回显示中的等待框
     */
    public static Dialog showWaitDialog(final Context context) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                // A visible dialog is kept as is, so repeated calls show one dialog.
                if (waitDialog != null && waitDialog.isShowing()) {
                    return;
                }
                waitDialog = new Dialog(context, RHelper.getStyleResIDByName(context, "draw_dialog"));
                waitDialog.setContentView(new LogingView(context, null));
                waitDialog.setCancelable(false);
                waitDialog.show();
            }
        });
        // On the UI thread the task above has already run, so the field holds the visible dialog
        // here.
        return waitDialog;
    }

    public static void hideDialog(Context context) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
        });
    }

    /**
     * 通知页，只有一个确定按钮
     */
    public static void showNotificationDialog(final Context context, final String message) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, GyNotificationDialogActivity.class);
                // The message travels to the activity as the extra named message.
                intent.putExtra("message", message);
                // Started from an Activity context, so no new-task flag is needed.
                context.startActivity(intent);
            }
        });
    }

    /**
     * 通知框：closeGame 为 true 时确定按钮结束游戏，showCancel 显示取消按钮
     */
    public static void showNotificationDialog(final Context context, final String message, final String buttonName,
                                              final boolean closeGame, final boolean showCancel) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                // Only the newest notification stays on screen; the field is overwritten below,
                // not cleared here.
                if (notificationDialog != null) {
                    notificationDialog.dismiss();
                }
                final Dialog dialog = new Dialog(context, RHelper.getStyleResIDByName(context, "draw_dialog"));
                dialog.setCancelable(false);
                // The content view is set first so the findViewById lookups below find the
                // layout's views; the message is then parsed as HTML, so tags such as <br> become
                // formatting.
                dialog.setContentView(RHelper.getLayoutResIDByName(context, "flypig_dialog_notification"));
                ((TextView) dialog.findViewById(RHelper.getIdResIDByName(context, "notification_content")))
                        .setText(Html.fromHtml(message));
                Button ok = (Button) dialog.findViewById(RHelper.getIdResIDByName(context, "notification_ok"));
                ok.setText(buttonName);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Finishing alone leaves the process running, so the process is also
                        // killed to end the game outright.
                        if (closeGame) {
                            ((Activity) context).finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
                Button cancel = (Button) dialog.findViewById(RHelper.getIdResIDByName(context, "notification_cancel"));
                // GONE removes the cancel button from the layout rather than leaving an empty gap.
                cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
                // Cancel only closes the dialog, even when closeGame is true.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Recorded so hideNotificationDialog or the next notification can dismiss it.
                notificationDialog = dialog;
                dialog.show();
            }
        });
    }

    public static void hideNotificationDialog() {
        // Clearing the field makes a second call a no-op.
        if (notificationDialog != null) {
            notificationDialog.dismiss();
            notificationDialog = null;
        }
    }

    /**
     * 退出确认框：确定回调 onComplete，取消回调 onCancel
     */
    public static void showExitDialog(final Context context, final GyyxListener listener) {
        runRunable(context, new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so back cannot close it and the player must press one of the two
                // buttons; AlertDialog buttons also dismiss the dialog after their listener runs.
                new AlertDialog.Builder(context)
                        .setMessage("确定要退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // onComplete receives null values, so the listener must not read
                                // the Bundle.
                                listener.onComplete(null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
