/*
 * Client-facing contract for login, logout, start and stop, heartbeat pings, reconnection and
 * sending; HEAT_INTENT_ACTION names the broadcast that the heartbeat alarm fires.
 */
package com.ixsarex.cootalk.pushsdk.module;

public interface Manager<T> {

    void onLogin(String url, String from, String password, String deviceId, boolean isReconnect);

    void onLogout();

    void onStart();

    void onStop();

    void sendPing();

    void onReconnect();

    void sendMessage(String id, String content, String to, boolean isGroup);

    String HEAT_INTENT_ACTION = "com.norleto.start.heatbeat";

}
