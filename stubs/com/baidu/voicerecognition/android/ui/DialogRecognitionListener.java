package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

/**
 * Stand-in for the voice SDK's dialog listener: receives the final results (key
 * SpeechRecognizer.RESULTS_RECOGNITION; absent when nothing was recognised).
 */
public interface DialogRecognitionListener {
    void onResults(Bundle results);
}
