/*
 * Sends account SDK HTTP requests through the extension layer's Utils and copies each result into
 * this package's RestResult. gyyxRequest picks the query-string or request-body variant by method,
 * and gyyxPutRequest always sends a body with PUT.
 */
package cn.mividor.gyyxsdk.utils;

import cn.mividor.extension.util.Utils;

/**
 * 账号SDK的 HTTP 请求
 */
public class NetHelper {

    /**
     * GET 的参数在查询串中，其他方法的参数在请求体中
     */
    public static RestResult gyyxRequest(String method, String url, String data) {
        // Case-sensitive, so "get" in lower case takes the body route.
        if ("GET".equals(method)) {
            return convert(Utils.gyyxApiRequest(method, url, data));
        }
        return convert(Utils.gyyxApiBodyRequest(method, url, data));
    }

    public static RestResult gyyxPutRequest(String url, String data) {
        return convert(Utils.gyyxApiBodyRequest("PUT", url, data));
    }

    private static RestResult convert(cn.mividor.extension.util.RestResult result) {
        // Copying the two fields gives callers the subclass type this package uses.
        RestResult restResult = new RestResult();
        restResult.setStatusCode(result.getStatusCode());
        restResult.setContent(result.getContent());
        return restResult;
    }
}
