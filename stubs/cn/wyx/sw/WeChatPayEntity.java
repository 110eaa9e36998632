/*
 * Stand-in for the WeChat pay plug-in's entity (the plug-in is not served): the order fields that
 * the recharge screen hands to the plug-in in an Intent.
 */
package cn.wyx.sw;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatPayEntity implements Parcelable {

    public final String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

    public WeChatPayEntity(String appId, String partnerId, String prepayId, String packageValue,
            String nonceStr, String timeStamp, String sign) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] {appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign});
    }

    public static final Creator<WeChatPayEntity> CREATOR = new Creator<WeChatPayEntity>() {
        @Override
        public WeChatPayEntity createFromParcel(Parcel in) {
            String[] f = in.createStringArray();
            return new WeChatPayEntity(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
        }

        @Override
        public WeChatPayEntity[] newArray(int size) {
            return new WeChatPayEntity[size];
        }
    };
}
