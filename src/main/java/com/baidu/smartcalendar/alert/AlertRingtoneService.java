/*
 * Background service that rings an alarm. onStartCommand picks a ring mode from the work-alarm
 * flag and the phone's ringer mode. playAlarm then stops any earlier alert, looks up the ringtone
 * record, and plays sound, vibrates or stays silent. Local playback and vibration arm a delayed
 * message whose handler stops the service: 60 s for work alarms and 5 s otherwise. While ringing,
 * the accelerometer is watched and turning the phone over stops the service. onDestroy tears down
 * playback, vibration, the sensor and the call-state listener registered in onCreate.
 */
package com.baidu.smartcalendar.alert;

import android.app.Service;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.OnlineStreamPlayer;

/**
 * 闹钟服务，用以处理闹钟的响起，加速度感应以及电话状态变化
 *
 */
public class AlertRingtoneService extends Service implements SensorListener{
	private static final String LOG_TAG = "AlertRingtoneService";
	/**
	 * 0 silent, 1 sound, 2 vibrate, as set by onStartCommand.
	 */
	public int ringMode;
	private AudioManager audioManager;
	private Vibrator vibrator;
	private TelephonyManager telephonyManager;
	
	/** 用于记录闹钟播放时手机的状态 **/
	int callState;

	/**
	 * Set to the current time when ringing with sound starts.
	 */
	long startTime;	

	// Vibrate for 500ms, wait for 500ms, repeat.
	private static final long[] vibratePattern = { 500, 500 };
	
	private boolean alarmActive = false;
	
	private final int sampleRate = 44100;

	public AlertRingtoneService() {
	}

	void playLocal(EventFilter alertTonemanager, boolean isWorkAlarm) {
		// A record in group 0 with a non-empty sortField is played from that path. Everything
		// else, including a null record, goes to the player with a null path.
		if (alertTonemanager != null && (alertTonemanager.sortField != null) && !TextUtils.isEmpty(alertTonemanager.sortField) && alertTonemanager.groupId==0) {
			String filePath = alertTonemanager.sortField;
			OnlineStreamPlayer.getInstance(this).play(filePath, false,true);
		} else {
			OnlineStreamPlayer.getInstance(this).play(null, true,true);
		}
		scheduleTimeout(isWorkAlarm); // Timeout in case audio is stuck playing
	}

