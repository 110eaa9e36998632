/*
 * Bundles the Context needed to reach storage with the listener that receives the typed result, so
 * a single object carries both through a data-access call.
 */
package cn.mividor.gyyxsdk.utils.data;

import android.content.Context;

/**
 * 数据存取参数：上下文与结果回调
 */
public class DataManagerParams<T> {

    private Context context;
    private GyyxDataListener<T> listener;

    public DataManagerParams(Context context, GyyxDataListener<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public GyyxDataListener<T> getListener() {
        return listener;
    }
}
