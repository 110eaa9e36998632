/*
 * Hides the soft keyboard for an Activity's window, and logs and swallows any failure.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class CommonMethod {
	/**
	 * 描述：关闭软键盘
	 */
	public static void hideKeyboard(Context context) {
		try {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmanger.isActive()) {
				// The context is cast to Activity, so any other kind of context throws
				// ClassCastException, which the catch logs.
				inputmanger.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}
}
