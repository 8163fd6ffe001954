/*
 * Empty marker type whose instances carry no data, only their type.
 */
package com.ixsarex.cootalk.event;

public class TalkKickOffEvent {
}
