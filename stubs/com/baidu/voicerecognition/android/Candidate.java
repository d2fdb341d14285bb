package com.baidu.voicerecognition.android;

/**
 * Stand-in for the voice SDK's result candidate (one recognised word). The stand-in recogniser
 * makes one holding the text it heard, in input mode.
 */
public class Candidate {
    private String word;

    Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
