/*
 * The third-party function kinds a bean can name: share, push and reinforce.
 */
package cn.mividor.extension.thirdparty;

/**
 * SDK可能包含的第三方功能
 */
public enum GyyxFunctionEnum {
    SHARE, PUSH, REINFORCE
}
