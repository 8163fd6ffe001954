/*
 * Payload listing server addresses by role in public lists: routing, personal business, file, SIP,
 * coobill and re servers. Its toString prints only the first four lists.
 */
package com.ixsarex.cootalk.http.parser;

import java.util.List;

public class ServerPathData extends BaseData {
    /**
     * 路由服务器地址
     */
    public List<String> imServers;
    /**
     * 个人基础业务服务器地址
     */
    public List<String> appServers;
    /**
     * 文件服务器地址
     */
    public List<String> fileServers;

    public List<String> sipServers;

    public List<String> coobillServers;

    public List<String> reServers;


    @Override
    public String toString() {
        return "ServerPathData{" +
                "imServers=" + imServers +
                ", appServers=" + appServers +
                ", fileServers=" + fileServers +
                ", sipServers=" + sipServers +
                '}';
    }
}
