/*
 * Callback contract for account SDK results: success with a Bundle of values, a GyyxError, an
 * exception, or cancellation.
 */
package cn.mividor.gyyxsdk;

import android.os.Bundle;

/**
 * 账号SDK回调监听
 */
public interface GyyxListener {

    void onComplete(Bundle values);

    void onError(GyyxError error);

    void onException(Exception e);

    void onCancel();
}
