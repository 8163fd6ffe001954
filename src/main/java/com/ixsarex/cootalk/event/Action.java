/*
 * Holds string keys for app actions, each constant equal to its own name.
 */
package com.ixsarex.cootalk.event;

public class Action {

    public static final String action_talk_kickoff = "action_talk_kickoff";//被踢下线
    public static final String action_mc = "action_mc";
    public static final String action_talk_login = "action_talk_login";//自动登录接口

}
