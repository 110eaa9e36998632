/*
 * Collects constants used as server status values, intent and storage keys, page markers, SMS
 * request types, login types and result codes, together with mutable SDK-wide settings. Some
 * settings live on one eagerly created instance (login type, checkbox state, floating ball, WeChat
 * pay app id, tracking switch). Others are static fields (screen size, notch flag, orientation).
 * containsLoginType tests the configured login type, and isAgreeAcceptTerms reads the stored terms
 * flag through InitDataModel.
 */
package cn.mividor.gyyxsdk.utils.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.mividor.gyyxsdk.model.InitDataModel;
import cn.mividor.gyyxsdk.utils.data.nativedata.SharepreferenceEnum;

public class GyConstants {

    /**
     * Returns the single object created when the class loads.
     */
    public static GyConstants getInstance() {
        return instance;
    }

    /**
     * Initialized during class loading, so getInstance never returns null, even on first use.
     */
    private static GyConstants instance = new GyConstants();

    /**
     * Public mutable static that starts false and changes only when some caller assigns it.
     */
    public static boolean hasNotchScreen = false;

    /**服务端获取状态**/
    //小程序获取登录状态
    public static final String FZ_LOGIN_STATUS = "feizhu";
    //小程序获以外第三方登录结果信息
    public static final String OTHER_LOGINS_TATUS = "other";
    /** 请求编码格式 */
    public static final String ENCODE_FORMAT = "UTF-8";
    /**重定向地址 */
    public static final String REDIRECT_URL = "http://www.weibo.com";
    /**分享到微博之后 显示公共参数*/
    public static final String SCOPE ="email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /** 游戏中心返回游戏未知错误 */
    public static final String GY_BACK_GAME_NULL_TYPE = "gy_back_game_xxxx_null_txt";
    /** 提示账号或手机号 */
    public static final String GY_TOAST_REMIND_ACCOUNT_TYPE = "gy_remind_account_or_phone_toast_txt";
    /** 充值时检测账号 */
    public static final String GY_CHECK_ID_TYPE = "rechargeInfo";
    /** 标记是否实名类型 0 未开启实名 */
    public static final String CHECK_UNOPEN_REAL_NAME_TYPE = "0";
    /** 已通过实名的类型 -1 */
    public static final String CHECK_ALREADY_REAL_NAME_TYPE = "-1";
    /** 无需强制实名类型 1 */
    public static final String CHECK_NO_MUST_REAL_NAME_TYPE = "1";
    /** 强制实名类型 2 */
    public static final String CHECK_MUST_REAL_NAME_TYPE = "2";
    /** 检测实名暂存key */
    public static final String CHECK_REAL_NAME_CODE = "checkRealNameCode";
    /** 检测实名标记code的key */
    public static final String CHECK_REAL_NAME_TYPE = "checkRealNameType";
    /** 标记用户已经实名认证成功 */
    public static final String ISSUCCESS_REAL_NAME = "success_realname";
    /** 标记用户关闭实名认证 */
    public static final String ISCLOSE_REAL_NAME = "close_realname";
    /** 标记是否转到实名认证的key */
    public static final String REAL_NAME_TURN_FLAG = "real_name_turn_flag";

    /** 实名检测请求方式 登录检测或上报检测 */
    public static final String CHECK_REAL_NAME_REQUEST_TYPE = "requestType";
    /**标记用户已经实名认证过 */
    public static final String USER_ALREADY_REAL_NAME = "1";

    /**
     *充值相关键值对 检测充值实名状态
     */
    public static final String PAY_CLIENT_ID = "PAY_CLIENT_ID";
    /**
     * Each recharge key's string equals its own constant name.
     */
    public static final String PAY_SERVER_FLAG = "PAY_SERVER_FLAG";
    public static final String PAY_ORDER = "PAY_ORDER";
    public static final String PAY_ITEM_NAME = "PAY_ITEM_NAME";
    public static final String PAY_SINGLE_PRICE = "PAY_SINGLE_PRICE";
    public static final String PAY_NUM = "PAY_NUM";
    public static final String PAY_NOTICE_URL = "PAY_NOTICE_URL";
    public static final String PAY_USER_ID = "PAY_USER_ID";
    public static final String PAY_GAME_ID = "PAY_GAME_ID";
    /** DEMO充值最小单价  0.01元*/
    public static final Double RECHAR_MINSINGLE_PRICE = 0.01d;
    /** DEMO充值最大单价  1000000元*/
    public static final Double RECHARGE_MAX_SINGLE_PRICE = 1000000d;

