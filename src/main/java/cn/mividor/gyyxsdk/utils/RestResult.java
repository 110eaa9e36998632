package cn.mividor.gyyxsdk.utils;

/**
 * 账号SDK的网络请求结果：状态码与返回内容
 */
public class RestResult extends cn.mividor.extension.util.RestResult {
}
