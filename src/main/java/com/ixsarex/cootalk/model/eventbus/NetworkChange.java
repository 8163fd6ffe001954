/*
 * Event with no fields, whose type alone announces a network state change.
 */
package com.ixsarex.cootalk.model.eventbus;

/**
 * 网络状态变化
 */

public class NetworkChange {

    public NetworkChange() {}
}
