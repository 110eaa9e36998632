/*
 * Holds the nine values of the app's config. ConfigUtils builds it from the gyyxconfig JSON, and
 * LogUtil reads the client id, client key, platform id and extend id from it to build signed
 * request parameters. There are no setters, so the values are fixed once the object is
 * constructed.
 */
package cn.mividor.extension.common;

/**
 * 配置文件中的参数
 */
public class GyyxConfigParameters {

    private String appId;
    private String appKey;
    private String extendId;
    private String oriention;
    private String methodList;
    private String authCode;
    private String clientId;
    private String clientKey;
    private String platformIdMd5;

    /**
     * Parameters follow the field order, and ConfigUtils passes its JSON keys in this same order.
     * A key missing from the JSON arrives here as an empty string, never as null.
     */
    public GyyxConfigParameters(String appId, String appKey, String extendId, String oriention,
                                String methodList, String authCode, String clientId,
                                String clientKey, String platformIdMd5) {
        this.appId = appId;
        this.appKey = appKey;
        this.extendId = extendId;
        this.oriention = oriention;
        this.methodList = methodList;
        this.authCode = authCode;
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.platformIdMd5 = platformIdMd5;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getExtendId() {
        return extendId;
    }

    public String getOriention() {
        return oriention;
    }

    public String getMethodList() {
        return methodList;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getPlatformIdMd5() {
        return platformIdMd5;
    }

    @Override
    public String toString() {
        // appKey, authCode and clientKey are left out of this text, so logging the config prints
        // only the other six values.
        return "appId=" + appId + ", extendId=" + extendId + ", oriention=" + oriention
                + ", methodList=" + methodList + ", clientId=" + clientId + ", platformIdMd5=" + platformIdMd5;
    }
}
