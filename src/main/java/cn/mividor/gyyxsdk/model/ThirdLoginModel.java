/*
 * Handles third-party login setup. It fetches a channel's login configuration, posts the channel's
 * login result to obtain a token, and keeps per-channel app ids and login type/value pairs in
 * local storage through BaseModel's storage helpers. Stored values are returned by the matching
 * getters until cleanThirdAll removes them.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;

import cn.mividor.gyyxsdk.utils.UrlEnum;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;
import cn.mividor.gyyxsdk.utils.third.login.ThirdLoginEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * DESC: 三方登录配置信息
 */
public class ThirdLoginModel extends BaseModel {

    public ThirdLoginModel(Context context) {
        super(context);
    }

    /**
     * 获取三方登录参数配置
     */
    public void loadThirdChannelParams(GyyxModelListener modelListener, ThirdLoginEnum loginTypeEnum) {
        // The channel's type value is upper-cased before sending, so the server always gets upper
        // case whatever case the enum holds.
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("thirdLoginType",loginTypeEnum.getTypeValue().toUpperCase());
        getRequest(UrlEnum.SDK_THIRD_LOGIN_CONFIG, baseRequestMap, modelListener);
    }
    /**
     * 携带额外参数请求三方登录参数配置
     */
    public void uploadLoginMessage(GyyxModelListener modelListener, Map<String, String> thirdLoginId, ThirdLoginEnum loginTypeEnum) {
        // Extra entries are merged after thirdLoginType, so a key in thirdLoginId named like a
        // base field or thirdLoginType replaces it. All of them are covered by the signature
        // computed later in netRequest.
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("thirdLoginType",loginTypeEnum.getTypeValue().toUpperCase());
        baseRequestMap.putAll(thirdLoginId);
        // Same endpoint as loadThirdChannelParams; only the extra parameters differ.
        getRequest(UrlEnum.SDK_THIRD_LOGIN_CONFIG, baseRequestMap, modelListener);
    }
    /**
     * 储存微信读取数据的方式
     * */
    public void saveWXLoginType(String loadType){
        // Type and value go under separate keys and are read back separately by getWxLoginType and
        // getWxLoginValue.
        saveSystemData(SharepreferenceEnum.WX_LOGIN_TYPE,loadType);
    }
    /**
     * 储存微信读取的数据
     * */
    public void saveWXLoginValue(String loadValue){
        saveSystemData(SharepreferenceEnum.WX_LOGIN_VALUE,loadValue);
    }
    /**
     * 获取微信数据读取方式
     * */
    public String getWxLoginType(){
       return getSystemData(SharepreferenceEnum.WX_LOGIN_TYPE);
    }
    /**
     * 获取微信数据
     * */
    public String getWxLoginValue(){
       return getSystemData(SharepreferenceEnum.WX_LOGIN_VALUE);
    }

    /**
     * 反馈三方登录信息
     */
    public void loadThirdLoginToken(ThirdLoginEnum thirdLoginEnum, String loginType, String loginTypeValue, GyyxModelListener modelListener) {
        // Posts with the wait dialog; regSource is put again with the same value the base map
        // already holds.
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("regSource","phone");
        baseRequestMap.put("thirdLoginType",thirdLoginEnum.getTypeValue().toUpperCase());
        baseRequestMap.put("loginType",loginType);
        baseRequestMap.put("loginTypeValue",loginTypeValue);
        postRequest(UrlEnum.SDK_THIRD_UPLOAD_TOKEN, baseRequestMap, modelListener);
    }
    /**
     * 储存qq读取数据的方式
     * */
    public void saveQQLoginType(String loadType){
        saveSystemData(SharepreferenceEnum.QQ_LOGIN_TYPE,loadType);
    }
    /**
     * 储存qq读取的数据
     * */
    public void saveQQLoginValue(String loadValue){
        saveSystemData(SharepreferenceEnum.QQ_LOGIN_VALUE,loadValue);
    }
    /**
     * 获取qq数据读取方式
     * */
    public String getQQLoginType(){
        return getSystemData(SharepreferenceEnum.QQ_LOGIN_TYPE);
    }
    /**
     * 获取qq数据
     * */
    public String getQQLoginValue(){
        return getSystemData(SharepreferenceEnum.QQ_LOGIN_VALUE);
    }
    /**
     * 获取微信appid
     * */
    public String loadWeChatAppId(){
        // Returns whatever SystemDataManager holds for the key; what comes back when nothing was
        // saved is decided there.
        return getSystemData(SharepreferenceEnum.WX_APPID);
    }
    /**
     * 存储微信appid
     * */
    public void saveWechatAppId(String appId){
        saveSystemData(SharepreferenceEnum.WX_APPID,appId);
    }
    /**
     * 获取qq appid
     * */
    public String loadQQAppId(){
        return getSystemData(SharepreferenceEnum.QQ_APPID);
    }
    /**
     * 存储qq appid
     * */
    public void saveQQAppId(String appId){
        saveSystemData(SharepreferenceEnum.QQ_APPID,appId);
    }
    /**
     * 获取微博 appKey
     * */
    public String loadWeiboAppKey() {
        return getSystemData(SharepreferenceEnum.WEIBO_APPKEY);
    }
    /**
     * 存储微博appKey
     * */
    public void saveWeiboAppKey(String appKey) {
        saveSystemData(SharepreferenceEnum.WEIBO_APPKEY,appKey);
    }
    /**
     * 删除三方相关的所有数据
     * */
    public void cleanThirdAll(){
        // Removes nine storage keys with one call each. Each cleanSystemData call builds a
        // separate storage manager, and no call depends on the order.
        cleanSystemData(SharepreferenceEnum.WX_APPID);
        cleanSystemData(SharepreferenceEnum.WX_LOGIN_TYPE);
        cleanSystemData(SharepreferenceEnum.WX_LOGIN_VALUE);
        cleanSystemData(SharepreferenceEnum.QQ_APPID);
        cleanSystemData(SharepreferenceEnum.QQ_LOGIN_TYPE);
        cleanSystemData(SharepreferenceEnum.QQ_LOGIN_VALUE);
        cleanSystemData(SharepreferenceEnum.WEIBO_APPKEY);
        cleanSystemData(SharepreferenceEnum.WEIBO_LOGIN_TYPE);
        cleanSystemData(SharepreferenceEnum.WEIBO_LOGIN_VALUE);
    }
}