    /**
     * intent的flag
     */
    //视图间返回的数据
    public static final String VISITOR_UPGRADE_FLAG="visitor_upgrade_flag";
    /**
     * The visitor-upgrade key strings all differ from one another, so several can be stored in the
     * same key/value container without overwriting each other.
     */
    public static final String VISITOR_UPGRADE_PHONE="visitor_upgrade_phone";
    //返回跳转的view标识
    public static final String VISITOR_UPGRADE_PHONE_TYPE="visitor_upgrade_phone_type";
    public static final String VISITOR_UPGRADE_ACCOUNT="visitor_upgrade_account";
    public static final String VISITOR_UPGRADE_ACCOUNT_TYPE="visitor_upgrade_account_type";
    public static final String VISITOR_UPGRADE_PASSWORD="visitor_upgrade_password";
    public static final String VISITOR_UPGRADE_SMSCODE="visitor_upgrade_smscode";
    public static final String INTENT_ACCOUNT_MASK_FLAG="accountMask";
    public static final String INTENT_PHONE_MASK_FLAG="phoneMask";
    public static final String INTENT_APPID_FLAG = "appId";
    public static final String INTENT_MESSAGE_TYPE_FLAG ="messageType";
    public static final String INTENT_PHONE_OR_ACCOUNT_FLAG="phoneOrAccount";
    public static final String INTENT_TOKEN_FLAG = "token";
    public static final String INTENT_USER_ID_FLAG = "userId";
    public static final String INTENT_LOGIN_TYPE_FLAG = "loginType";
    public static final String INTENT_SMS_CODE_FLAG = "smsCode";
    public static final String INTENT_REGSOURCE_FLAG = "regSource";
    public static final String INTENT_PASSWORD_FLAG = "password";
    /**飞猪的用户协议与隐私协议点击区分*/
    public static final String INTENT_SERVICE_TERMS_TYPE = "service_terms_type";
    public static final String INTENT_USER_PRIVACY_PROTOCOL = "user_privacy_protocol";
    public static final String INTENT_THIRD_LOGIN_TYPE_FLAG = "thirdLoginType";
    public static final String INTENT_LOGIN_RESULT_FOR_JSON="loginResultForJson";

    /**
     * Four distinct marker strings for the upgrade, login, register and visitor phone-binding
     * pages.
     */
    public static final String UPGRADE_PAGE_FLAG_VALUE = "upgrade";
    public static final String LOGIN_PAGE_FLAG_VALUE = "login";
    public static final String REGISTER_PAGE_FLAG_VALUE = "register";
    public static final String VISITOR_BANDING_PHONE_PAGE_FLAG_VALUE = "visitorBandingPhoneUpgrade";

    //绑定手机跳转来自哪个接口flag
    public static final String BINDING_PHONE_TYPE_FLAG="binding_phone_type_flag";
    //匿名手机绑定升级
    public static final String ANONYMOUS_FORMAL_ACCOUNT="formal_account";
    public static final String ANONYMOUS_FORMAL_PASSWORD="formal_password";
    //视图间返回的数据 end

    /**
     * 绑定手机类型
     * 10000 匿名token时
     * 其他 飞猪连接手机
     */
    public static final int ANONYMOUS_BINDING_PHONE_UPGRADE_FLAG = 10000;
    /**
     * Differs from 10000, so under the rule in the comment above it counts as a non-anonymous
     * binding case.
     */
    public static final int BINDING_PHONE_TURN_REALNAME_FLAG = 10001;