	private PhoneStateListener phoneListener = new CallStateListener(this);

	
	/**
	 * 根据是否是重要闹钟，决定本次闹钟铃声播放时长
	 * (是能通过重要窗口的闹钟为重要闹钟)
	 * @param ringid 指示播放的是哪首铃声
	 * @param isWorkAlarm 是否是重要窗口
	 */
	private void playAlarm(int ringid, boolean isWorkAlarm) {
		// Stopping first clears any earlier sensor listener, playback, vibration, timeout and
		// pending online request, so a second start does not stack two alerts.
		stopAlarm();
		EventFilter alertTonemanager = CalendarDatabase.getInstance(
				this.getBaseContext()).getMediaInfo(ringid);
		if (ringMode == 0) {
			LogUtil.logInfo(LOG_TAG,	"phone is on silent mode, do not play anything");
		} else {
			if (ringMode == 1) {
				startTime = System.currentTimeMillis();
				playAlarmSound(alertTonemanager, true, isWorkAlarm);
			} else if (ringMode == 2) {
				// Repeat index 0 loops the 500 ms on, 500 ms off pattern until the vibrator is
				// cancelled.
				vibrator.vibrate(vibratePattern, 0);
				scheduleTimeout(isWorkAlarm); // timeout for vibration.
			} 
			alarmActive = true;
			registerAccelerometer();
		}
	}

	
	final void playAlarmSound(final EventFilter tonemanager, final boolean playLocal,final boolean isWorkAlarm) {
		// Group 2 with a non-empty sortField marks an online ringtone. Without wifi it plays
		// locally, unless the no-wifi online play preference is on.
		if (tonemanager != null && (tonemanager.groupId == 2) && !TextUtils.isEmpty(tonemanager.sortField)) {
			if (!AppPreferences.getInstance(this).isNoWifiOnlinePlay() && !((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				playLocal(tonemanager, isWorkAlarm);
				LogUtil.logInfo(LOG_TAG,"playLocalRes from 5");
			} else {
				// sortField picks the request category: online_annecdote 4, online_joke 1,
				// online_song 2, online_talk 3; any other value plays locally. Example:
				// online_song asks for category 2.
				int reqCategory = 4;
				String sortField = tonemanager.sortField;
				if (sortField.equals("online_annecdote")) {
					reqCategory = 4;
				} else if (sortField.equals("online_joke")) {
					reqCategory = 1;
				} else if (sortField.equals("online_song")) {
					reqCategory = 2;
				} else if (sortField.equals("online_talk")) {
					reqCategory = 3;
				} else {
					playLocal(tonemanager, isWorkAlarm);
					LogUtil.logInfo(LOG_TAG, "playLocalRes from 2");
					return;
				}
				/*
				 * 获取API数据,并根据取得的数据进行播放
				 */
				NetProtocol.requestOnlineMp3(this,reqCategory, new RingtoneCallback(this, tonemanager, isWorkAlarm, playLocal));
			}
		} else {
			playLocal(tonemanager, isWorkAlarm);
			LogUtil.logInfo(LOG_TAG, "playLocalRes from 1");
		}
	}

	/**
	 * 停止闹钟运行
	 */
	static class AlarmKillerHandler extends Handler {
		AlertRingtoneService ks;

		AlarmKillerHandler(AlertRingtoneService ks) {
			super();
			this.ks = ks;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any message ends the service, which then runs onDestroy and so stopAlarm.
			ks.stopSelf();
		}
	};

	/**
	 * Created when the service object is built, so it uses that thread's looper.
	 */
	private Handler handler = new AlarmKillerHandler(this);

	/**
	 * Guards registration so register and unregister each take effect once per alarm.
	 */
	private volatile boolean sensorRegistered = false;
	
	/**
	 * Lowest z reading seen since registration; reset to 9.0 each time the listener is registered.
	 */
	private float minAcceleration = 9.0f;
	
	
	/**
	 * 用来设定铃声播放时长
	 */
	private void scheduleTimeout(boolean isWorkAlarm) {
		// Both delays post what 1000, which cancelTimeout removes.
		if (isWorkAlarm) {
			//重要闹钟，一分钟
			handler.sendMessageDelayed(handler.obtainMessage(1000),60 * 1000);
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(1000), 5 * 1000);
		}
	}

	private void registerAccelerometer() {
		if (!CalendarUtils.hasAccelerometer(this)) {
			LogUtil.logWarn(LOG_TAG, "No accelerometer");
		} else {
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			if (!sensorRegistered) {
				LogUtil.logInfo(LOG_TAG, "++++++registerAccelero success");
				sensorManager.registerListener(this,SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_UI);
				sensorRegistered = true;
				minAcceleration = 9.0f;
			}
		}
	}

	private void unregisterAccelerometer() {
		if (sensorRegistered) {
			LogUtil.logInfo(LOG_TAG, "------unregisterAccelero success");
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			sensorRegistered = false;
		}
	}


	private void cancelTimeout() {
		handler.removeMessages(1000);
	}

	/**
	 * 停止闹钟响铃
	 */
	public void stopAlarm() {
		LogUtil.logInfo(LOG_TAG, "AlertRingtoneService.stop()");

		unregisterAccelerometer();
		OnlineStreamPlayer.getInstance(this).stop();
		vibrator.cancel();
		cancelTimeout();
		
		// Cancels pending application requests tagged query_online_mp3.
		MainApplication.getInstance().cancelAllRequests((Object) "query_online_mp3");
	}

	
	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
        LogUtil.logInfo(LOG_TAG, "onAccuracyChanged: " + sensor + ", accuracy: " + accuracy);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Listen for incoming calls.
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	@Override
	public void onDestroy() {
		stopAlarm();
		// Stops call-state updates started in onCreate.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		unregisterAccelerometer();
		OnlineStreamPlayer.getInstance(this).shutdown();
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		synchronized (this) {
			if (sensor != SensorManager.SENSOR_ACCELEROMETER) {
				return;
			}
			
			// Flip check: z must have dipped below -3 at some point and now exceed 9, with x and y
			// both within ±3. Example: a reading of z = -9.6 followed by (0.4, -0.2, 9.7) stops
			// the service; 9.7 alone, without the earlier dip, does not.
			minAcceleration = (minAcceleration > values[2]) ? values[2] : minAcceleration;
			if (values[2] > 9.0f && minAcceleration < -3.0f
					&& Math.abs(values[0]) < 3.0f && Math.abs(values[1]) < 3.0f) {
				LogUtil.logInfo(LOG_TAG, "phone flip, stop alarm alert");
				stopSelf();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_STICKY;
		AudioManager audio;
		
		// A null intent gives no alarm to play, so the service stops and asks not to be recreated.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		int ringId = intent.getIntExtra("ringId", -1);
		boolean isWorkAlarm = intent.getBooleanExtra("isWorkAlarm", false);
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		int ringerMode = audio.getRingerMode();
		// Work alarms always ring with sound. Otherwise ringer mode silent 0 maps to 0, vibrate 1
		// to 2 and normal 2 to 1; any other value keeps the previous ringMode.
		if (isWorkAlarm) {
			//重要闹钟铃响
			ringMode = 1;
		} else if (ringerMode == 0) {
			//静音
			ringMode = 0;
		} else if (ringerMode == 2) {
			//铃声
			ringMode = 1;
		} else if (ringerMode == 1) {
			//振动
			ringMode = 2;
		}
		playAlarm(ringId, isWorkAlarm);
		// Records the phone's call state at ring time.
		callState = telephonyManager.getCallState();
		return result;
	}
}
