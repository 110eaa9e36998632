/*
 * Holds game configuration and player data in static fields, shared across the process without any
 * instance. init stores the app id, app key and extend id, and setGameRoleInfo replaces all five
 * role fields in one call. Device identifiers and the rotation flag each have their own setter.
 * Every getter returns whatever was last stored.
 */
package cn.mividor.gyyxsdk.utils.manager;

public class GameParamManager {
    /**
     * These three stay null until init or their own setters run, unlike the role and identifier
     * fields, which start as empty strings.
     */
    private static String appId;
    private static String appKey;
    private static String extendId;

    private static String roleName = "";//角色名称
    private static String roleId = "";//角色ID
    private static String roleLevel = "";//角色等级
    private static String serverId = "";//服务端ID
    private static String serverName = "";//服务端名称

    /**
     * False until setScreenOrientation is called.
     */
    private static boolean isScreenOrientation;//屏幕旋转
    private static String oaid = "";

    private static String androidId =  "";

    private GameParamManager() {
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        GameParamManager.appKey = appKey;
    }

    /**
     * Assigns the three fields and nothing else, so calling it again simply overwrites them.
     */
    public static void init(String appId, String appKey, String extId) {
        setExtendId(extId);
        setAppId(appId);
        setAppKey(appKey);
    }

    /**
     * Each argument is stored as given with no check, so passing null replaces an empty-string
     * default with null.
     */
    public static void setGameRoleInfo(String roleNamePara, String roleIdPara,
                                        String roleLevelPara, String serverIdPara,
                                        String serverNamePara) {
        roleName = roleNamePara;
        roleId = roleIdPara;
        roleLevel = roleLevelPara;
        serverId = serverIdPara;
        serverName = serverNamePara;
    }

    /**
     * Stored unchanged; getOaid returns an empty string until this runs.
     */
    public static void setOaid(String paramOaid) {
        oaid = paramOaid;
    }

    /**
     * oaid设备唯一标识，如果设备开启了Oaid
     *
     * @return
     */
    public static String getOaid() {
        return oaid;
    }
    /**
     * Stored unchanged; getAndroidId returns an empty string until this runs.
     */
    public static void setAndroidId(String paramAndroidId) {
        androidId = paramAndroidId;
    }

    /**
     * Android设备唯一标识，如果设备未开启Oaid
     *
     * @return
     */
    public static String getAndroidId() {
        return androidId;
    }
    public static String getExtendId() {
        return extendId;
    }

    public static void setExtendId(String extendId) {
        GameParamManager.extendId = extendId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        GameParamManager.appId = appId;
    }

    /**
     * 是否旋转屏幕
     *
     * @return true:旋转 false:不旋转
     */
    public static boolean isScreenOrientation() {

        return isScreenOrientation;
    }

    /**
     * 设置是否旋转屏幕
     *
     * @param isScreenOrientation true:旋转 false:不旋转
     */
    public static void setScreenOrientation(boolean isScreenOrientation) {
        GameParamManager.isScreenOrientation = isScreenOrientation;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getServerName() {
        return serverName;
    }

}
