/*
 * Reports analytics events to the server without waiting for an answer. Every method builds on
 * getBaseRequestMap and sends through postRequestNoResult, so no dialog is shown and
 * parseRestResult returns before reading the response. As a result, the listeners passed along are
 * empty and are never called. PointType supplies the event names sent for tracking points.
 */
package cn.mividor.gyyxsdk.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.utils.UrlEnum;

import java.util.HashMap;

/**
 * DESC: 数据统计、打点类
 */
public class StatisticsModel extends BaseModel {
    public  StatisticsModel(Context context){
        super(context);
    }

    /**
     * 上传进入游戏日志
     */
    public void uploadGameEnterLog(String token, String serverFlag, String serverName, String roleId, String roleName, String roleLevel) {
        // Server and role fields, roleLevel included, are strings and go out unchanged.
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("token",token);
        baseRequestMap.put("serverFlag",serverFlag);
        baseRequestMap.put("serverName",serverName);
        baseRequestMap.put("roleId",roleId);
        baseRequestMap.put("roleName",roleName);
        baseRequestMap.put("roleLevel",roleLevel);
        // Empty listener: postRequestNoResult never invokes it.
        postRequestNoResult(UrlEnum.SDK_GAME_ENTER_LOG, baseRequestMap, new GyyxModelListener() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onFail(int code, String result) {
            }
        });
    }

    /**
     * 打点
     */
    public void uploadGamePoint(PointType typeEn, String token) {
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        // The server receives the enum's typeName, not the constant name: OPEN_LOGIN sends
        // 'loginPage'.
        baseRequestMap.put("typeEn",typeEn.typeName);
        // token is optional here; a null or empty token leaves the field out instead of sending it
        // blank.
        if(!TextUtils.isEmpty(token)){
            baseRequestMap.put("token",token);
        }
        // Overwrites the base map's osType with the same value.
        baseRequestMap.put("osType", "android");
        postRequestNoResult(UrlEnum.SDK_POINT, baseRequestMap, new GyyxModelListener() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onFail(int code, String result) {
            }
        });
    }

    /**
     * Forwards an event name and a masked user id; like the other uploads, it waits for no answer.
     */
    public void uploadReYunBack(String event, String maskUserId) {
        HashMap<String, String> baseRequestMap = getBaseRequestMap();
        baseRequestMap.put("event",event);
        baseRequestMap.put("maskUserId",maskUserId);
        postRequestNoResult(UrlEnum.REYUN_CALLBACK, baseRequestMap, new GyyxModelListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(int code, String result) {

            }
        });
    }

    /**
     * 打点类型
     */
    public enum PointType{
        //sdk 初始化
        SDK_INIT("init"),
        //同意用户协议
        AGREE_USER_PRIVACY("agreeUserGide"),
        //不同意用户协议
        DISAGREE_USER_PRIVACY("disagreeUserGuide"),
        //已经绑定手机
        ALREADY_BIND_PHONE("bindedPhone"),
        //已经完成实名认证
        ALREADY_REAL_NAME("doneRealName"),
        //完成绑定手机
        FINISH_BIND_PHONE("bindingPhone"),
        //点击切换按钮
        CLICK_CHANGE_ACCOUNT("changeAccount"),
        //打开登录界面
        OPEN_LOGIN("loginPage"),
        //打开实名认证
        OPEN_CERTIFICATION("certificationPage"),
        //打开绑定手机
        OPEN_BIND_PHONE("bingPhonePage"),
        //点击QQ登录
        LOGIN_QQ("qqLoginButton"),
        //点击游客登录
        LOGIN_VISITOR("visitorLoginButton"),
        //点击微信登录
        LOGIN_WECHAT("wechatLoginButton"),
        //点击微博登录
        LOGIN_WEIBO("weiboLoginButton"),
        //点击账号登录
        LOGIN_ACCOUNT("accountLoginButton"),
        //点击手机登录
        LOGIN_PHONE("phoneLoginButton"),
        //点击悬浮球用户反馈
        FLOAT_CUSTOMER_FEEDBACK("customerFeedbackButton"),
        //没有勾选协议登录
        LOGIN_UNCHECK_AGREEMENT("uncheckedAgreement")
        ;

        /**
         * The value sent as typeEn. Several values differ in wording from their constant, so the
         * server-side name comes from this string only.
         */
        private final String typeName;
        PointType(String typeName) {
            this.typeName = typeName;
        }

    }
}
