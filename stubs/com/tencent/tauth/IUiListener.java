/* Stand-in for QQ sign-in's listener (QQ's SDK is not served): the calls the SDK implements. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
