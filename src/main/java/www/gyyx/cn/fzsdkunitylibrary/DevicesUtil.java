/*
 * Reads device identifiers and display facts, each returned as a String, with "0" returned
 * whenever a value cannot be obtained, so none of these helpers returns null. The methods are
 * independent static helpers with no shared state. The ones that take a Context use it only to
 * look up a system service.
 */
package www.gyyx.cn.fzsdkunitylibrary;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DevicesUtil {

    /**
     * 获取 imei
     */
    public static String getImei(Context context) {
        // Every failure path returns "0": a missing telephony service, an empty id, or any
        // exception thrown by getDeviceId, such as a SecurityException when the phone-state
        // permission is not granted.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "0";
        }
        try {
            String mImei = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(mImei)) {
                mImei = "0";
            }
            return mImei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取 wifi mac
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used. If no interface has that name, the loop
                // ends and "0" is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "0";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A,0x1B
                    // give "0A:1B:", and the trailing colon is removed below. An empty address
                    // array skips that removal and yields an empty string.
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel(){
        String model = Build.MODEL;
        if(!TextUtils.isEmpty(model)){
            // Spaces are stripped, so "AB 12 C" becomes "AB12C". The second check catches a model
            // made only of spaces, which is empty after stripping and therefore returns "0".
            model=model.replaceAll(" ","");
        }
        if(TextUtils.isEmpty(model)){
            return "0";
        }
        return model;
    }

    /**
     * 获取分辨率
     */
    public static String getResolution(Context context) {
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (mWm == null) {
            return "0";
        }
        Display mDisplay = mWm.getDefaultDisplay();
        Point point = new Point();
        mDisplay.getSize(point);
        // Height comes first, so a size of x=1080, y=2340 gives "2340*1080".
        return point.y + "*" + point.x;
    }
}
