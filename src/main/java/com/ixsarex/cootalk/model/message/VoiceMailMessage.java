/*
 * Carries one voiceEmail string as JSON through Gson, with a chained setter for building; fromJson
 * swallows any parse exception and returns null instead, and toJson omits the field while it is
 * null.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class VoiceMailMessage {
    private String voiceEmail;

    public VoiceMailMessage setVoiceEmail(String voiceEmail) {
        this.voiceEmail = voiceEmail;
        return this;
    }

    public String getVoiceEmail() {
        return this.voiceEmail;
    }

    public static VoiceMailMessage fromJson(String json) {
        VoiceMailMessage voiceMailMessage = null;
        try {
            voiceMailMessage = new Gson().fromJson(json, VoiceMailMessage.class);
        } catch (Exception e) {

        }
        return voiceMailMessage;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
