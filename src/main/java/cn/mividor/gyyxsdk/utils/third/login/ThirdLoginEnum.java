/*
 * Lists the third-party login channels, each carrying its lowercase type string, e.g. WEIBO gives
 * "weibo".
 */
package cn.mividor.gyyxsdk.utils.third.login;

/**
 * 第三方登录渠道
 */
public enum ThirdLoginEnum {
    QQ("qq"), WECHAT("wechat"), WEIBO("weibo");

    private final String typeValue;

    ThirdLoginEnum(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
