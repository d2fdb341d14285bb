/*
 * Plays either a network URL or the bundled alarm_ring sound on the alarm stream, as one app-wide
 * instance that does all MediaPlayer work on its own HandlerThread at urgent audio priority. The
 * public play, stop and shutdown calls only post messages, which PlayerHandler passes one at a
 * time to handleMessage; MediaPlayer's prepared, completion and error callbacks also post tasks to
 * that same handler. The helper classes share the package-visible fields: isPreparing marks a
 * session from prepareAsync until it stops or fails, isPlaying marks that MediaPlayer was started,
 * and bufferingPercent tracks the stream. The constructor queues MSG_INIT, so it runs before any
 * play message and sets isActive. Outcomes reach the PlayerCallback as onStarted, onError or
 * onCompleted.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.smartcalendar.R;

public class OnlineStreamPlayer
{
    private static OnlineStreamPlayer instance = null;
    private final String tag = "OnlineStreamPlayer";
    private final String name = "OnlineStreamPlayer";
    private HandlerThread playerThread = null;
    Handler handler = null;
    private Handler mainHandler = null;
    PlayerCallback callback;
    
    AudioManager audioManager = null;
    MediaPlayer mediaPlayer = null;
    volatile boolean isPlaying = false;
    volatile boolean isPreparing = false;
    private volatile boolean isActive = false;
    volatile int bufferingPercent = 0;
    private Context context;
    private PowerManager.WakeLock wakeLock;
    
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

    final void stopWakeLock() {
        releaseWakeLock();
    }

    /**
     * Gives back both things a session holds: the wake lock and the audio focus that PreparedTask
     * requested.
     */
    final void releaseResources() {
        stopWakeLock();
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    private TelephonyManager telephonyManager;

    private PhoneStateListener phoneStateListener = new CallStateListener(this);

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    
    private OnlineStreamPlayer(Context context) {
        isActive = false;
        this.context = context;
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        playerThread = new HandlerThread(name,
                Process.THREAD_PRIORITY_URGENT_AUDIO);
        playerThread.start();
        handler = new PlayerHandler(this, playerThread.getLooper());
        mainHandler = new Handler(this.context.getMainLooper());
        Message.obtain(handler, MSG_INIT).sendToTarget();
    }

    /**
     * Returns null for a null context. Otherwise it builds the player from the application context
     * on first use and returns the same object until MSG_RELEASE clears it.
     */
    public static synchronized OnlineStreamPlayer getInstance(Context context) {

        if (context != null) {
            if (instance == null) {
                instance = new OnlineStreamPlayer(context.getApplicationContext());
            }
            return instance;
        } else {
            return null;
        }

    }

    /**
     * A time of zero or less falls back to 1200000 ms, which is 20 minutes. The lock is not
     * reference-counted, so acquiring it again only renews the timeout and one release frees it.
     */
    private void acquireWakeLock(int time) {
        if (time <= 0) {
            time = 1200000;
        }

        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "TtsPlayerLock");
            wakeLock.setReferenceCounted(false);
        }

        wakeLock.acquire(time);
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field makes the next acquireWakeLock create a fresh lock.
            wakeLock = null;
        }
    }

    void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_INIT:
            initPlayer();
            break;

        case MSG_PLAY:
            final Bundle data = msg.getData();
            // A missing Bundle reads as no URL, no default sound and no looping, which
            // startPlayback then ignores.
            final String url = data != null ? data.getString(BUNDLE_PARAM_URL) : null;
            final boolean playDefault = data != null ? data.getBoolean(BUNDLE_PARAM_PLAY_DEFAULT) : false;
            final boolean looping = data != null ? data.getBoolean(BUNDLE_PARAM_LOOPING) : false;
            startPlayback(url, playDefault, looping);
            break;

        // Both timeouts only report onError; the flags, the wake lock and MediaPlayer stay as they
        // are.
        case MSG_PREPARE_TIMEOUT:
        case MSG_BUFFERING_TIMEOUT:
            if (callback != null) callback.onError();
            break;

        case MSG_STOP:
            stopPlayer();
            break;

        // The singleton is cleared before teardown so the next getInstance builds a new
        // player and thread.
        case MSG_RELEASE:
            synchronized (OnlineStreamPlayer.class) {
                if (instance == this) {
                    instance = null;
                }
            }
            releasePlayer();
            // HandlerThread.quit exists from API level 5 on; once the looper ends, this instance
            // handles no further messages.
            if (Build.VERSION.SDK_INT >= 5) {
                playerThread.quit();
            }
            break;

        case MSG_PAUSE:
            pause();
            break;

        case MSG_RESUME:
            resume();
            break;

        default:
            break;
        }
    }

    final static private int MSG_INIT = 1;
    final static private int MSG_PLAY = 2;
    /**
     * These two are package-visible because PreparedTask and BufferingListener send or cancel
     * them.
     */
    final static int MSG_PREPARE_TIMEOUT = 3;
    final static private int MSG_STOP = 4;
    final static int MSG_BUFFERING_TIMEOUT = 5;
    final static private int MSG_RELEASE = 6;
    
    final static private int MSG_PAUSE = 7;
    final static private int MSG_RESUME = 8;
    
    final static private String BUNDLE_PARAM_URL = "bundle_param_url";
    final static private String BUNDLE_PARAM_PLAY_DEFAULT = "bundle_param_play_default";
    final static private String BUNDLE_PARAM_LOOPING = "bundle_param_looping";

    private void startPlayback(String url, boolean playDefault, boolean looping) {
        // Ignored before MSG_INIT has run, after release, and when there is neither a URL nor a
        // request for the default sound.
        if (!isActive || (TextUtils.isEmpty(url) && !playDefault)) return;

        // Any earlier session is torn down first, so its wake lock, focus and timeouts don't carry
        // over.
        stopPlayer();

        try {
            Thread.sleep(20);// 停掉上一个url的播放，等下
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // reset() puts MediaPlayer back in the idle state that setDataSource needs; zeroing
        // bufferingPercent makes the first non-zero buffering report count as a change.
        mediaPlayer.reset();
        isPlaying = false;
        bufferingPercent = 0;
        acquireWakeLock(1200000);
        // The stream type has to be set before preparing for it to take effect.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mediaPlayer.setLooping(looping);
        try {
            if (playDefault) {
                AssetFileDescriptor desc = context.getResources().openRawResourceFd(R.raw.alarm_ring);
                if (desc != null) {
                    // Reads the sound as a byte range given by offset and length; MediaPlayer
                    // allows the descriptor to be closed as soon as setDataSource returns.
                    mediaPlayer.setDataSource(desc.getFileDescriptor(), desc.getStartOffset(), desc.getLength());
                    desc.close();
                }
            } else {
                // Only network streams get buffering updates and their buffering timeout.
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setDataSource(url);
            }
            // prepareAsync returns at once and PreparedListener carries on the session; the 30000
            // ms (30 s) timer reports an error if preparation never finishes.
            mediaPlayer.prepareAsync();
            isPreparing = true;
            handler.sendEmptyMessageDelayed(MSG_PREPARE_TIMEOUT, 30000);
        } catch (Exception e) {
            // Audio focus isn't held yet at this point, so only the flag, the timeout and the wake
            // lock need undoing.
            isPreparing = false;
            handler.removeMessages(MSG_PREPARE_TIMEOUT);
            stopWakeLock();
            if (callback != null) callback.onError();
            e.printStackTrace();
        }
    }

    private void initPlayer() {
        // MediaPlayer and its three fixed listeners are created once; the buffering listener is
        // attached for each URL session instead.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
        mediaPlayer.reset();
        isPlaying = false;
        isPreparing = false;
        isActive = true;
        // A failure here is only logged; if telephonyManager stays null, play skips its call-state
        // check.
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtil.logVerbose(tag, "Register mTelephonyManager error");
        }
    }

    private void stopPlayer() {
        // Only a session in progress needs MediaPlayer stopped and its resources given back; both
        // timeouts are cleared either way, so a stale one can't report an error later.
        if (isActive) {
            if (isPreparing) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                isPreparing = false;
                isPlaying = false;
                releaseResources();
            }
            handler.removeMessages(MSG_PREPARE_TIMEOUT);
            handler.removeMessages(MSG_BUFFERING_TIMEOUT);
        }
    }

    private void releasePlayer() {
        if (isActive) {
            // Clearing isActive turns later play, stop, pause and resume messages into no-ops.
            isActive = false;
            stopWakeLock();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Unregistering from telephony is best effort; an exception, for example when
        // telephonyManager is null, is swallowed.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) { }
    }

    private void pause() {
        if (isActive && mediaPlayer != null) {
            // isPlaying stays set, which is what lets resume restart playback.
            mediaPlayer.pause();
        }
    }
    
    private void resume() {
        // Restarts only a session that had reached start(); on IllegalStateException the session
        // is dropped the same way as on an error.
        if (isActive && isPlaying && mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                isPlaying = false;
                isPreparing = false;
                releaseResources();
                mainHandler.post(new NoOpTask(this));
                e.printStackTrace();
            }
        }
    }
    
    public void stop() {
        // Asynchronous: the session stops when MSG_STOP reaches the player thread.
        Message.obtain(handler, MSG_STOP).sendToTarget();
    }

    public void setCallback(PlayerCallback cb) {
        callback = cb;
    }

    /**
     * Runs on the caller's thread and only queues the request, so true means queued, not started;
     * the start is reported through onStarted or onError. It refuses during a ringing or active
     * call and when there is nothing to play, for example play(null, false, false) returns false.
     */
    public boolean play(String url, boolean playDefault, boolean looping) {
        if (telephonyManager != null) {
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                LogUtil.logVerbose(tag, "not CALL_STATE_IDLE, cannot start playing");
                return false;
            }
        }

        if (TextUtils.isEmpty(url) && !playDefault) {
            return false;
        }
        
        Bundle data = new Bundle();
        data.putString(BUNDLE_PARAM_URL, url);
        data.putBoolean(BUNDLE_PARAM_PLAY_DEFAULT, playDefault);
        data.putBoolean(BUNDLE_PARAM_LOOPING, looping);

        final Message msg = Message.obtain(handler, MSG_PLAY);
        msg.setData(data);
        msg.sendToTarget();
        return true;
    }


    public void shutdown() {
        // Removing every pending message and callback first means MSG_RELEASE isn't delayed behind
        // queued plays, and stale timeouts can't fire.
        handler.removeCallbacksAndMessages(null);
        Message.obtain(handler, MSG_RELEASE).sendToTarget();
    }
    
}
