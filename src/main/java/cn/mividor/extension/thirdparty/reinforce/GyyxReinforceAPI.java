/*
 * Runs the hardening step through the registered reinforce factory with the BANGCLE channel and
 * passes the SDK configuration to the product it creates; it does nothing if the factory or the
 * product is missing.
 */
package cn.mividor.extension.thirdparty.reinforce;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.thirdparty.GyyxAdapterThirdPartyFactories;

/**
 * SDK第三方加固入口，实现加固
 *
 */
public class GyyxReinforceAPI {

    public static void start(GyyxConfigParameters config) {
        // 获取加固的工厂
        GyyxReinforceFactory factory = GyyxAdapterThirdPartyFactories
                .getReinforceFactory();
        if (factory == null) {
            return;
        }
        // 配置加固的渠道
        ReinforceBean bean = new ReinforceBean();
        // The channel is fixed here, and the factory builds the class name from it.
        bean.setReinforceChannel(ReinforceContent.ReinforceChannel.BANGCLE);

        GyyxReinforceBaseProduct reinforce = factory.newInstance(bean);
        if (reinforce == null) {
            return;
        }
        reinforce.start(config);
    }

}
