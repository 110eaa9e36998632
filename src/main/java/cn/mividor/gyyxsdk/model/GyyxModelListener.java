/*
 * Callback for a network request: the response text on success, or a code plus the response text
 * on failure.
 */
package cn.mividor.gyyxsdk.model;

/**
 * 网络请求结果回调
 */
public interface GyyxModelListener {

    void onSuccess(String result);

    void onFail(int code, String result);
}
