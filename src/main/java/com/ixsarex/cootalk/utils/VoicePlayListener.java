/*
 * Completion callback that VoiceConsumer installs to release its wait for the next view.
 */
package com.ixsarex.cootalk.utils;

public interface VoicePlayListener {
    void playOnComplete();
}
