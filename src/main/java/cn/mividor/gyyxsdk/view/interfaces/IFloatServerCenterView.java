package cn.mividor.gyyxsdk.view.interfaces;

/**
 * 悬浮窗：客服中心与资讯页
 */
public interface IFloatServerCenterView extends IGyBaseView {
}
