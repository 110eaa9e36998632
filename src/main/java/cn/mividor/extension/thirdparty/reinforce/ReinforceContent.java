/*
 * Reinforce constants: each ReinforceChannel constant carries the class name of its channel
 * product, and BANGCLE is the only one.
 */
package cn.mividor.extension.thirdparty.reinforce;

/**
 * 加固模块的常量类
 */
public class ReinforceContent {

    /**
     * 加固的渠道，className 为渠道产品类名
     */
    public enum ReinforceChannel {
        BANGCLE("Reinforce4Bangcle");

        private String className;

        ReinforceChannel(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }
}
