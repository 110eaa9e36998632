/*
 * Holds the logged-in user's account, token, login type, real-name states and masked id, all as
 * strings, and lets them be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must write and read the fields in the same order; a new field has to go into both at the
 * same position, or every later field is read into the wrong slot.
 */
package cn.mividor.gyyxsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息bean类
 */
public class UserInfo implements Parcelable {
    private String maskUserId;
    /**
     * 登录账户信息
     */
    private String account;
    /**
     * 用户token
     */
    private String token;
    /**
     * 登录类型
     */
    private String loginType;
    /**
     * 该用户是否接受了实名认证
     */
    private String acceptState;
    /**
     * 实名认证开关
     */
    private String realNameState;


    public String getMaskUserId() {
        return maskUserId;
    }

    public void setMaskUserId(String maskUserId) {
        this.maskUserId = maskUserId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }


    public String getAcceptState() {
        return acceptState;
    }

    public void setAcceptState(String acceptState) {
        this.acceptState = acceptState;
    }

    public String getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(String realNameState) {
        this.realNameState = realNameState;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is account, token, loginType, acceptState, realNameState, maskUserId, and
        // createFromParcel reads in this order, so maskUserId comes last even though it is
        // declared first.
        dest.writeString(this.account);
        dest.writeString(this.token);
        dest.writeString(this.loginType);
        dest.writeString(this.acceptState);
        dest.writeString(this.realNameState);
        dest.writeString(this.maskUserId);
    }

    /**
     * Parcelable needs a public static final field named CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and fills the private fields directly, in
            // the write order.
            UserInfo info = new UserInfo();
            info.account = source.readString();
            info.token = source.readString();
            info.loginType = source.readString();
            info.acceptState = source.readString();
            info.realNameState = source.readString();
            info.maskUserId = source.readString();

            return info;
        }

        // Creates a typed array of the given size, with every element null.
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
