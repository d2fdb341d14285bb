package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the voice SDK's recogniser, for a device without speech recognition: a started
 * session hears no speech. On the main thread it reports ready (0), end of speech (4) and finish
 * (5) with no result, so the dialog ends through its "no result" path. The level meter reads 0.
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
        session = new Runnable() {
            @Override
            public void run() {
                listener.onClientStatusChange(0, null);
                listener.onClientStatusChange(4, null);
                listener.onClientStatusChange(5, null);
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
