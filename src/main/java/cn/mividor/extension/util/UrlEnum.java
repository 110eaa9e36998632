/*
 * Holds each gateway endpoint as a pair of new and old address, path and HTTP method, and hands
 * out one of the pair depending on VersionUtil.isOldSDK(). Each constant is built by one of four
 * constructors: the two- and three-argument forms set only the new values, while the four- and
 * six-argument forms chain to the two-argument one and add the old values. pointAt is a separate
 * static helper that rewrites a URL's scheme and host from a system property.
 */
package cn.mividor.extension.util;

/**
 * 所有的网关请求URL有且仅有此处定义，不允许在其他地方进行Url的定义
 */

public enum UrlEnum {
    //==========================日志相关===========================
    GAME_START_LOG(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/statics/games/launch/log", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/start/"), // 日志上报  //新: 游戏启动
    //==========================账户相关============================
    GAME_UPDATE_CHECK(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/game/upgradeinfo", "GET", DomainEnum.UNITYHOST_OLD.getHOST(), "/api/v1/sdk/game/upgradeinfo", "GET"), //检查版本是否需要更新
    UPLOAD_TOKEN(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/sessions", "POST", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/user/prelogin/", "GET"), // 快速登陆后上传token

    CHANGE_USER(DomainEnum.UNITYHOST.getHOST(), "/api/v1/game/sessions", DomainEnum.UNITYHOST_OLD.getHOST(), "/api/ChargeUser/"), //新: 游戏切换账号


    GAME_ENTER_LOG(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/statics/games/entrance", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/enter/"), // 进入游戏日志  //新: 选择角色进  游戏
    GAME_LEVELUP_LOG(DomainEnum.UNITYHOST.getHOST(), "/api/v2/sdk/statics/games/role/levelup", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/enter/"), // 角色升级后发送这个
    GAME_START_UPDATE(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/statics/games/updating", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/updating/"), //版本更新计时
    GAME_END_UPDATE(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/statics/games/updated", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/updated/"), //停止版本更新计时
    EXCEPTION_LOG(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/statics/exception", DomainEnum.UNITYHOST_OLD.getHOST(), "/gateway/stats/game/exception/"), // 调用SDK进行崩溃日志上传

    GET_RECHAEFE_ORDER(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/orders", "POST", DomainEnum.UNITYHOST_OLD.getHOST(), "/api/GatewayOrder/", "GET"),

    //SDK 调用
    CHECK_GAME_CALL_INFO(DomainEnum.UNITYLOGHOST.getHOST(), "/api/v2/pack/savefunctionInfo", "POST"),

    //华为应用商店sdk
    UPLOAD_HUAWEI_ORDER_TOKEN(DomainEnum.UNITYHOST.getHOST(), "/api/v2/sdk/client/huawei/20194/callback", "POST"),

    //腾讯应用宝回调
    QQ_RECHARGE_RES(DomainEnum.UNITYHOST.getHOST(), "/api/v1/sdk/yybpayback"),
    
    //vivo应用商店sdk
    VIVO_ORDER_SHIP(DomainEnum.UNITYHOST.getHOST(), "/api/v2/sdk/client/vivo/20194/callback", "POST");


    /**
     * url is host plus path; uri is the path alone, and the old fields follow the same split.
     */
    private String url;
    private String uri;
    private String requestType;
    private String oldUrl;
    private String oldUri;
    private String oldRequestType;

    /**
     * Base addresses joined with each path in the constructors; UNITYLOGHOST and UNITYHOST hold
     * the same address.
     */
    enum DomainEnum {

        UNITYLOGHOST("https://api.mobileunify.example"),
        UNITYHOST("https://api.mobileunify.example"),
        UNITYHOST_OLD("https://api.mobile.example");

        private String domainUrl;

        DomainEnum(String domainUrl) {
            this.domainUrl = domainUrl;
        }

        String getHOST() {
            return domainUrl;
        }

    }

    UrlEnum(String host, String uri) {
        this.url = host + uri;
        this.uri = uri;
    }

    UrlEnum(String host, String uri, String requestType) {
        this.url = host + uri;
        this.uri = uri;
        this.requestType = requestType;
    }

    /**
     * Chains to the two-argument form, so requestType stays null and getRequestType falls back to
     * POST.
     */
    UrlEnum(String host, String uri, String oldHost, String oldUri) {
        this(host, uri);
        this.oldUri = oldUri;
        this.oldUrl = oldHost + oldUri;
    }

    /**
     * Calls this(host, uri) rather than the three-argument form, so requestType has to be assigned
     * here.
     */
    UrlEnum(String host, String uri, String requestType, String oldHost, String oldUri, String oldRequestType) {
        this(host, uri);
        this.oldUri = oldUri;
        this.requestType = requestType;
        this.oldRequestType = oldRequestType;
        this.oldUrl = oldHost + oldUri;
    }

    public String getUrl() {
        // oldUrl is set only by the four- and six-argument constructors, so under the old SDK
        // constants such as QQ_RECHARGE_RES return null.
        if (VersionUtil.isOldSDK())
            return oldUrl;
        return url;
    }

    public String getUri() {
        if (VersionUtil.isOldSDK())
            return oldUri;
        return uri;
    }

    // 未指定请求方式时默认使用 POST
    public String getRequestType() {
        // The default is written into the constant's own field on first call, so every later
        // caller shares it.
        if (VersionUtil.isOldSDK()) {
            if (this.oldRequestType == null)
                this.oldRequestType = "POST";
            return oldRequestType;
        }
        if (this.requestType == null)
            this.requestType = "POST";
        return requestType;
    }

    /**
     * The system property gyyx.platform.url (scheme, host and port), when set, replaces the scheme
     * and host of every platform URL; unset, the URL stays as it is.
     */
    public static String pointAt(String url) {
        // The property is read on every call, so a change to it takes effect for the next URL.
        String platform = System.getProperty("gyyx.platform.url");
        if (platform == null || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/?]*\\.example(?=[/?]|$)", platform);
    }
}
