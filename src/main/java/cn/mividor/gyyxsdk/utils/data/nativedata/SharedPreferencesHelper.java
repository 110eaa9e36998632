/*
 * Reads, writes and removes string values in one app-private SharedPreferences file through a
 * single shared helper instance. Each public method first calls getSharedPreferences, which caches
 * the preferences object on its first call. The context passed on that first call therefore
 * decides which preferences instance every later call uses, whatever context is passed afterwards.
 */
package cn.mividor.gyyxsdk.utils.data.nativedata;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String SHARED_PREFERENCES_NAME="flying_pig_config";
    private SharedPreferences sharedPreferences;
    private static SharedPreferencesHelper sharedPreferencesHelper = null;


    private SharedPreferencesHelper() {
    }

    /**
     * Creates the helper lazily on the first call and returns that same object on every later
     * call.
     */
    public static SharedPreferencesHelper getInstance() {
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new SharedPreferencesHelper();
        }
        return sharedPreferencesHelper;
    }

    /**
     * 保存数据
     *
     * @param context
     */
    public void save(Context context,String key,String data) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // commit() writes synchronously, so the value is persisted by the time save returns.
        editor.putString(key, data).commit();

    }

    /**
     * 清空key对应的value
     *
     * @param context
     * @param key
     */
    public void clean(Context context,String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @return
     */
    public String get(Context context,String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Null is the default, so an unsaved or cleaned key yields null rather than an empty
        // string.
        String data = sharedPreferences.getString(key, null);
        return data;
    }


    private SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
