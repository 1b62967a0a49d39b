/*
 * Plain holder that pairs an audio URL with a content id and has no logic of its own.
 */
package com.belvaren.zqzx.bean;

public class VoiceResult {

    String voiceUrl;
    String contId;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

}
