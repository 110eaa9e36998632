/*
 * Mutable holder pairing an HTTP status code with the response body; an unset status reads 0 and
 * unset content reads null.
 */
package cn.mividor.extension.util;

/**
 * 网络请求结果：状态码与返回内容
 */
public class RestResult {

    private int statusCode;
    private String content;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
