/*
 * Local storage contract in which save, clean and get each take, and get returns, the same type P.
 */
package cn.mividor.gyyxsdk.utils.data.nativedata;

/**
 * 本地数据存取
 */
public interface NativeDataManager<P> {

    void save(P params);

    void clean(P params);

    P get(P params);
}
