/*
 * Keeps a static registry that maps each feature kind (share, push, reinforce) to its factory
 * object, filled once when the class loads. The typed getters cast the stored Object back to the
 * factory type. If a factory of the wrong type is stored under a key, the matching getter throws
 * ClassCastException; if nothing is stored under a key, callers get null and treat the feature as
 * absent.
 */
package cn.mividor.extension.thirdparty;

import cn.mividor.extension.thirdparty.push.GyyxPushFactory;
import cn.mividor.extension.thirdparty.reinforce.GyyxReinforceFactory;
import cn.mividor.extension.thirdparty.share.GyyxShareFactory;

import java.util.HashMap;
import java.util.Map;

public class GyyxAdapterThirdPartyFactories {
    private static Map<GyyxFunctionEnum, Object> registerMap = new HashMap<GyyxFunctionEnum, Object>();

    // 添加SDK可能包含的工厂
    static {
        ConfigMap(GyyxFunctionEnum.SHARE, new GyyxShareFactory());
        ConfigMap(GyyxFunctionEnum.PUSH, new GyyxPushFactory());
        ConfigMap(GyyxFunctionEnum.REINFORCE, new GyyxReinforceFactory());

    }

    // 获取SDK可能包含的工厂
    public static GyyxShareFactory getShareFactory() {
        return (GyyxShareFactory) registerMap.get(GyyxFunctionEnum.SHARE);
    }

    public static GyyxPushFactory getPushFactory() {
        return (GyyxPushFactory) registerMap.get(GyyxFunctionEnum.PUSH);
    }

    public static GyyxReinforceFactory getReinforceFactory() {
        return (GyyxReinforceFactory) registerMap
                .get(GyyxFunctionEnum.REINFORCE);
    }

    /**
     * A second call with the same key replaces the earlier factory.
     */
    public static void ConfigMap(GyyxFunctionEnum gfe, Object obj) {
        registerMap.put(gfe, obj);
    };

}
