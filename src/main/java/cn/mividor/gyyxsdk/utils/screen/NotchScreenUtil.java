/*
 * Works out whether the screen has a notch and stores the answer in the shared static flag
 * GyConstants.hasNotchScreen. On API 26 and above, initNotchScreen uses RomUtils to pick a
 * vendor-specific probe, and falls back to two resource-based checks on other ROMs. getNotchParams
 * reads the display cutout from the window insets, and it can only set the flag to true. Each
 * probe catches its own exceptions, logs them and returns false, so a failed probe looks the same
 * as a screen without a notch.
 */
package cn.mividor.gyyxsdk.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import cn.mividor.gyyxsdk.utils.LOGGER;
import cn.mividor.gyyxsdk.utils.manager.GyConstants;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @description : 刘海屏工具类
 */
public class NotchScreenUtil {

    //初始化是否有刘海屏的标识
    public static void initNotchScreen(Activity activity){
        // The probes catch their own failures, so this block only logs errors from the ROM checks
        // themselves, and the flag keeps its earlier value.
        try {
            /*获取是否有刘海：
                    不同厂家调用方法有所不同
            */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(RomUtils.isHuawei()){
                    GyConstants.hasNotchScreen = hasNotchHuaWei(activity);
                }else if(RomUtils.isOppo()){
                    GyConstants.hasNotchScreen = hasNotchOppo(activity);
                }else if(RomUtils.isVivo()){
                    GyConstants.hasNotchScreen = hasNotchVivo();
                }else if(RomUtils.isXiaomi()){
                    GyConstants.hasNotchScreen = hasNotchXiaoMi();
                }else{
                    // On other ROMs a notch reported by either check sets the flag, and the Lenovo
                    // check runs only when the Samsung check returns false.
                    GyConstants.hasNotchScreen = hasNotchScreenSamsung(activity) || hasNotchScreenLenovo(activity);
                }
            }
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    //通过DisplayCutout判断是否有刘海屏
    public static void getNotchParams(Activity activity){
        try {
            final View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Posting runs the check on the UI thread once the decor view is attached, because
                // getRootWindowInsets returns null before that.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // 通过decorView.getRootWindowInsets()得到DisplayCutout对象
                            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                            if (rootWindowInsets != null) {
                                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                                List<Rect> rects = displayCutout.getBoundingRects();
                                // Only a non-empty list of cutout rectangles sets the flag, and
                                // nothing here clears it, so an earlier false can become true but
                                // an earlier true is never reset.
                                if(rects != null && rects.size() > 0){
                                    GyConstants.hasNotchScreen = true;
                                }
                            }
                        }catch (Exception e){
                            LOGGER.info(e);
                        }
                    }
                });
            }
        }catch (Exception e){
            LOGGER.info(e);
        }
    }

    /**
     * 华为（Huawei）刘海屏判断
     */
    public static boolean hasNotchHuaWei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the context's class loader, and on ROMs without
            // it the ClassNotFoundException falls into the catch, so the result is false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so Method.invoke ignores the
            // receiver argument.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e){
            LOGGER.info(e);
        }
        return ret;
    }
    /**
     * XiaoMi刘海屏判断
     */
    private static boolean hasNotchXiaoMi() {
        boolean ret = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt",String.class,int.class);
            // SystemProperties.getInt returns the supplied default 0 when the property is unset,
            // so only an explicit value of 1 counts as a notch.
            int type = (Integer) getInt.invoke(null,"ro.miui.notch",Integer.valueOf(0));
            if(type == 1){
                ret = true;
            }
        }catch(Exception e){
           LOGGER.info(e);
        }
        return ret;
    }

    /**
     * OPPO刘海屏的判断
     */
    public static boolean hasNotchOppo(Activity activity) {
        boolean ret = false;
        try {
            // The notch is reported purely as a system feature that the package manager declares.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }catch(Exception e){
           LOGGER.info(e);
        }
        return ret;
    }

    public static boolean hasNotchVivo() {
        boolean ret = false;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method isFSFeatureSupport = ftFeature.getMethod("isFtFeatureSupport",int.class);
            // isFtFeatureSupport is an instance method, so it is called on a fresh FtFeature
            // object, and any reflection failure leaves false.
            ret = (boolean) isFSFeatureSupport.invoke(ftFeature.newInstance(), 0x00000020);
        }catch(Exception e){
            LOGGER.info(e);
        }
        return ret;
    }

    /**
     * 三星(Samsung)刘海屏的判断
     */
    public static boolean hasNotchScreenSamsung(Activity activity) {
        boolean ret = true;
        try {
            Resources res = activity.getResources();
            // getIdentifier returns 0 when the framework has no such string, and cutoutSpec then
            // stays empty.
            int notch_default_id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String cutoutSpec = "";
            if (notch_default_id > 0) {
                cutoutSpec = res.getString(notch_default_id);
            }
            // ret means the spec is empty and is inverted on return, so a missing or empty spec
            // gives false and any non-empty spec gives true, while an exception returns false
            // directly.
            ret = TextUtils.isEmpty(cutoutSpec);
        } catch (Exception e) {
            LOGGER.info(e);
            return false;
        }
        return !ret;
    }

    /**
     * 联想(Lenovo)刘海屏的判断
     */
    public static boolean hasNotchScreenLenovo(Activity activity) {
        boolean ret = false;
        try {
            Resources res = activity.getResources();
            int rscrId = res.getIdentifier("config_screen_has_notch", "bool", "android");
            // An id of 0 means the framework has no such flag, so the result stays false.
            if(rscrId > 0){
                ret = res.getBoolean(rscrId);
            }
        } catch (Exception e) {
            LOGGER.info(e);
        }
        return ret;
    }
}
