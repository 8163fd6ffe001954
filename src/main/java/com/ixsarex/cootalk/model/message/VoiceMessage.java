/*
 * Holds a voice clip's URL and duration, converted to and from JSON with Gson, with setters that
 * chain so the message can be built in one expression.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class VoiceMessage {
    private String voiceUrl;
    /**
     * A primitive int, so toJson always writes it (0 if never set) and a payload without it parses
     * to 0, unlike voiceUrl, which is dropped while null.
     */
    private int voiceDuration;

    public VoiceMessage setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        return this;
    }

    public VoiceMessage setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
        return this;
    }

    public String getVoiceUrl() {
        return this.voiceUrl;
    }

    public int getVoiceDuration() {
        return this.voiceDuration;
    }

    public static VoiceMessage fromJson(String json) {
        VoiceMessage voiceMessage = null;
        // Any parse failure yields null rather than an exception.
        try {
            voiceMessage = new Gson().fromJson(json, VoiceMessage.class);
        } catch (Exception e) {
        }
        return voiceMessage;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
