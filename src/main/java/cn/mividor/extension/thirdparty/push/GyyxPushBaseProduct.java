/*
 * Base class for push channel products: subclasses implement start and report through
 * pushListener.
 */
package cn.mividor.extension.thirdparty.push;

/**
 * 推送渠道产品的基类
 */
public abstract class GyyxPushBaseProduct {

    protected IGyyxPushListener pushListener;

    public void setPushListener(IGyyxPushListener pushListener) {
        this.pushListener = pushListener;
    }

    public abstract void start();
}
