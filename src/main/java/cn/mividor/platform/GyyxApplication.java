/*
 * Application base class that passes the app's lifecycle entry points to the shared GyyxSDKExtract
 * singleton. Along with each call it passes configuration built by ConfigUtils.refineConfigMsg
 * from the context. Before that, attachBaseContext uses reflection to set ActivityThread's
 * mHiddenApiWarningShown flag, so the system treats the hidden-API warning as already shown.
 */
package cn.mividor.platform;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.mividor.extension.util.ConfigUtils;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.platform.module.GyyxSDKExtract;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 书写具体的Application继承此class
 */
public class GyyxApplication extends Application {
    /**
     * Taken when the object is constructed, before attachBaseContext runs; a null instance is only
     * logged there.
     */
    private GyyxSDKExtract gyyxSDKExtract = GyyxSDKExtract.getInstance();

    public GyyxApplication() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        if (gyyxSDKExtract == null) {
            LogUtil.e("GyyxApplication attachBaseContext gyyxSDKExtract is null");
        }
        LogUtil.i("GyyxApplication attachBaseContext in attachBaseContext" + base);
        //解除android P dialog的限制
        closeAndroidPDialog();
        // Called before super.attachBaseContext, so the SDK receives the raw base context before
        // this Application is bound to it.
        gyyxSDKExtract.applicationAttachBaseContext(ConfigUtils.refineConfigMsg(base), base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gyyxSDKExtract.applicationOnCreate(
                ConfigUtils.refineConfigMsg(this), this);
    }

    /**
     * Android P 解除弹Dialog限制
     */
    private void closeAndroidPDialog() {
        // Each reflection step has its own try block, so a failure in the first does not skip the
        // second; failures are only logged.
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Log.e("closeAndroidPDialog", e.getLocalizedMessage());
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's current ActivityThread.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Log.e("closeAndroidPDialog", e.getLocalizedMessage());
        }
    }
}
