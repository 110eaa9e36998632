/*
 * Adapts the SharedPreferences helper to the NativeDataManager interface. Each operation takes the
 * context and the enum constant from the params object, turns the constant into a key with getKey,
 * and delegates to the shared helper.
 */
package cn.mividor.gyyxsdk.utils.data.nativedata;

public class SystemDataManager<T> implements NativeDataManager<SystemDataManagerParams> {

    @Override
    public void save(SystemDataManagerParams systemDataManagerParams) {
        SharedPreferencesHelper.getInstance().save(systemDataManagerParams.getContext(),systemDataManagerParams.getSpEunm().getKey(), systemDataManagerParams.getSaveData());
    }

    @Override
    public void clean(SystemDataManagerParams systemDataManagerParams) {
        SharedPreferencesHelper.getInstance().clean(systemDataManagerParams.getContext(),systemDataManagerParams.getSpEunm().getKey());
    }

    @Override
    public SystemDataManagerParams get(SystemDataManagerParams systemDataManagerParams) {
        String data = SharedPreferencesHelper.getInstance().get(systemDataManagerParams.getContext(),systemDataManagerParams.getSpEunm().getKey());
        // The value read, possibly null, is written back into the caller's params object, which is
        // returned instead of a new one.
        systemDataManagerParams.setReturnData(data);
        return systemDataManagerParams;
    }
}
