/*
 * Holds the SDK version string and one lazily created shared instance. getInstance stores the
 * latest context, which showVersion and showDeBugMsg then use to show a toast, but only while
 * Utils.isDebug is true.
 */
package cn.mividor.extension.util;

import android.content.Context;

public class VersionUtil {
	final String versionExplain="{1.14.8:init自动调用生命指纹}";
	protected final static String versionLast="1.14.8";
	
	private static Context mContext; 
	private static VersionUtil versionUtil;
	public static boolean isOldSDK(){
		//区分是不是用旧的SDK调用
		return isOldSDK;
	}
	private static  boolean isOldSDK;
	public VersionUtil(){}
	public static VersionUtil getInstance(Context context){
		// The stored context is replaced on every call, even when the instance already exists.
		mContext = context;
		if(versionUtil==null){
			 versionUtil = new VersionUtil();
		}
		return versionUtil;
		
	} 
	//sdk版本打印
	public void showVersion(){
		showDeBugMsg("飞猪SDK版本号："+versionLast);
	}
	
	
	public void showDeBugMsg(String msg){
		if(Utils.isDebug){
			Utils.showToast(mContext, msg);
		}
	}
	/**
	 * @return  获取sdk版本号
	 */
	public static String getVersion(){
		return versionLast;
	}

}
