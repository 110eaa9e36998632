/*
 * Full-screen dialog that shows update download progress and then swaps to an install button. The
 * constructor resolves the style, layout and child views by name through RHelper, so the setters
 * work only on a constructed dialog. The bar's max is the total and its progress the amount done.
 * showInstallView replaces the bar with the button.
 */
package cn.mividor.extension.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.extension.util.RHelper;

public class MyUpdateDialog extends Dialog{

	private ProgressBar mUpdateGamePB;
	private TextView tv_update_pb;
	Button btn_install_apk;

	/**
	 * The style is the resource named gyupdatedialog, and the window is stretched to fill its
	 * parent in both directions.
	 */
	public MyUpdateDialog(Context context, int theme) {
		super(context, RHelper.getStyleResIDByName(context,"gyupdatedialog"));
		setContentView(RHelper.getLayoutResIDByName(context,"layout_update_game"));
		getWindow().setLayout(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		mUpdateGamePB=(ProgressBar)findViewById(RHelper.getIdResIDByName(context,"pb_updategamepb"));
		tv_update_pb = (TextView)findViewById(RHelper.getIdResIDByName(context,"tv_updategame_progress"));
		btn_install_apk = (Button)findViewById(RHelper.getIdResIDByName(context,"btn_install_apk"));
	}
	public void setUpdateTvPb(String str) {
		tv_update_pb.setText(str);
	}
	/**
	 * Sets the bar's max, which the values passed to setUpdateGamePB are measured against; for
	 * example, max 200 with progress 50 shows the bar a quarter full.
	 */
	public void setUpdateSumProgress(int progress){
		mUpdateGamePB.setMax(progress);
	}
	public int  getUpdateSumProgress(){
	return	mUpdateGamePB.getMax();
	}
	public void setUpdateGamePB(int Progress){
		mUpdateGamePB.setProgress(Progress);
	}
	public int  getUpdateGamePB(){
		return mUpdateGamePB.getProgress();
	}
	/**
	 * GONE takes the bar out of the layout so it no longer uses space, then the button is shown
	 * and given the caller's click handler.
	 */
	public void showInstallView(android.view.View.OnClickListener onClickListener) {
		btn_install_apk.setVisibility(View.VISIBLE);
		mUpdateGamePB.setVisibility(View.GONE);
		btn_install_apk.setOnClickListener(onClickListener);
	}
}
