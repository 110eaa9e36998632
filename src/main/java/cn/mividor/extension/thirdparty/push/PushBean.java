/*
 * Push-function bean that carries the chosen push channel; getFunction always reports PUSH,
 * whatever channel is set.
 */
package cn.mividor.extension.thirdparty.push;

import cn.mividor.extension.thirdparty.GyyxFunctionEnum;
import cn.mividor.extension.thirdparty.IGyyxBaseBean;

public class PushBean implements IGyyxBaseBean {

    /**
     * Stays null until setPushChannel is called.
     */
    private PushContent.PushChannel pushChannel;

    public PushContent.PushChannel getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(PushContent.PushChannel pushChannel) {
        this.pushChannel = pushChannel;
    }

    @Override
    public GyyxFunctionEnum getFunction() {
        return GyyxFunctionEnum.PUSH;
    }
}
