/*
 * Callback that receives the typed result of a data read.
 */
package cn.mividor.gyyxsdk.utils.data;

/**
 * 数据读取结果回调
 */
public interface GyyxDataListener<T> {

    void onResult(T data);
}
