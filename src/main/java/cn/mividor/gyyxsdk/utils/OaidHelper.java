package cn.mividor.gyyxsdk.utils;

import android.content.Context;

/**
 * 获取设备 OAID。No OAID supplier is part of this app, so the id is reported empty.
 */
public class OaidHelper {

    public interface OaidBack {
        void result(String oaid);
    }

    public void get(Context context, OaidBack back) {
        back.result("");
    }
}
