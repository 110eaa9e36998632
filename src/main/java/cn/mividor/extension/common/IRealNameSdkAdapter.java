/*
 * Contract for real-name registration of one user, answered through a listener.
 */
package cn.mividor.extension.common;

/**
 * 实名认证接口
 */
public interface IRealNameSdkAdapter {

    void realNameRegister(GyyxConfigParameters config, String userId, GyyxListener listener);
}
