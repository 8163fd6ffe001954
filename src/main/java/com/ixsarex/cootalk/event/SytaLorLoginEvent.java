/*
 * Serializable event that carries one login state code, fixed at construction. The constants list
 * the codes "0" to "4" such a state may hold, from success to kicked offline.
 */
package com.ixsarex.cootalk.event;

import java.io.Serializable;

public class SytaLorLoginEvent implements Serializable{

    public static final String login_state_success = "0";//登录成功
    public static final String login_state_unactivate = "1";//账号未激活
    public static final String login_state_tickoff = "2";//用户已登出
    public static final String login_state_pwderror = "3";//登录用户名或密码不正确
    public static final String login_state_kicked = "4";//当前登录已被踢下线

    private String loginState;

    public SytaLorLoginEvent(String loginState) {
        this.loginState = loginState;
    }

    public String getLoginState() {
        return loginState;
    }
}
