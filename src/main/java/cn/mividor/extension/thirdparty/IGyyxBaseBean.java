/*
 * Parameter bean contract: each bean reports which third-party function it belongs to.
 */
package cn.mividor.extension.thirdparty;

/**
 * 第三方功能工厂的参数 bean
 */
public interface IGyyxBaseBean {

    GyyxFunctionEnum getFunction();
}
