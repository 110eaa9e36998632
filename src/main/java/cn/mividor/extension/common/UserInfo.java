/*
 * Mutable holder for the logged-in user's id and token; the token is read back through getCode.
 */
package cn.mividor.extension.common;

/**
 * 当前登录用户信息
 */
public class UserInfo {

    private String id;
    private String token;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getCode() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
