/*
 * Fetches a signed picture-verification image over HTTP on a background thread and hands the
 * bitmap and a cookie value back through a listener; it also saves bitmaps to the system gallery
 * and captures the current window below the status bar. onLoadImage builds a Handler on the
 * calling thread and starts a worker that runs netLoadImage. netLoadImage writes the static cookie
 * field before posting the decoded bitmap, so the listener reads the cookie set by the same
 * request. The gallery and screen-capture methods stand alone and share no state with the loader.
 */
package cn.mividor.gyyxsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import cn.mividor.gyyxsdk.utils.manager.GameParamManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 定义加载图片的工具类
 */

public class BitmapLoadUtil {
	/**
	 * Both timeouts are in milliseconds, 30 seconds each, and are applied to every image request.
	 */
	private static int connectTimeout = 30 * 1000;// 请求连接延时
	private static int readTimeout = 30 * 1000;// 读取超时
	/**
	 * Written by the worker thread and read by the handler callback; it holds the last value
	 * parsed from a response and keeps its old value if parsing fails.
	 */
	private static String cookie;// 获取图片的cookie

	public interface OnLoadImageListener {
		void onLoadImage(Bitmap bitmap, String cookie);
	}

	/**
	 * 异步加载网络图片
	 */
	public static void onLoadImage(final OnLoadImageListener onLoadImageListener) {
		// A Handler made with no Looper argument binds to the calling thread's Looper, so this
		// must be called on a thread that has one, such as the main thread; the listener then runs
		// on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				// 回调修改UI
				onLoadImageListener.onLoadImage(bitmap, cookie);
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// If the request or the parsing fails, no message is posted, so the listener is
				// never called for that attempt.
				try {
					netLoadImage(handler);
				} catch (Exception e) {
					Log.i("GYYX_SDK", e.toString());
				}
			}
		}).start();
	}

	/*
	 * 加载网络图片
	 */
	private static void netLoadImage(Handler handler) {
		try {
			HashMap<String, String> map = new HashMap<>();
			map.put("appId", GameParamManager.getAppId());
			// The timestamp is in whole seconds.
			map.put("timestamp",
					String.valueOf(System.currentTimeMillis() / 1000));
			// The signature covers only the endpoint path plus the query built from appId and
			// timestamp, because sign and sign_type are added after it is computed.
			map.put("sign", MD5.sign(
					UrlEnum.SDK_GET_PICTURE_VERIFY.getUri() + "?" + UrlHelper.signString(map),
					GameParamManager.getAppKey(),
					"UTF-8"));
			map.put("sign_type", "MD5");
			URL url = new URL(UrlEnum.SDK_GET_PICTURE_VERIFY.getUrl() + "?" + UrlHelper.encodeQueryString(map));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.connect();
			InputStream is = conn.getInputStream();
			// 保存当前cookie的值：跳过"FLYPIG_CHECKCODE="，截取到Expires之前
			List<String> result = conn.getHeaderFields().get("Set-Cookie");
			String cookieHeader = result.toString();
			// Worked example: for a header list printed as [FLYPIG_CHECKCODE=abc; Expires=...],
			// the name starts at 1, and adding 17 skips the name and its '=' to reach index 18;
			// Expires starts at 23, and subtracting 2 drops the '; ', so substring(18, 21) gives
			// abc.
			cookie = cookieHeader.substring(
					cookieHeader.indexOf("FLYPIG_CHECKCODE") + 17,
					cookieHeader.indexOf("Expires") - 2);
			Log.i("GYYX_SDK", "获取图片验证码的cookie值" + cookie);
			// 转换成Bitmap
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			Message msg = new Message();
			msg.obj = bitmap;
			// The message is posted only after the cookie field is set, so the callback sees the
			// matching cookie.
			handler.sendMessage(msg);
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}

	/**
	 * 保存图片到手机SD相册
	 */
	public static boolean saveImgToPhotoAlbum(Context context, Bitmap bmp) {
		boolean isSaveSuccess;
		// mkdir creates only the last directory level under the external storage root.
		File appDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()+"/gyyx/");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = "gyyx_" + System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			String Uriurl = file.getAbsolutePath();
			// The gallery entry is made from the file's path, and the local file is deleted right
			// after.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					Uriurl, fileName, null);
			isSaveSuccess = true;
			// 将图片删除，防止存过多图片
			file.delete();
		} catch (FileNotFoundException e) {
			LOGGER.info(e);
			isSaveSuccess = false;
		} catch (IOException e) {
			LOGGER.info(e);
			isSaveSuccess = false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				LOGGER.info(e);
			}
		}
		// 最后将文件的路径广播出去，供相册及时更新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
		return isSaveSuccess;

	}

	/**
	 * 获取当前手机屏幕的图片资源
	 */
	public static Bitmap getCurrentScreen(Activity mActivity) {
		View dView = mActivity.getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		// The decor view's drawing cache covers the whole window, including the status bar at the
		// top.
		Bitmap bitmap = dView.getDrawingCache();
		Rect rect = new Rect();
		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = rect.top;
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int height = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();

		// 不包括状态栏
		Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
				width, height - statusBarHeight);
		dView.destroyDrawingCache();
		return finalBitmap;
	}

}