    /**
     * 视图间通信处理
     */
    //返回0表示登录成功检查实名
    public static final int VIEW_FINISH_LOGIN_NO_SUCCESS_FLAG = 0;
    //返回1表示登录成功，反正GameCenter完成登录
    public static final int VIEW_FINISH_LOGIN_SUCCESS_FLAG = 1;
    //返回2表示绑定手机，检查登录，是否可自动登录
    public static final int VIEW_FINISH_BINDING_PHONE_FLAG = 2;
    //返回1表示注册成功，回登录界面 登录
    public static final int VIEW_FINISH_REGISTER_ACCOUNT_SUCCESS_FLAG = 1;
    //返回1表示修改密码成功，回登录界面 登录
    public static final int VIEW_FINISH_UPDATE_PASSWORD_SUCCESS_FLAG = 1;
    //返回10表示游客升级界面返回登录界面
    public static final int VIEW_FINISH_BIND_PHONE_BACK_FLAG = 10;
    /**
     * The finish codes overlap: login success, register success and password-change success all
     * use 1. A receiver can read a 1 correctly only by knowing which view finished, while 10 and
     * 11 are the two back codes.
     */
    public static final int VIEW_FINISH_PICTURE_VERFITY_BACK_FLAG = 11;

    /**
     * 发送短信标记参数
     */
    //注册手机短信
    public static final String GY_SEND_CODE_TYPE_PHONE_REGISTER = "GYSDKPhoneRegister";
    //手机短信登录
    public static final String GY_SEND_CODE_TYPE_PHONE_SMS_LOGIN = "GYSDKSmsLogin";
    //绑定手机,直接登录绑定和游客升级
    public static final String GY_SEND_CODE_TYPE_BIND_PHONE = "GYSDKAuthMobilePhone";
    //游客帮顶手机
    public static final String GY_SEND_CODE_TYPE_VISITOR_BINDING_PHONE ="GYSDKVisitorToMember";
    //手机一键注册
    public static final String GY_SEND_CODE_TYPE_VISITORS_POSITIVE_PHONE ="GYSDKVisitorToMember";
    //找回密码
    public static final String GY_SEND_CODE_TYPE_FIND_PW = "GYSDKFindPassWord";
    //手机号修改密码
    public static final String GY_SEND_CODE_TYPE_PHONE_MODIFY_PW= "GYSDKChangePassWord";

    /****通过手机短信登录跳转到修改密码标记is_Set***/
    public static final String GY_SET_PWD_TYPE = "setPwdType";
    /****短信标记end***/
    /**************登录协议，标记静态化start*****************/
    //登录方式
    public static final String LOGIN_TYPE_PHONE = "phone";
    public static final String LOGIN_TYPE_THIRD_QQ = "qq";
    public static final String LOGIN_TYPE_THIRD_WECHAT = "wechat";
    public static final String LOGIN_TYPE_THIRD_WEIBO = "weibo";
    public static final String LOGIN_TYPE_ACCOUNT = "account";
    public static final String LOGIN_TYPE_ANONYMOUS = "visitor";

    /**
     * Instance flag, false until setNeedHideLoginView(true) is called.
     */
    private boolean isNeedHideLoginView = false;

    /**
     * Holds either "all" or text that containsLoginType searches for a type name. It is null until
     * setLoginType runs.
     */
    private String loginType;
    /**
     * The register switch strings "phone", "visitor" and "account" are the same text as
     * LOGIN_TYPE_PHONE, LOGIN_TYPE_ANONYMOUS and LOGIN_TYPE_ACCOUNT, so either set of constants
     * matches the same stored strings.
     */
    public static final String REGISTER_SWITCH_PHONE_TYPE = "phone";
    public static final String REGISTER_SWITCH_VISITOR_TYPE = "visitor";
    public static final String REGISTER_SWITCH_ACCOUNT_TYPE = "account";
    /**
     * Same text as the literal "all" that containsLoginType treats as matching every type.
     */
    public static final String REGISTER_SWITCH_ALL_TYPE = "all";



    /**
     * Null until set, then stored and returned unchanged.
     */
    private String checkboxSelectState;
    /**************登录协议，标记静态化end*****************/

    private String showFloatingBar;//显示悬浮球
    private String wxPayAppId;//微信支付的APPID

    public static final String ADULT_TYPE_ADULT = "adult";
    public static final String ADULT_TYPE_UNDER = "under18";
    public static final String ADULT_TYPE_NOT = "unknown";
    //是否开通reyun渠道标记参数
    private boolean isReyunSwitch;
    public static final String  TRACKING_KEY_META ="cn.flypig.tracking.key";
    public static final String  TRACKING_CHANNEL_META ="cn.flypig.tracking.channel";


