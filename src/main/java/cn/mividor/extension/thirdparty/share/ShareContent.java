/*
 * Holds constants for sharing: the last share log code, Weibo login settings, the content types,
 * the channels with the implementation class each one maps to, and the error codes reported to
 * listeners.
 */
package cn.mividor.extension.thirdparty.share;

/**
 * 分享模块的常量类
 * 
 * 
 */
public class ShareContent {
    /** 分享码 */
    public static String shareCode = "0";
    /***************************微博分享参数******************************/
    /** 微博用作登录、分享的 AppKey */
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /** http://www.sina.com*/
    static final String WEIBO_REDIRECT_URL = "http://www.sina.com";
    
    /**
     * Comma-separated Weibo scope names, joined into one string.
     */
    static final String WEIBO_SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";   

    /**
     * 分享的类型<br>
     */
    public static enum ShareType {
        /**
         * Recorded on the bean, and its name is written to the click log as share_type.
         */
        TEXT, PIC, VIDEO, WEB, MUSIC;
    }

    /**
     * 分享的渠道<br>
     */
    public static enum ShareChannl {
        // 微 博 分 享
        WEIBO("Share4WeiBo"),
        // 微 信 好 友 分 享
        WECHAT("Share4WeChat"),
        // 微 信 朋 友 圈 分 享
        WECHAT_TIMELINE("Share4WeChat");

        /**
         * A simple class name inside the share package; the factory puts the package name in front
         * of it before loading the class.
         */
        private String className;

        private ShareChannl(String classNameParameters) {
            className = classNameParameters;
        }

        public String getClassName() {
            return className;
        }

    }

    /**
     * 分享错误信息
     */
    public enum ShareError {
        /**
         * Codes 1001 and 1002 reach listeners through ShareUtil.getShareErrorBundle: NOFACTORY
         * when no share factory is registered, NOCHANNEL when the product for the chosen channel
         * cannot be created.
         */
        NOFACTORY(1001, "SDK没有分享功能"), NOCHANNEL(1002, "SDK不支持此分享渠道"),;
        private int errorCode;
        private String errorMes;

        private ShareError(int code, String message) {
            errorCode = code;
            errorMes = message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMes() {
            return errorMes;
        }

    }

}
