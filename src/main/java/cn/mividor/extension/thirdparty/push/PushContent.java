/*
 * Push constants: each PushChannel constant carries the class name of its channel product, and
 * GETUI is the only one.
 */
package cn.mividor.extension.thirdparty.push;

/**
 * 推送模块的常量类
 */
public class PushContent {

    /**
     * 推送的渠道，className 为渠道产品类名
     */
    public enum PushChannel {
        GETUI("Push4GeTui");

        private String className;

        PushChannel(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }
}
