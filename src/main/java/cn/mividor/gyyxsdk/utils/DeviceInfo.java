/*
 * Reads device, display, app and network facts for reporting, each through an independent static
 * call with no shared state. Calls tied to the user (MAC address, Android ID, IMEI and operator)
 * are first gated by GyConstants.isAgreeAcceptTerms. Without consent they return a fixed fallback
 * instead of querying the system. Resolutions are reported as long side * short side, so the
 * string does not change with orientation.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.mividor.gyyxsdk.utils.manager.GameParamManager;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;

import java.io.File;

/**
 * 获取客户端设备信息
 */
public class DeviceInfo {

	private DeviceInfo() {
	}

	/**
	 * 描述：获取屏幕的高度
	 */
	public static int getDeviceHeight(Activity aty) {
		return aty.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 描述：获取屏幕的宽度
	 */
	public static int getDeviceWidth(Activity aty) {
		return aty.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddr(Context context) {
		// Without consent the address is never read and an empty string is returned.
		if (!GyConstants.isAgreeAcceptTerms(context)) {
			return "";
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * 获取Android_Id值，并保存
	 */
	public static void initAndroidId(Context context) {
		// Without consent nothing is stored in GameParamManager.
		if (!GyConstants.isAgreeAcceptTerms(context)) {
			return;
		}
		GameParamManager.setAndroidId(Settings.System.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * 设备制造商代码(键为manuCode)
	 */
	public static String getDeviceVendor() {
		return Build.MANUFACTURER;
	}

	/**
	 * 设备品牌标志(键名为brand)
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * 设备型号(键名为deviceModel)
	 */
	public static String getDeviceModel() {
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model)) {
			// Spaces are removed, so Model X 7 becomes ModelX7; a null or empty model ends up as
			// an empty string.
			model = model.replaceAll(" ", "");
		}
		return (model == null) ? "" : model;
	}

	/**
	 * 描述：获取系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取SDK版本号
	 */
	public static String getOsSdkVersion() {
		return Build.VERSION.SDK;
	}

	/**
	 * 获取完整系统固件版本
	 */
	public static String getOsApiLevel() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取API版本号
	 */
	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取基带固件版本
	 */
	public static String getFirmwareVersion() {
		String firmwareVersion;
		// Joins the model, the build fingerprint and the radio version with underscores, for
		// example M_fp_r.
		firmwareVersion = Build.MODEL + "_";
		firmwareVersion += Build.FINGERPRINT + "_";
		firmwareVersion += Build.RADIO;
		return firmwareVersion;
	}

	/**
	 * 获得LeosAPI版本
	 */
	public static String getLeosApiLevel() {
		return Build.DISPLAY;
	}

	/**
	 * 描述：手机来源
	 */
	public static String getSource(Context context) {
		String appName = context.getPackageName();
		String version = "unknown";
		try {
			// If the lookup fails, the version stays unknown, which gives for example
			// android:com.example.app-unknown.
			version = context.getPackageManager().getPackageInfo(appName, 0).versionName;
		} catch (Exception e) {
			LOGGER.info(e);
		}
		return "android:" + appName + "-" + version;
	}

	/**
	 * 获取当前系统的语言
	 */
	public static String getLanguage(Context context) {
		// Underscores become hyphens, so zh_CN is reported as zh-CN.
		return context.getResources().getConfiguration().locale.toString().replace('_', '-');
	}

	/**
	 * 描述：获取手机的IMEI码
	 */
	public static String getImei(Context cxt) {
		// -1 is returned when there is no consent, when the device id is null or empty, and on any
		// exception, such as a missing permission.
		if (!GyConstants.isAgreeAcceptTerms(cxt)) {
			return "-1";
		}
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String deviceId = tm.getDeviceId();
			if (!TextUtils.isEmpty(deviceId)) {
				return deviceId;
			}
		} catch (Exception e) {
			return "-1";
		}
		return "-1";
	}

	/**
	 * 描述：获取分辨率 长边 * 短边
	 */
	public static String getResolution(Activity cxt) {
		int width = cxt.getWindowManager().getDefaultDisplay().getWidth();
		int height = cxt.getWindowManager().getDefaultDisplay().getHeight();
		// Worked example: 1080 wide by 1920 high returns 1920*1080, and 1920 by 1080 in landscape
		// returns the same string.
		if (width > height) {
			return width + "*" + height;
		}
		return height + "*" + width;

	}

	/**
	 * 获取设备的分辨率 长边 * 短边
	 */
	public static String getResolutionByContext(Context cxt) {
		WindowManager windowManager = (WindowManager) cxt
				.getSystemService(Context.WINDOW_SERVICE);
		int Measuredwidth = windowManager.getDefaultDisplay().getWidth();
		int Measuredheight = windowManager.getDefaultDisplay().getHeight();
		if (Measuredwidth > Measuredheight) {
			return Measuredwidth + "*" + Measuredheight;
		}
		// Only this branch logs, which happens when the height is at least the width.
		LogUtil.e("屏幕" + Measuredheight + "*" + Measuredwidth);
		return Measuredheight + "*" + Measuredwidth;
	}

	/**
	 * 描述：当前版本的客户端
	 */
	public static String getAppVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only versionName is read from the package info; a NameNotFoundException leads to an
			// empty string.
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LOGGER.info(e);
		}
		return "";
	}

	/**
	 * 描述：获取内存空间
	 */
	public static double getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Size in GiB, from block size times block count multiplied as long: 4096-byte blocks
		// times 16,777,216 blocks is 2^36 bytes, which is returned as 64.0.
		return (blockSize * totalBlocks) / 1024.0 / 1024.0 / 1024.0;
	}

	/**
	 * 获得当前运营商
	 */
	public static String getOperators(Context context) {
		if (!GyConstants.isAgreeAcceptTerms(context)) {
			return "";
		}
		String ProvidersName = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator returns the MCC plus the MNC. Known codes map to a carrier name, and
			// any other value, including an empty string, leaves the result empty.
			String IMSI = telephonyManager.getSimOperator();
			if (IMSI == null) {
				return ProvidersName;
			}
			if ("46000".equals(IMSI)
					|| "46002".equals(IMSI)
					|| "46007".equals(IMSI)) {
				ProvidersName = "ChinaMobile";
			} else if ("46001".equals(IMSI)) {
				ProvidersName = "ChinaUnicom";
			} else if ("46003".equals(IMSI)) {
				ProvidersName = "ChinaTelecom";
			}

		} catch (Exception e) {
			LOGGER.info(e);
		}
		return ProvidersName;
	}

}
