/*
 * Contract for attaching a listener to an extended call chosen by name.
 */
package cn.mividor.extension.common;

/**
 * 设置扩展监听（login、logout）
 */
public interface ISetExtendListener {

    void setExtendListener(String extendNameCall, GyyxListener listener);
}
