/*
 * Reinforce-function bean that carries the chosen reinforce channel; getFunction always reports
 * REINFORCE, whatever channel is set.
 */
package cn.mividor.extension.thirdparty.reinforce;

import cn.mividor.extension.thirdparty.GyyxFunctionEnum;
import cn.mividor.extension.thirdparty.IGyyxBaseBean;

public class ReinforceBean implements IGyyxBaseBean {

    /**
     * Stays null until setReinforceChannel is called.
     */
    private ReinforceContent.ReinforceChannel reinforceChannel;

    public ReinforceContent.ReinforceChannel getReinforceChannel() {
        return reinforceChannel;
    }

    public void setReinforceChannel(ReinforceContent.ReinforceChannel reinforceChannel) {
        this.reinforceChannel = reinforceChannel;
    }

    @Override
    public GyyxFunctionEnum getFunction() {
        return GyyxFunctionEnum.REINFORCE;
    }
}
