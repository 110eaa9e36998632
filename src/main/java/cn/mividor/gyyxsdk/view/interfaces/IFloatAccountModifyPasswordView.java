/*
 * Old-password change view in the float window, with calls to hide or show text.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 悬浮窗：原密码修改密码
 */
public interface IFloatAccountModifyPasswordView extends IGyBaseView {

    void showTextGone();

    void showTextVisibility();
}
