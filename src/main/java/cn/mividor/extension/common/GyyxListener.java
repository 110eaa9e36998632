/*
 * Callback contract for result bundles on success or error, exceptions, and cancellation.
 */
package cn.mividor.extension.common;

import android.os.Bundle;

/**
 * 统一SDK回调监听
 */
public interface GyyxListener {

    void onComplete(Bundle values);

    void onError(Bundle values);

    void onException(Exception e);

    void onCancel();
}
