/*
 * Keeps one device identifier that lasts as long as either of its two stores survives. The
 * constructor tries the app's SharedPreferences first, then a hidden file on external or internal
 * storage. Only when both are empty does it generate a random UUID and write it to both stores.
 * getInstance creates the single shared object on first use with the context passed at that
 * moment. getDevicesId returns the value chosen in the constructor without reading storage again.
 */
package cn.mividor.gyyxsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class DevicesIdUtil {
	/**
	 * Set once in the constructor and never changed after that.
	 */
	private String saveDeviceId;
	private final String DEVICE_ID_TAG = "DEVICE_ID_TAG";
	/**
	 * A path relative to the external storage root, used only when that storage is mounted.
	 */
	private final String SAVE_DEVICE_ID_FILE_PATH = "tencent" + File.separator
			+ "MicroMsg" + File.separator;
	private final String SAVE_DEVICE_ID_FILE_NAME = ".FZCACHE";
	private static DevicesIdUtil devicesIdUtil;

	private DevicesIdUtil(Context context) {
		// 1.首先从保存的sharedPreferences文件中找数据
		saveDeviceId = getDeviceIdForSharedPreferences(context);
		if (!TextUtils.isEmpty(saveDeviceId)) {
			return;
		}
		// 2.从保存的文件中找数据
		saveDeviceId = getDeviceIdForFile(context);
		// An id found only in the file is not written back to SharedPreferences, and an id found
		// only in preferences is not copied to the file.
		if (!TextUtils.isEmpty(saveDeviceId)) {
			return;
		}
		// 3.如果上面都没有保存，则重新生成
		saveDeviceId = UUID.randomUUID().toString();
		// Both writes happen only on this path, so the two stores hold the same id from then on
		// unless one of them is cleared.
		saveDeviceIdForSharedPreferences(context, saveDeviceId);
		saveDeviceIdForFile(context, saveDeviceId);
	}

	public static DevicesIdUtil getInstance(Context context) {
		// There is no locking here; the first caller's context builds the instance, and contexts
		// passed later are ignored.
		if (devicesIdUtil == null) {
			devicesIdUtil = new DevicesIdUtil(context);
		}
		return devicesIdUtil;
	}

	public String getDevicesId() {
		return saveDeviceId;
	}

	private String getDeviceIdForFile(Context context) {
		File saveFile = getSavePath(context);
		if (saveFile == null) {
			return "";
		}
		saveFile = new File(saveFile, SAVE_DEVICE_ID_FILE_NAME);
		if (!saveFile.exists()) {
			return "";
		}
		FileInputStream fis = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuilder deviceId = new StringBuilder();
		try {
			fis = new FileInputStream(saveFile);
			inputStreamReader = new InputStreamReader(fis, "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			int a;
			// Reads one char at a time to the end of the stream, so the whole file content,
			// including any trailing newline, becomes the id.
			while ((a = reader.read()) > -1) {
				deviceId.append((char) a);
			}
			return deviceId.toString();
		} catch (IOException e) {
			LogUtil.e("save device fail");
			// An empty result makes the constructor fall through to the next source or to a new
			// UUID.
			return "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LOGGER.info(e);
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					LOGGER.info(e);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOGGER.info(e);
				}
			}
		}
	}

	private void saveDeviceIdForFile(Context context, String deviceId) {
		File saveFile = getSavePath(context);
		if (saveFile == null) {
			return;
		}
		saveFile = new File(saveFile, SAVE_DEVICE_ID_FILE_NAME);
		FileOutputStream fos = null;
		OutputStreamWriter outputStreamWriter = null;
		try {
			// Overwrites any existing content of the file.
			fos = new FileOutputStream(saveFile);
			outputStreamWriter = new OutputStreamWriter(fos, "UTF-8");
			outputStreamWriter.write(deviceId);
			outputStreamWriter.flush();
		} catch (IOException e) {
			LogUtil.e("save device fail");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LOGGER.info(e);
				}
			}
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					LOGGER.info(e);
				}
			}
		}
	}

	private String getDeviceIdForSharedPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				DEVICE_ID_TAG, Context.MODE_PRIVATE);
		return preferences.getString(DEVICE_ID_TAG, "");
	}

	private void saveDeviceIdForSharedPreferences(Context context,
			String deviceId) {
		SharedPreferences preferences = context.getSharedPreferences(
				DEVICE_ID_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DEVICE_ID_TAG, deviceId);
		// apply() writes asynchronously, so this returns before the preference reaches disk.
		editor.apply();
	}

	/**
	 * 返回指定目录
	 */
	private File getSavePath(Context context) {
		File file;
		// When external storage is not mounted, a directory named like the file is made in the
		// internal files directory, and the file sits inside it under the same name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					SAVE_DEVICE_ID_FILE_PATH);
		} else {
			file = new File(context.getFilesDir(), SAVE_DEVICE_ID_FILE_NAME);
		}
		// Returns null only when the directory is missing and cannot be created; callers then skip
		// file storage.
		if (!file.exists() && !file.mkdirs()) {
			return null;
		}
		return file;
	}
}
