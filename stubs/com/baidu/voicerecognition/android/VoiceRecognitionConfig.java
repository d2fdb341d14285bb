package com.baidu.voicerecognition.android;

/**
 * Stand-in for the voice SDK's session settings. The stand-in recogniser hears nothing, so it
 * reads none of them.
 */
public class VoiceRecognitionConfig {
    public VoiceRecognitionConfig() {
    }

    public VoiceRecognitionConfig(int pid) {
    }

    public void setSpeechMode(int speechMode) {
    }

    public void setLanguage(String language) {
    }

    public void enableVoicePower(boolean enable) {
    }

    public void enableNLU() {
    }

    public void setParam(String param) {
    }

    public void setProp(int prop) {
    }

    public void enableBeginSoundEffect(int soundResId) {
    }

    public void enableEndSoundEffect(int soundResId) {
    }
}
