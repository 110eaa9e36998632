/*
 * Builds a push product by reflection: the channel's class name is appended to this package name,
 * and the class is loaded and created through its no-argument constructor.
 */
package cn.mividor.extension.thirdparty.push;

import cn.mividor.extension.thirdparty.IGyyxBaseBean;

/**
 * SDK中的Push接口的入口，使用工厂模式，产生实例对象
 * 
 * 
 */
public class GyyxPushFactory {
    public GyyxPushBaseProduct newInstance(IGyyxBaseBean o) {
        PushBean pushbean = (PushBean) o;
        String packageName = "cn.mividor.extension.thirdparty.push.";
        switch (pushbean.getPushChannel()) {

        case GETUI:
            packageName += pushbean.getPushChannel().getClassName();
            break;
        // For any other channel the name stays as the bare package prefix, so Class.forName fails
        // and null is returned.
        default:
            break;
        }
        GyyxPushBaseProduct pusher = null;
        try {
            Class<?> pushProduct = Class.forName(packageName);
            pusher = (GyyxPushBaseProduct) pushProduct.newInstance();
        } catch (Exception e) {
            // Any failure to load, create or cast the class is printed and returns null, which
            // callers check.
            e.printStackTrace();
        }
        return pusher;
    }
}
