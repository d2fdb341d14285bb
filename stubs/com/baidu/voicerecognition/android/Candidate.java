package com.baidu.voicerecognition.android;

/**
 * Stand-in for the voice SDK's result candidate (one recognised word). The stand-in recogniser
 * recognises nothing, so it makes none.
 */
public class Candidate {
    private String word;

    public String getWord() {
        return word;
    }
}
