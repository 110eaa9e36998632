/*
 * Base class for reinforce channel products, which are started with the app's config.
 */
package cn.mividor.extension.thirdparty.reinforce;

import cn.mividor.extension.common.GyyxConfigParameters;

/**
 * 加固渠道产品的基类
 */
public abstract class GyyxReinforceBaseProduct {

    public abstract void start(GyyxConfigParameters config);
}
