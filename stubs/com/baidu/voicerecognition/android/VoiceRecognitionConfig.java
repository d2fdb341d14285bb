package com.baidu.voicerecognition.android;

/**
 * Stand-in for the voice SDK's session settings. The stand-in recogniser reads only the speech mode
 * (0 search, 1 input), which sets the form of its results.
 */
public class VoiceRecognitionConfig {
    int speechMode;

    public VoiceRecognitionConfig() {
    }

    public VoiceRecognitionConfig(int pid) {
    }

    public void setSpeechMode(int speechMode) {
        this.speechMode = speechMode;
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
