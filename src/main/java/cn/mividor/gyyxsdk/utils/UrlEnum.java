/*
 * Holds the gateway paths of the account SDK, grouped into account, captcha and real-name,
 * third-party login, recharge, logs and float window, and anti-addiction. Each constant keeps only
 * its path. getUrl joins that path to the shared host and passes the full address through the
 * extension library's pointAt, while getUri returns the bare path.
 */
package cn.mividor.gyyxsdk.utils;

/**
 * 账号SDK的所有网关请求URL
 */
public enum UrlEnum {
    //==========================账号相关===========================
    SDK_USER_LOGIN("/api/v1/sdk/users/login"), // 账号登录，GET 为校验本地登录信息
    SDK_PHONE_SMS_LOGIN("/api/v1/sdk/users/sms/login"), // 手机验证码登录
    SDK_ANONYMOUS_LOGIN("/api/v1/sdk/users/anonymous/login"), // 游客登录
    SDK_NORMAL_REGISTER("/api/v1/sdk/users/register"), // 账号注册
    SDK_SEND_SMS("/api/v1/sdk/sms"), // 发送短信验证码
    SDK_UPDATE_PASSWORD("/api/v1/sdk/users/password"), // 找回密码
    SDK_OLD_MODIFY_PASSWORD("/api/v1/sdk/users/password/old"), // 原密码修改密码
    SDK_PHONE_MODIFY_PASSWORD("/api/v1/sdk/users/password/phone"), // 手机验证码修改密码
    SDK_ACCOUNT_BINDING_PHONE("/api/v1/sdk/users/phone"), // 账号绑定手机
    SDK_VISITOR_BINDING_PHONE("/api/v1/sdk/users/anonymous/phone"), // 游客绑定手机
    SDK_VISITORS_POSITIVE_ACCOUNT("/api/v1/sdk/users/anonymous/account"), // 游客转正为账号
    SDK_VISITORS_POSITIVE_PHONE("/api/v1/sdk/users/anonymous/phoneaccount"), // 游客转正为手机号
    ACCOUNT_UPGRADE_VERIFIED("/api/v1/sdk/users/upgrade/account"), // 账号升级校验
    PHONE_UPGRADE_VERIFIED("/api/v1/sdk/users/upgrade/phone"), // 手机升级校验
    TOKEN_VERIFICATION("/api/v1/sdk/token/verification"), // token 校验
    REGISTER_SWITCH("/api/v1/sdk/register/switch"), // 注册开关
    ACCEPT_TERMS("/api/v1/sdk/terms/accept"), // 是否需要同意条款
    //==========================图片验证码、实名===========================
    SDK_GET_PICTURE_VERIFY("/api/v1/sdk/captcha/image"), // 图片验证码
    SDK_CHECK_PICTURE_VERIFY("/api/v1/sdk/captcha/check"), // 校验图片验证码
    SDK_CHECK_PICTURE_VERIFY_OPEN("/api/v1/sdk/captcha/open"), // 是否需要图片验证码
    SDK_CHECK_REAL_NAME("/api/v1/sdk/realname"), // 实名认证
    SDK_CHECK_REAL_NAME_CHECK("/api/v1/sdk/realname/check"), // 是否需要实名认证
    //==========================第三方登录===========================
    SDK_THIRD_LOGIN_CONFIG("/api/v1/sdk/third/config"), // 第三方登录配置
    SDK_THIRD_UPLOAD_TOKEN("/api/v1/sdk/third/login"), // 第三方授权登录
    SDK_THIRD_STATISTIC_KEY("/api/v1/sdk/third/statistic/key"), // 统计 key
    REYUN_CALLBACK("/api/v1/sdk/third/statistic/callback"), // 统计回调
    //==========================充值===========================
    SDK_RECHARGE("/api/v1/sdk/recharge"), // 支付宝充值下单
    WECHAT_SDK_RECHARGE("/api/v1/sdk/recharge/wechat"), // 微信充值下单
    WECHAT_H5_RESULT("/api/v1/sdk/recharge/wechat/result"), // 微信 H5 支付结果
    SDK_SANDBOX_RECHARGE_NOTIFY("/api/v1/sdk/recharge/sandbox"), // 沙盒用户充值通知
    //==========================日志、悬浮窗===========================
    SDK_GAME_ENTER_LOG("/api/v1/sdk/log/enter"), // 进入游戏日志
    SDK_POINT("/api/v1/sdk/log/point"), // 打点
    SDK_SERVER_CENTER("/api/v1/sdk/service/question"), // 客服中心提交问题
    /**
     * Unlike the other paths, this one sits outside /api/v1/sdk, so its full address is the host
     * followed directly by /sdk/float/news.
     */
    SDK_FLOAT_NEWS("/sdk/float/news"), // 悬浮窗资讯页
    //==========================防沉迷===========================
    ANTI_CONFIG("/api/v1/sdk/anti/config"), // 防沉迷配置
    ANTI_ONLINE("/api/v1/sdk/anti/online"), // 在线时长上报
    ANTI_CERTIFICATION("/api/v1/sdk/anti/certification"); // 实名状态

    /**
     * All constants share this host. Every path begins with a slash, so plain concatenation forms
     * the address with no separator to add.
     */
    private static final String HOST = "https://api.mobile.example";

    private final String uri;

    UrlEnum(String uri) {
        this.uri = uri;
    }

    /**
     * 完整地址；设置了 gyyx.platform.url 时指向该地址
     */
    public String getUrl() {
        // The extension class is written with its full package name because it shares the simple
        // name UrlEnum with this enum. For example, SDK_SEND_SMS hands it HOST followed by
        // /api/v1/sdk/sms.
        return cn.mividor.extension.util.UrlEnum.pointAt(HOST + uri);
    }

    /**
     * Returns the path only, with no host and no pointAt step, e.g. "/api/v1/sdk/sms" for
     * SDK_SEND_SMS.
     */
    public String getUri() {
        return uri;
    }
}