    /**
     * Login outcomes use the consecutive codes 0 to 4, each value distinct, so every outcome has
     * exactly one int.
     */
    public static final int LOGIN_TOKEN_VERIFICATION_COMPLETE = 0;
    public static final int LOGIN_PHONE_MATCH_COMPLETE = 1;
    public static final int LOGIN_PHONE_MATCH_CACHE = 2;
    public static final int LOGIN_FAIL = 3;
    public static final int LOGIN_POPWINDOW_CLOSE = 4;


    /**
     * Corner codes start at 1, so 0 matches none of the four floating positions.
     */
    public static final  int  FLOAT_LOCATION_LEFTTOP=1;
    public static final  int  FLOAT_LOCATION_RIGHTTOP=2;
    public static final  int  FLOAT_LOCATION_LEFTBOTTOM=3;
    public static final  int  FLOAT_LOCATION_RIGHTBOTTOM=4;

    //游戏横竖屏（0横屏、1竖屏）
    private static int gameScreenOrientation;
    /**
     * Private, so the static instance is the only object of this class.
     */
    private GyConstants() {
    }
    
    public void setNeedHideLoginView(boolean needHideLoginView) {
        this.isNeedHideLoginView = needHideLoginView;
    }

    public boolean isNeedHideLoginView() {
        return isNeedHideLoginView;
    }

    public void setLoginType(String loginType){
        this.loginType = loginType;
    }
    public String getLoginType(){
        return loginType;
    }

    public void setCheckboxSelectState(String checkboxSelectState){
        this.checkboxSelectState = checkboxSelectState;
    }
    public String getCheckboxSelectState(){
        return checkboxSelectState;
    }

    public boolean containsLoginType(String loginType){
        // Reads this object's own login type. When it is "all", every argument matches and the
        // substring test is skipped.
        if("all".equals(getLoginType())) return true;
        // getInstance() returns this same object because the constructor is private. The test is a
        // substring search: with login type "phone,qq", containsLoginType("qq") is true and
        // containsLoginType("wechat") is false.
        return getInstance().getLoginType().contains(loginType);
    }


    //是否显示悬浮球
    public void setShowFloatingBar(String showFloatingBar) {
        // Kept as a string rather than a boolean, exactly as the caller passes it.
        this.showFloatingBar = showFloatingBar;
    }
    public  String getShowFloatingBar() {
        return showFloatingBar;
    }

    public static int getgameScreenOrientation() {
        return gameScreenOrientation;
    }

    /**
     * Static and shared by all callers, with a value of 0 until setScreenWidth runs.
     */
    private static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        GyConstants.screenWidth = screenWidth;
    }

    /**
     * Static and shared, with a value of 0 until setScreenHeight runs.
     */
    private static int screenHeight;

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        GyConstants.screenHeight = screenHeight;
    }

    /**
     * Instance field that defaults to false until setReyunSwitch changes it.
     */
    public boolean isReyunSwitch(){
        return isReyunSwitch;
    }

    public void setReyunSwitch(boolean isReyunSwitch) {
        this.isReyunSwitch = isReyunSwitch;
    }

    /**
     * 获取微信支付　AppId
     *
     * @return　微信支付appId
     */
    public String getWxPayAppId() {
        return wxPayAppId;
    }

    /**
     * 设置微信支付appId
     *
     * @param wxPayAppId
     */
    public void setWxPayAppId(String wxPayAppId) {
        // Stored unchanged; getWxPayAppId returns null until this runs.
        this.wxPayAppId = wxPayAppId;
    }

    public static boolean isAgreeAcceptTerms(Context context) {
        boolean isAgree = false;//默认未同意
        // Builds a new InitDataModel on every call and reads the ACCEPT_TERMS preference through
        // it.
        String spValue = new InitDataModel(context).getSystemData(SharepreferenceEnum.ACCEPT_TERMS);
        // Agreement needs a stored value that is non-empty and not "open". Null or "" gives false,
        // "open" gives false, and any other text such as "1" gives true.
        if (!TextUtils.isEmpty(spValue) && !"open".equals(spValue)) {
            isAgree = true;
        }
        return isAgree;
    }
}
