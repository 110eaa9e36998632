/*
 * Carries what is to be shared: text, encoded image bytes, a link, video and audio strings and the
 * content type, plus the chosen channel and the server log code. Callers fill in the public
 * content fields. The channel and log code have package-private accessors, so only code in the
 * share package, such as ShareDialog, sets them. The factory reads the channel to pick the
 * implementation class, and the bean then travels through ShareDialog to the chosen product's
 * share method.
 */
package cn.mividor.extension.thirdparty.share;

import cn.mividor.extension.thirdparty.GyyxFunctionEnum;
import cn.mividor.extension.thirdparty.IGyyxBaseBean;

import java.io.Serializable;

/**
 * 分享功能专用，提供分享渠道，包含文字，图片等链接或者媒介
 * 
 * 
 */
public class ShareBean implements Serializable, IGyyxBaseBean {
    /**
     * Fixed serialization version, which Java serialization checks when a stored bean is read
     * back.
     */
    private static final long serialVersionUID = 1L;
    // 分享渠道
    private ShareContent.ShareChannl shareChannl;
    // 分享文字
    private String shareText;
    // 分享图片
    private byte[] shareDrawable;
    // 分享图片
    private byte[] shareMediaDrawable;
    // 分享链接
    private String shareUrl;
    // 分享视频
    private String shareVideo;
    // 分享音乐
    private String shareVoice;
    // 分享类型
    private ShareContent.ShareType shareType;
    // 分享日志码
    private String logCode;

    /**
     * @return shareText
     */
    public String getShareText() {
        return shareText;
    }

    /**
     * @param shareText
     *            要设置的 shareText
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * @return shareDrawable
     */
    public byte[] getShareDrawable() {
        // The stored array itself is returned, so any change the caller makes also changes the
        // bean.
        return shareDrawable;
    }

    /**
     * @param shareDrawable
     *            要设置的 shareDrawable
     */
    public void setShareDrawable(byte[] shareDrawable) {
        // Keeps a reference to the caller's array rather than a copy.
        this.shareDrawable = shareDrawable;
    }

    /**
     * @return shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl
     *            要设置的 shareUrl
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * @return shareVideo
     */
    public String getShareVideo() {
        return shareVideo;
    }

    /**
     * @param shareVideo
     *            要设置的 shareVideo
     */
    public void setShareVideo(String shareVideo) {
        this.shareVideo = shareVideo;
    }

    /**
     * @return shareVoice
     */
    public String getShareVoice() {
        return shareVoice;
    }

    /**
     * @param shareVoice
     *            要设置的 shareVoice
     */
    public void setShareVoice(String shareVoice) {
        this.shareVoice = shareVoice;
    }

    // *****************************************隐藏注入点****************************************************
    /**
     * @return shareChannl
     */
    ShareContent.ShareChannl getShareChannl() {
        // Null until ShareDialog sets it when the user picks a channel; the factory's switch on a
        // null value would throw NullPointerException.
        return shareChannl;
    }

    /**
     * @param shareChannl
     *            要设置的 shareChannl
     */
    void setShareChannl(ShareContent.ShareChannl shareChannl) {
        this.shareChannl = shareChannl;
    }

    /**
     * Identifies this bean as a share request through IGyyxBaseBean.
     */
    @Override
    public GyyxFunctionEnum getFunction() {
        return GyyxFunctionEnum.SHARE;
    }

    /**
     * @return shareType
     */
    public ShareContent.ShareType getShareType() {
        return shareType;
    }

    /**
     * @param shareType
     *            要设置的 shareType
     */
    public void setShareType(ShareContent.ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * @return shareMediaDrawable
     */
    public byte[] getShareMediaDrawable() {
        return shareMediaDrawable;
    }

    /**
     * @param shareMediaDrawable
     *            要设置的 shareMediaDrawable
     */
    public void setShareMediaDrawable(byte[] shareMediaDrawable) {
        this.shareMediaDrawable = shareMediaDrawable;
    }

    // *****************************************注入点****************************************************
    /**
     * 设置上传记录中收到的日志码
     */
    void setLogCode(String code) {
        // Called from the background log thread once the server returns log_code, so the value may
        // arrive after sharing has already started.
        logCode = code;
    }

    /**
     * 得到之前设置的分享日志码
     */
    String getLogCode() {
        // When this bean has no code yet, it falls back to the static ShareContent.shareCode,
        // which starts as "0" and is updated from the same log response.
        if (logCode == null) {
            return ShareContent.shareCode;
        } else {
            return logCode;
        }
    }

    /**
     * Returns the constant serialization version, which is always 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
