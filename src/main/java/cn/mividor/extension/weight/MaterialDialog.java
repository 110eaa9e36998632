/*
 * Builds a non-cancelable dialog from the dialog_material_dialog layout and keeps its title,
 * message and two buttons. Both buttons start hidden; each button setter sets text and listener
 * and makes that button visible, so only configured buttons appear when show is called. Views are
 * found by name through RHelper, so the layout must contain the ids title, message, btn_p and
 * btn_n.
 */
package cn.mividor.extension.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.extension.util.RHelper;

/**
 * 更新提示框：标题、内容、确定与取消按钮
 */
public class MaterialDialog {

    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button negativeButton;

    public MaterialDialog(Context context) {
        dialog = new Dialog(context, RHelper.getStyleResIDByName(context, "gydialog"));
        dialog.setContentView(RHelper.getLayoutResIDByName(context, "dialog_material_dialog"));
        // The back key cannot close it, so a button listener has to call dismiss.
        dialog.setCancelable(false);
        title = (TextView) dialog.findViewById(RHelper.getIdResIDByName(context, "title"));
        message = (TextView) dialog.findViewById(RHelper.getIdResIDByName(context, "message"));
        positiveButton = (Button) dialog.findViewById(RHelper.getIdResIDByName(context, "btn_p"));
        negativeButton = (Button) dialog.findViewById(RHelper.getIdResIDByName(context, "btn_n"));
        // Hidden until configured, so a button without a setter call never shows.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The listener replaces any earlier one and does not dismiss the dialog on its own.
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
