package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for the voice SDK's recogniser, standing in for the microphone and the recognition
 * server: a started session hears the text of the JVM system property voice.text. On the main
 * thread it reports ready (0), beginning of speech (2), the text as a partial result (10), end of
 * speech (4) and finish (5) with the text as the result: in search mode (0) a list of texts, in
 * input mode (1) a list of segments, each a list of candidates. Without voice.text it hears no
 * speech and finishes with no result. The level meter reads 0.
 */
public class VoiceRecognitionClient {
    public interface VoiceClientStatusChangeListener {
        void onClientStatusChange(int status, Object obj);

        void onError(int error, int source);

        void onNetworkStatusChange(int status, Object obj);
    }

    private static VoiceRecognitionClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable session;

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    public void setTokenApis(String apiKey, String secretKey) {
    }

    public int startVoiceRecognition(final VoiceClientStatusChangeListener listener,
            VoiceRecognitionConfig config) {
        stopVoiceRecognition();
        final String text = System.getProperty("voice.text");
        final ArrayList<Object> heard = new ArrayList<Object>();
        heard.add(config.speechMode == 0 ? text : Collections.singletonList(new Candidate(text)));
        session = new Runnable() {
            @Override
            public void run() {
                listener.onClientStatusChange(0, null);
                if (text != null) {
                    listener.onClientStatusChange(2, null);
                    listener.onClientStatusChange(10, heard);
                }
                listener.onClientStatusChange(4, null);
                listener.onClientStatusChange(5, text == null ? null : heard);
            }
        };
        handler.post(session);
        return 0;
    }

    public void stopVoiceRecognition() {
        handler.removeCallbacks(session);
    }

    public void speakFinish() {
    }

    public int getCurrentDBLevelMeter() {
        return 0;
    }
}
