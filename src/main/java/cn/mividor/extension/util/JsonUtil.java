/*
 * Pulls single string fields out of JSON text. Every getter funnels into getStringByJson, so a
 * parse failure or a missing key gives an empty string instead of an exception. The order and
 * callback getters read a field nested one level down, inside data.
 */
package cn.mividor.extension.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 根据key返回JSON解析后的value，默认为空字符串，不为null
	 */
	public static String getStringByJson (String str, String key) {
		String value = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			value = jsonObject.getString(key);
		} catch (JSONException e) {}
		return value;
	}

	public static String getIDTypeByJson (String str) {
		return getStringByJson(str, "IDType");
	}

	public static String getUserIDByJson (String str) {
		return getStringByJson(str, "userId");
	}

	public static String getTokenByJson (String str) {
		return getStringByJson(str, "token");
	}

	public static String getPhoneMaskByJson (String str) {
		return getStringByJson(str, "phone");
	}

	public static String getAccountMaskByJson (String str) {
		return getStringByJson(str, "account");
	}

	/**
	 * 返回CallBack中的订单id
	 */
	public static String getOrderNo(String str){
		// The data value is parsed again as JSON, so {"data":"{\"gyyxOrderNo\":\"A1\"}"} yields
		// A1; a failure at either level gives an empty string.
		return getStringByJson(getStringByJson(str, "data"), "gyyxOrderNo");
	}

	/**
	 * 返回CallBack中的callBackUrl
	 */
	public static String getCallBackUrl(String str){
		return getStringByJson(getStringByJson(str, "data"), "callBackUrl");
	}

	/**
	 * 返回CallBack中data的callBackUrl字段
	 */
	public static String getExtendParam(String str){
		return getStringByJson(getStringByJson(str, "data"), "callBackUrl");
	}
}
