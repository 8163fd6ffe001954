package com.ixsarex.cootalk.http.parser;

import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

/**
 * Login reply: the session token, the user's profile and the server lists. It is kept as Gson JSON
 * in pref "loginResponse"; the server lists are refreshed there from each server-path reply.
 */
public class LoginResponse extends BaseData {

    private String token;
    private UserProfileInfo userInfo;
    private List<String> appServers;
    private List<String> imServers;
    private List<String> fileServers;
    private List<String> sipServers;
    private List<String> coobillServers;
    private List<String> reServers;

    public String getToken() {
        return token;
    }

    public UserProfileInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAppServers(List<String> appServers) {
        this.appServers = appServers;
    }

    public void setImServers(List<String> imServers) {
        this.imServers = imServers;
    }

    public void setFileServers(List<String> fileServers) {
        this.fileServers = fileServers;
    }

    public void setSipServers(List<String> sipServers) {
        this.sipServers = sipServers;
    }

    public void setCoobillServers(List<String> coobillServers) {
        this.coobillServers = coobillServers;
    }

    public List<String> getReServers() {
        return reServers;
    }

    public void setReServers(List<String> reServers) {
        this.reServers = reServers;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "userInfo=" + userInfo +
                ", appServers=" + appServers +
                ", imServers=" + imServers +
                ", fileServers=" + fileServers +
                ", sipServers=" + sipServers +
                ", coobillServers=" + coobillServers +
                ", reServers=" + reServers +
                '}';
    }
}
