/*
 * Static helpers for an SDK. They read device details (SIM operator, screen size, total memory,
 * model, signing certificates), build sorted or URL-encoded parameter strings, make MD5
 * signatures, and send two kinds of HTTP request that return a RestResult. Both request helpers
 * use the shared connect and read timeouts and read responses through convertStreamToString, which
 * also closes the stream. getResolution stores the screen size in the public static fields as a
 * side effect. showToast depends on a private flag and needs an Activity context. Many helpers
 * catch their own exceptions and return an empty string, zero or a default value instead of
 * throwing.
 */
package cn.mividor.extension.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {


	public static final String UC_I = "YOUR_UC_APP_ID";
	public static final String GY_I = "YOUR_GY_APP_ID";
	public static final String FZ_I = "YOUR_FZ_APP_ID";

	/**
	 * Both hold -1 until getResolution runs. After that, WIDTH is the shorter side and HEIGHT the
	 * longer, whatever the orientation.
	 */
	public static int SCREEN_WIDTH = -1;
	public static int SCREEN_HEIGHT = -1;

	public static String SIGN_TYPE = "MD5";

	/**
	 * When true, VersionUtil.showDeBugMsg shows its messages as toasts.
	 */
	public static boolean isDebug = false;

	/*true:安卓O版本*/
	private static boolean isAndroidOVersion;

	public static boolean isUploadGameCallSdkFlag;

	/**获取运营商
	 */
	public static String getOperators(Context context){
		// Stays empty when the SIM operator code matches none of the listed codes or the lookup
		// throws.
		String operator = "";
		try{
			String IMSI = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			if (null != IMSI) {
				if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
					operator = "ChinaMobile";
				} else if (IMSI.equals("46001")) {
					operator = "ChinaUnicom";
				} else if (IMSI.equals("46003")) {
					operator = "ChinaTelecom";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}

	/**
	 * Swaps the sides so the larger one comes first, so a 1920x1080 and a 1080x1920 display both
	 * give "1920*1080".
	 */
	public static String getResolution(Context activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;

		if (SCREEN_WIDTH > SCREEN_HEIGHT) {
			int tem = SCREEN_HEIGHT;
			SCREEN_HEIGHT = SCREEN_WIDTH;
			SCREEN_WIDTH = tem;
		}

		return SCREEN_HEIGHT + "*" + SCREEN_WIDTH;
	}

	public static String getTotalMemory(Context context) {
		long totalMemorySize = 0;
		try {
			// Reaches Process.readProcLines by reflection. If it is missing or fails,
			// totalMemorySize stays 0 and the method formats zero instead of throwing.
			Class<?> process = Class.forName("android.os.Process");
			Method readproclines = process
					.getMethod("readProcLines", new Class[] { String.class,
							String[].class, long[].class });
			Object arglist[] = new Object[3];
			final String[] mMemInfoFields = new String[] { "MemTotal:", // 0
					"MemFree:", // 1
					"Buffers:", // 2
					"Cached:" // 3
			};
			long[] mMemInfoSizes = new long[mMemInfoFields.length];
			mMemInfoSizes[0] = 30;
			mMemInfoSizes[1] = -30;
			arglist[0] = new String("/proc/meminfo");
			arglist[1] = mMemInfoFields;
			arglist[2] = mMemInfoSizes;

			if (null != readproclines) {
				readproclines.invoke(null, arglist);
				// The MemTotal entry is in kilobytes, so multiplying by 1024 gives bytes for
				// Formatter; for example, 2048000 kB becomes 2097152000 bytes.
				totalMemorySize = mMemInfoSizes[0] * 1024;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return Formatter.formatFileSize(context, totalMemorySize);
	}

	/**
	 * 对数据进行签名，返回MD5十六进制字符串
	 * 
	 * @param postData
	 *            描述 ：要签名的数据
	 * @param appKey
	 *            描述 ：拼接在数据之后的密钥
	 * @param encode
	 *            编码集
	 * @return
	 */
	public static String sign(String postData, String appKey,
			String encode) {
		// The key is appended directly after the data with no separator, so whoever checks the
		// signature must concatenate the same way.
		String sign = postData + appKey;
		Log.i("----->", "sign is " + postData);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The encode argument chooses the charset; an unknown charset name ends in the
			// empty-string return below.
			byte[] bytes = md.digest(sign.getBytes(encode));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			int tmpInt = 0;
			for (byte b : bytes) {
				tmpInt = b & 0xff;
				// Pads single-digit bytes so each byte gives two characters, for example 0x0a
				// becomes "0a", which keeps the lowercase result at 32 characters.
				if (tmpInt < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(tmpInt));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Builds key=value pairs sorted by key and joined with &, skipping null or blank values; for
	 * example, {b=2, a=1, c=" "} gives "a=1&b=2".
	 */
	public static String signString(Map<String, String> param) {
		List<String> keys = new ArrayList<String>(param.keySet());
		Collections.sort(keys); // Natural sorting of Keys
		String request = "";
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = param.get(key);
			if(!isEmpty(value)){
				if (i == keys.size() - 1) {
					request = request + key + "=" + value;
				} else {
					request = request + key + "=" + value + "&";
				}

			}
		}
		// This strip is needed when the last key is skipped, because the pair before it already
		// ended with &, as with c in the example above.
		if (request.length() > 0 && request.endsWith("&")) {
			request = request.substring(0, request.length() - 1);
		}
		return request;
	}
	/**
	 * 获取设备型号
	 * */
	public static String getDeviceModel(Context context){
		String model = Build.MODEL;
		// Spaces are stripped, so "AB 12" becomes "AB12"; a null model becomes the empty string.
		if (!TextUtils.isEmpty(model)){
			model = model.replaceAll(" ", "");
		}
		
		if (TextUtils.isEmpty(model)){
			model = "";
		}
		
		return model;
	}
	
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		if (str == null || str.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static String convertStreamToString(InputStream is) {
		if (is == null){
			return null;
		}
		// Uses the platform default charset, and readLine drops line breaks, so "a\nb" comes back
		// as "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here even after a read error, and whatever was read so far
				// is returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String encodeQueryString(Map<String, String> queryString) {
		// Unlike signString, keys keep the map's iteration order and are not sorted. Null values
		// become empty, and values are URL-encoded as UTF-8, so {q="a b"} gives "q=a+b".
		List<String> keys = new ArrayList<String>(queryString.keySet());
		String request = "";
		try {
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String value = queryString.get(key);
				if (i == keys.size() - 1) {
					if(null == value){
						value = "";
					}
					request = request + key + "="+ URLEncoder.encode(value, "UTF-8");
				} else {
					if(null == value){
						value = "";
					}
					request = request + key + "="+ URLEncoder.encode(value, "UTF-8") + "&";
				}
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("Utils encodeQueryString catch:"+e);
		}
		return request;
	}

	public static RestResult gyyxApiRequest(String method, String urlStr, String params) {
		RestResult result = new RestResult();
		HttpURLConnection urlCon = null;
		try {
			// params is appended after ? without encoding, so callers must pass an already encoded
			// string such as the output of encodeQueryString.
			String fullUrl = urlStr + "?" + params;
			LogUtil.d(fullUrl);
			MethodLogUtil.ScanUrl(fullUrl, "");
			LogUtil.i(fullUrl);
			// The address actually opened is the one UrlEnum.pointAt returns; the logged fullUrl
			// is the unmapped one.
			URL url = new URL(UrlEnum.pointAt(fullUrl));
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setConnectTimeout(connectTimeout);
			urlCon.setReadTimeout(readTimeout);
			urlCon.setRequestMethod(method);
			urlCon.setRequestProperty("Content-Length", "0");
			urlCon.setRequestProperty("Build", Build.MODEL);
			urlCon.connect();

			int code = urlCon.getResponseCode();
			// A non-2xx status only logs the ErrorGuid response header; the body is still read
			// below.
			if ((code < 200) || (code >= 300)) {
			    String ErrorGuid = urlCon.getHeaderField("ErrorGuid");
			    LogUtil.d(MessageFormat.format("{0}:{1}", "ErrorGuid",ErrorGuid));
			}
			// The status is stored before the body is read, so it is kept when getInputStream
			// throws for an error response and the catch below reads the error stream instead.
			result.setStatusCode(code);
			result.setContent(Utils.convertStreamToString(urlCon.getInputStream()));
		} catch (FileNotFoundException e) {
			result.setContent(urlCon == null ? null : Utils.convertStreamToString(urlCon.getErrorStream()));
		} catch (IOException e) {
		    // When the innermost stack frame came from getAuthorizationCredentials, the failure is
		    // reported as status 401; any other I/O failure keeps whatever status was already set.
		    if (e.getStackTrace()[0].getMethodName().contains("getAuthorizationCredentials")){
                result.setStatusCode(401);
            }else{
                LogUtil.e("Utils gyyxApiRequest IOException catch:"+e);
            }
			result.setContent(urlCon == null ? null : Utils.convertStreamToString(urlCon.getErrorStream()));
		} finally {
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		LogUtil.d("Status :" + result.getStatusCode() + ".Content " + result.getContent());
		MethodLogUtil.ScanUrl("", "Status is " + result.getStatusCode() + "\n" + "Content is " + result.getContent());
		return result;
	}
	
	/***
	 * 函数说明 ：请求后台服务器 建立Http连接 在请求体中发送参数
	 * action:说明 请求方法
	 * urlStr:说明 请求的地址
	 * params说明 http请求参数 
	 * return 服务器返回结果，异常时状态码为401
	 ***/

	public static RestResult gyyxApiBodyRequest(String action, String urlStr, String params) {
		LogUtil.i("urlStr = "+urlStr+".params = "+params);
		RestResult result = new RestResult();
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(UrlEnum.pointAt(urlStr));
			URL urlLog = new URL(urlStr);
			LogUtil.i(urlLog.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(connectTimeout);
			urlConnection.setReadTimeout(readTimeout);
			urlConnection.setRequestMethod(action);
			// 传入的数据为form表单写法
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Accept-Charset", "utf-8");
			// The length comes from the same default-charset bytes that are written below; a null
			// params is sent as the text "null".
			urlConnection.setRequestProperty("Content-Length",String.valueOf(String.valueOf(params).getBytes().length));
			urlConnection.connect();

			OutputStream out = urlConnection.getOutputStream();
			out.write(String.valueOf(params).getBytes());
			out.flush();
			out.close();

			/** 获得响应状态 */
			int code = urlConnection.getResponseCode();
			result.setStatusCode(code);
			// Only an exact 200 reads the normal stream; any other code, including other 2xx
			// codes, reads the error stream.
			if (code == HttpURLConnection.HTTP_OK) {
				result.setContent(Utils
						.convertStreamToString(urlConnection.getInputStream()));
			} else {
				// 请求失败处理
				result.setContent(Utils
						.convertStreamToString(urlConnection.getErrorStream()));
			}
			LogUtil.d("Status " + result.getStatusCode());
			LogUtil.d("Content " + result.getContent());
		} catch (Exception e) {
			// Any failure, from a malformed URL to a timeout, is reported as 401 with no content.
			result.setStatusCode(401);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}
    /**
     * Connect and read timeouts in milliseconds, shared by both request helpers.
     */
    private static int connectTimeout = 30000;
    private static int readTimeout = 30000;

	public static String getItem(Map params, String key) {
		// A non-null value must be a String or the cast throws ClassCastException; a missing or
		// null value gives an empty string.
		String item = params.get(key) != null ? (String) params.get(key) : "";
		return item;
	}
	/**
	 * 解析配置文件中的批次
	 * @param context
	 * @return
	 */
    public static String getBatchConfigMsg(Context context)
    {
        String batchNo = "0";
        try
        {
            // Looks up the raw resource batchconfig by name. Its text is decoded with
            // CyptoUtils.decode and must then parse as JSON with a batchNo field; any failure
            // along the way leaves the default "0".
            int resId = context.getResources().getIdentifier("batchconfig", "raw", context.getPackageName());
            
            byte[] reads = ConfigUtils.readInputStreamToByte(context
                    .getResources().openRawResource(resId));
            String temp = new String(reads, "UTF-8");
            temp = CyptoUtils.decode("YOUR_CONFIG_KEY", temp);
            JSONObject json = new JSONObject(temp);
            batchNo = json.getString("batchNo");
            
        }
        catch (Exception e)
        {
        	LogUtil.e("Utils getBatchConfigMsg统一SDK解析批次出错:" + e);
            e.printStackTrace();
        }
        return batchNo;
    }
    /**
     * Android8.0Toast显示问题解决
     * @param context
     * @param msg
     */
    public static void showToast(final Context context,final String msg) {
    	// Shows nothing while isAndroidOVersion is true. Otherwise context must be an Activity,
    	// because it is cast and the toast is posted to its UI thread, so callers may be on any
    	// thread.
    	if(!isAndroidOVersion){
    		((Activity) context).runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    			}
    		});
    	}
    }

	/**
	 * 获取当前应用的指纹
	 * @param mContext
	 */
	public static String getKeystore(Context mContext) {
		StringBuffer sb = new StringBuffer();
		try {
			// Joins the character form of every signing certificate with no separator; an unknown
			// package name gives an empty string.
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			//获取packageInfo中的签名信息
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				//拼装返回结果
				sb.append(signature.toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 是否需要扩展 id 校验的应用
	 * @param appId
	 * @return
	 */
	 public static boolean isNeedExtendId(String appId){
		   // appId must not be null, because equals is called on it; the result is true only for
		   // the three configured ids.
		   if(appId.equals(GY_I) ||
			  appId.equals(UC_I) ||
			  appId.equals(FZ_I)){
		   	   return true;
		     }else {
		    	 return false;
			 }
	 }

	/**
	 * 响应系统错误
	 * @param code
	 * @param message
	 * @return
	 */
	public static Bundle setErrorMessage(int code,String message) {
		// Callers read the error back through the keys err_code and err_message.
		Bundle result = new Bundle();
		result.putInt("err_code", code);
		result.putString("err_message", message);
		return result;
	}
}
