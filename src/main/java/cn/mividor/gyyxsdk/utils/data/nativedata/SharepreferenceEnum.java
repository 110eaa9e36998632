/*
 * Maps each constant to the literal key under which its value is stored in the preferences file,
 * and getKey hands that string to the storage layer. Changing a string leaves values already saved
 * under the old key unreachable through the constant.
 */
package cn.mividor.gyyxsdk.utils.data.nativedata;

public enum SharepreferenceEnum {

    OAID("oaid"),
    USER_TOKEN("token"),
    EXPIRE_TIME("expire_time"),
    IS_ANONYMOUS("is_anonymous"),
    LOGIN_TYPE("login_type"),
    NO_FIRST_LOGIN("no_first_login"),
    ACCOUNT_MASK("account_mask"),
    PHONE_MASK("phone_mask"),
    BIND_PHONE_TYPE("bind_phone_type"),
    WX_LOGIN_VALUE("wx_login_value"),
    WX_LOGIN_TYPE("wx_login_type"),
    WX_APPID("wx_appid"),
    QQ_APPID("qq_appid"),
    QQ_LOGIN_VALUE("qq_login_value"),
    QQ_LOGIN_TYPE("qq_login_type"),
    WEIBO_APPKEY("weibo_appkey"),
    WEIBO_LOGIN_VALUE("weibo_login_value"),
    WEIBO_LOGIN_TYPE("weibo_login_type"),

    ACCEPT_TERMS("accept_terms"),
    LASTTIME_LOGIN_TYPE("lasttime_login_type");

    private String sharepreference;

    SharepreferenceEnum(String sharepreference){
        this.sharepreference = sharepreference;
    }

    public String getKey(){
        return sharepreference;
    }

}
