/*
 * Contract for the float window's side toolbar. Its show calls cover left or right in account,
 * visitor and bind-phone forms, its hide calls cover account and visitor forms, and a final call
 * closes the window.
 */
package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 悬浮窗：左右两侧工具栏的显示与隐藏
 */
public interface IFloatWindowView {

    void showLeftAccountFloat();

    void showRightAccountFloat();

    void showLeftVisitersFloat();

    void showRightVisitersFloat();

    void showLeftBindPhoneFloat();

    void showRightBindPhoneFloat();

    void hideLeftAccountFloatWindow();

    void hideRightAccountFloatWindow();

    void hideLeftVisitersFloatWindow();

    void hideRightVisitersFloatWindow();

    void closeFloatWindow();
}
