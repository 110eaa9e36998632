/*
 * Contract for an anti-addiction check of one user, answered through a listener.
 */
package cn.mividor.extension.common;

/**
 * 防沉迷接口
 */
public interface IAddictionPrevention {

    void addictionPrevention(GyyxConfigParameters config, String userId, GyyxListener listener);
}
