/*
 * Builds error Bundles with code and err_message entries for listener callbacks, and supplies a
 * fallback message when none is given.
 */
package cn.mividor.extension.util;

import android.os.Bundle;
import android.text.TextUtils;

public class ListenerInfoUtil {

	public static Bundle getErrorBundle(String errMessage) {
		Bundle bundle = new Bundle();
		bundle.putString("code", "0");
		if (TextUtils.isEmpty(errMessage)) {
			bundle.putString("err_message", "未知错误！");
		} else {
			bundle.putString("err_message", errMessage);
		}
		return bundle;
	}

	public static Bundle getErrorBundle(String code, String errMessage) {
		Bundle bundle = new Bundle();
		// TextUtils.isEmpty treats both null and empty as empty, so either one gives code 0, the
		// code the one-argument form always uses.
		if(TextUtils.isEmpty(code)){
			bundle.putString("code", "0");
		}else{
			bundle.putString("code", code);
		}
		if (TextUtils.isEmpty(errMessage)) {
			bundle.putString("err_message", "未知错误！");
		} else {
			bundle.putString("err_message", errMessage);
		}
		return bundle;
	}
}
