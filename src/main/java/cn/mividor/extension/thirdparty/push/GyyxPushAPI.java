/*
 * Starts push registration through the registered push factory, always asking for the GETUI
 * channel, and records the push ID that the provider reports back. It returns quietly without
 * starting anything when no factory is registered or the factory cannot create the channel's
 * class.
 */
package cn.mividor.extension.thirdparty.push;

import cn.mividor.extension.thirdparty.GyyxAdapterThirdPartyFactories;

/**
 * SDK第三方推送入口，实现推送
 * 
 */
public class GyyxPushAPI {

    /**
     * Holds "0" until the listener's getPushId callback overwrites it, so readers see "0" before
     * registration completes.
     */
    public static String pushID = "0";

    public static void start() {
        // 获取推送的工厂
        GyyxPushFactory factory = GyyxAdapterThirdPartyFactories
                .getPushFactory();
        if (factory == null) {
            return;
        }
        // 配置生产的AdapterPush的渠道，包含必要的参数
        PushBean bean = new PushBean();
        bean.setPushChannel(PushContent.PushChannel.GETUI);
        GyyxPushBaseProduct push = factory.newInstance(bean);
        if (push == null) {
            return;
        }
        // 创建监听对象，得到推送返回的消息
        IGyyxPushListener pushListener = new IGyyxPushListener() {

            @Override
            public void getPushId(PushContent.PushChannel pushChannel, String pushId) {
                // 保存返回的pushID
                pushID = pushId;
            }

            // Incoming push messages are received here but not used.
            @Override
            public void getPushMsg(PushContent.PushChannel pushChannel, String pushMsg) {
            }
        };
        push.setPushListener(pushListener);
        push.start();
    }

}
