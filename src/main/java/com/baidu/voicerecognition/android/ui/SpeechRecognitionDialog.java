/*
 * Wraps a speech-recognition client in an Android dialog. show() starts a session built from a
 * parameter Bundle, and dismiss() stops any session still running. Client events arrive through
 * the inner listener, which starts and stops a Handler-driven volume poll, turns partial and final
 * results into string lists, and forwards them to the abstract hooks and the optional
 * DialogRecognitionListener. The volatile flags isRecognizing and isVolumeMonitoring are shared by
 * the listener, the poll and dismiss, and they decide whether the client still needs stopping and
 * whether the poll reschedules itself. Prompt sounds are loaded lazily from raw resources and
 * played through a one-stream SoundPool.
 */
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the UI through the abstract hooks, while this base class owns the client
 * session, the parameters and the sound state.
 */
public abstract class SpeechRecognitionDialog extends Dialog {
	protected static final int ERROR_NONE = 0;

	/**
	 * 识别模式: 搜索
	 */
	public static final int SPEECH_MODE_SEARCH = 0;
	/**
	 * 识别模式: 输入法
	 */
	public static final int SPEECH_MODE_INPUT = 1;

	/**
	 * 启用执行过程中的中间结果 默认true
	 */
	public static final String PARAM_PARTIAL_RESULTS = "partial_results";
	/**
	 * 提示文本
	 */
	public static final String PARAM_PORMPT_TEXT = "prompt_text";

	/**
	 * 提示音开关 默认true
	 */
	public static final String PARAM_PROMPT_SOUND_ENABLE = "prompt_sound_enable";

	/**
	 * 识别模式 搜索或输入法 默认搜索模式
	 */
	public static final String PARAM_SPEECH_MODE = "speech_mode";

	/**
	 * Open Api Key
	 */
	public static final String PARAM_API_KEY = "open_api_key";
	/**
	 * Open Secret Key
	 */
	public static final String PARAM_SECRET_KEY = "open_secret_key";

	/**
	 * 语言选择 默认 cmn-hans-CN
	 */
	public static final String PARAM_LANGUAGE = "language";

	/**
	 * 启用语义理解 默认false
	 */
	public static final String PARAM_NLU_ENABLE = "nlu_enable";
	/**
	 * 语义理解参数
	 */
	public static final String PARAM_NLU_PARAMS = "nlu_params";
	/**
	 * 语言属性 默认为0
	 */
	public static final String PARAM_PROP = "prop";

	/**
	 * Obtained from the application context, so the dialog's own Context is not handed to the
	 * client.
	 */
	private VoiceRecognitionClient voiceClient;
	/**
	 * Set on status 0 and cleared on status 4, on errors and on dismiss; the volume Runnable reads
	 * it on every tick.
	 */
	private volatile boolean isVolumeMonitoring = false;
	/**
	 * True only after startVoiceRecognition returned 0, and cleared on status 5, status 61440,
	 * errors and dismiss, so dismiss stops the client only for a live session.
	 */
	private volatile boolean isRecognizing = false;
	private SoundPool soundPool;
	private boolean soundsLoaded;
	private boolean promptSoundEnabled = true;

	/**
	 * Milliseconds between volume polls.
	 */
	private long volumePollDelay = 140L;
	private Handler handler = new Handler();
	private boolean partialResultsEnabled = true;

	/**
	 * Zero means not loaded, and playSound skips any id that is not positive.
	 */
	private int successSoundId = 0;
	private int cancelSoundId = 0;
	private int errorSoundId = 0;
	private int beginSoundId = 0;
	private int endSoundId = 0;

	private DialogRecognitionListener recognitionListener = null;

	/**
	 * 在搜索模式下此值为0(搜索),在输入法模式下此值为1(输入法)
	 */
	private int speechMode = SPEECH_MODE_INPUT;

	/**
	 * 请求及识别相关的参数
	 */
	private Bundle params = new Bundle();

	/**
	 * One listener instance is passed to every startVoiceRecognition call.
	 */
	private ClientStatusListener clientStatusListener = new ClientStatusListener();

	/**
	 * Reloaded at each start and null when the key is absent; subclasses read it.
	 */
	protected String mPrompt;

	/**
	 * putAll copies the caller's entries, so later edits to the caller's Bundle are not seen; the
	 * pool allows one stream at a time.
	 */
	public SpeechRecognitionDialog(Context context, Bundle params) {
		super(context);
		voiceClient = VoiceRecognitionClient.getInstance(context
				.getApplicationContext());
		if (params != null) {
			this.params.putAll(params);
		}
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	public void setDialogRecognitionListener(
			DialogRecognitionListener listener) {
		this.recognitionListener = listener;
	}

	/**
	 * 通知识别客户端播放结束
	 */
	protected void speakFinish() {
		voiceClient.speakFinish();
	}

	/**
	 * Every option is read fresh from params on each call, so edits made through setSpeechMode or
	 * getParams apply at the next show().
	 */
	protected void startRecognition() {

		recognizedText = null;
		mPrompt = params.getString(PARAM_PORMPT_TEXT);
		partialResultsEnabled = params.getBoolean(PARAM_PARTIAL_RESULTS,
				partialResultsEnabled);
		promptSoundEnabled = params.getBoolean(PARAM_PROMPT_SOUND_ENABLE,
				promptSoundEnabled);

		voiceClient.setTokenApis(params.getString(PARAM_API_KEY),
				params.getString(PARAM_SECRET_KEY));

		speechMode = params.getInt(PARAM_SPEECH_MODE, SPEECH_MODE_SEARCH);
		// Any value other than 0 becomes input mode: 1 or 7 both give SPEECH_MODE_INPUT, and a
		// missing key gives search.
		speechMode = speechMode == SPEECH_MODE_SEARCH ? SPEECH_MODE_SEARCH
				: SPEECH_MODE_INPUT;

		// Must run before the begin and end checks below, because it fills beginSoundId and
		// endSoundId.
		loadSoundEffects(getContext());
		onRecognitionStart();
		// A pid of -1 (the default when the key is absent) selects the no-argument config.
		int pid = params.getInt("pid", -1);
		VoiceRecognitionConfig config = null;
		if (pid == -1) {
			config = new VoiceRecognitionConfig();
		} else {
			config = new VoiceRecognitionConfig(pid);
		}
		config.setSpeechMode(speechMode);

		String language = params.getString(PARAM_LANGUAGE);
		if (language == null) {
			config.setLanguage("cmn-hans-CN");
		} else {
			config.setLanguage(language);
		}
		config.enableVoicePower(true);

		boolean nlu = params.getBoolean(PARAM_NLU_ENABLE, false);
		if (nlu) {
			config.enableNLU();
			String nluParams = params.getString(PARAM_NLU_PARAMS);
			config.setParam(nluParams);
		}
		// getInt without a default returns 0 when the key is absent.
		config.setProp(params.getInt(PARAM_PROP));

		if (promptSoundEnabled && beginSoundId > 0) {
			config.enableBeginSoundEffect(beginSoundId);
		}

		if (promptSoundEnabled && endSoundId > 0) {
			config.enableEndSoundEffect(endSoundId);
		}

		int error = voiceClient.startVoiceRecognition(clientStatusListener,
				config);

		// On a start failure, onFinish gets one of two codes, chosen by whether the client
		// returned 1; isRecognizing stays false, so a later dismiss neither stops the client nor
		// plays the cancel sound.
		if (error != 0) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "VoiceRecognitionClient start error :" + error);
			}
			onFinish(error == 1 ? 262144 : 131072, 1);
		} else {
			isRecognizing = true;
		}
	}

	protected abstract void onEndOfSpeech();

	protected abstract void onVolumeChanged(float volume);

	protected abstract void onBeginningOfSpeech();

	protected abstract void onPrepared();

	protected abstract void onDismiss();

	protected abstract void onFinish(int error, int arg1);

	protected abstract void onPartialResults(Bundle partialResults);

	protected abstract void onRecognitionStart();

	/**
	 * After a final result isRecognizing is already false, so the dismiss that handleResult
	 * triggers plays no cancel sound.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		isVolumeMonitoring = false;
		handler.removeCallbacks(volumeUpdater);
		if (isRecognizing) {
			isRecognizing = false;
			voiceClient.stopVoiceRecognition();
			playSound(cancelSoundId);
		}
		onDismiss();
	}

	@Override
	public void show() {
		// Recognition restarts on every show, after the window is up.
		super.show();
		startRecognition();
	}

	/*
	 * 按录音音量周期性回调 onVolumeChanged
	 */
	private Runnable volumeUpdater = new Runnable() {
		@Override
		public void run() {
			// The flag is checked on each tick, so clearing it ends the loop even when a tick is
			// already queued.
			if (isVolumeMonitoring) {
				float db = voiceClient.getCurrentDBLevelMeter();
				onVolumeChanged(db);
				// At most one poll is pending. Polling repeats every 140 ms until end of speech,
				// an error or dismiss clears isVolumeMonitoring.
				handler.removeCallbacks(volumeUpdater);
				handler.postDelayed(volumeUpdater, volumePollDelay);
			}
		}
	};

	/**
	 * Holds the last text joined by handleInputResult; it is reset at each start and serves as the
	 * input-mode fallback in handleResult.
	 */
	private String recognizedText;

	/**
	 * Payloads that are not a List are dropped, and a payload of the wrong shape that raises
	 * ClassCastException is logged and skipped.
	 */
	private void handlePartialResults(Object obj) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "on CLIENT_STATUS_UPDATE_RESULTS result is"
					+ (obj != null ? obj.toString() : null));
		}
		try {
			if (obj == null || !(obj instanceof List)) {
				return;
			}
			ArrayList<String> results = null;
			if (speechMode == SPEECH_MODE_SEARCH) {
				results = handleSearchResult(obj);
			} else if (speechMode == SPEECH_MODE_INPUT) {
				results = handleInputResult(obj);
			} else {
				results = new ArrayList<String>();
			}

			Bundle bundle = new Bundle();
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "handlePartialResults result is" + results.toString());
			}
			// In input mode the list always has one element, possibly an empty string, so only the
			// flag can suppress delivery there.
			if (partialResultsEnabled && results.size() > 0) {
				bundle.putStringArrayList(
						SpeechRecognizer.RESULTS_RECOGNITION, results);
				onPartialResults(bundle);
			}
		} catch (ClassCastException cce) {
			Log.e(TAG, "handlePartialResults error", cce);
		}
	}

	/**
	 * A null payload still notifies the listener, but with an empty Bundle; any payload other than
	 * an ArrayList becomes a one-item list holding its toString.
	 */
	private void handleResult(Object obj) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "on recognition finish result is"
					+ (obj != null ? obj.toString() : null));
		}
		Bundle bundle = new Bundle();
		if (obj != null) {
			ArrayList<String> results = null;
			if (obj instanceof ArrayList<?>) {
				if (speechMode == SPEECH_MODE_SEARCH) {
					@SuppressWarnings("unchecked")
					ArrayList<String> _tempList = (ArrayList<String>) obj;
					results = _tempList;
				} else {
					results = new ArrayList<String>();
					// Called mainly to refresh recognizedText, and it may also deliver one more
					// partial result.
					handlePartialResults(obj);
				}
			} else {
				results = new ArrayList<String>();
				results.add(obj.toString());
			}
			// In input mode, for a payload [[a,b],[c]], recognizedText becomes "ac" and the final
			// list is ["ac"]; an empty joined text leaves the list empty.
			if (results.size() == 0) {
				if (speechMode == SPEECH_MODE_INPUT
						&& !TextUtils.isEmpty(recognizedText)) {
					results.add(recognizedText);
				}
			}
			bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
					results);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "handleResult result is" + results.toString());
			}
		}
		if (recognitionListener != null) {
			recognitionListener.onResults(bundle);
		}
		// Listener first, then onFinish with no error, then dismiss.
		onFinish(ERROR_NONE, ERROR_NONE);
		dismiss();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> handleSearchResult(Object obj) {
		return (ArrayList<String>) obj;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> handleInputResult(Object obj) {
		// Takes the first candidate of each non-empty inner list and joins their words;
		// [[A,B],[],[C]] gives "AC". Always returns a one-element list.
		List<List<Candidate>> nestedList = (List<List<Candidate>>) obj;
		StringBuffer sb = new StringBuffer();
		for (List<Candidate> inner : nestedList) {
			if (inner != null && inner.size() > 0) {
				Candidate candidate = inner.get(0);
				sb.append(candidate.getWord());
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		recognizedText = sb.toString();
		list.add(recognizedText);
		return list;
	}

	/**
	 * 语音事件的回调
	 */
	private class ClientStatusListener implements
			VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int status, Object obj) {
			switch (status) {
			// Playing the sound before handleResult matters, since the dismiss it triggers would
			// otherwise stop nothing but skip the cancel sound.
			case 5:
				// 识别完成
				isRecognizing = false;
				playSound(successSoundId);
				handleResult(obj);
				break;
			case 61440:
				// Ends the session without a result and closes the dialog.
				isRecognizing = false;
				dismiss();
				break;
			case 0:
				// 准备就绪，开始刷新音量
				isVolumeMonitoring = true;
				// Removing first keeps at most one poll pending when status 0 repeats.
				handler.removeCallbacks(volumeUpdater);
				handler.postDelayed(volumeUpdater, volumePollDelay);
				onPrepared();
				break;
			case 2:
				onBeginningOfSpeech();
				break;
			case 4:
				// The poll stops at its next tick; no callbacks are removed here.
				isVolumeMonitoring = false;
				onEndOfSpeech();
				break;
			case 10:
				// 中间结果更新
				handlePartialResults(obj);
				break;
			default:
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format(
							"onClientStatusChange status is %1$s,obj is %2$s.",
							status, obj != null ? obj.toString() : null));
				}
			}

		}

		@Override
		public void onError(int error, int source) {
			// Both flags are cleared before onFinish, so if the hook dismisses the dialog, the
			// client is not stopped again and the cancel sound does not follow the error sound.
			isRecognizing = false;
			isVolumeMonitoring = false;
			handler.removeCallbacks(volumeUpdater);
			playSound(errorSoundId);
			onFinish(error, source);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format(
						"onClientStatusChange status is %1$s,obj is %2$s.",
						Integer.toHexString(error), Integer.toHexString(source)));
			}
		}

		@Override
		public void onNetworkStatusChange(int arg0, Object arg1) {
			// Empty
		}

	}

	private void loadSoundEffects(Context context) {
		// Runs at most once per dialog. With prompt sounds disabled, playSound does nothing.
		if (promptSoundEnabled && !soundsLoaded) {
			Resources res = context.getResources();
			int resId = res.getIdentifier("bdspeech_recognition_success",
					"raw", context.getPackageName());
			if (resId > 0) {
				successSoundId = soundPool.load(context, resId, 1);
			}
			resId = res.getIdentifier("bdspeech_recognition_cancel", "raw",
					context.getPackageName());
			if (resId > 0) {
				cancelSoundId = soundPool.load(context, resId, 1);
			}
			resId = res.getIdentifier("bdspeech_recognition_error", "raw",
					context.getPackageName());
			if (resId > 0) {
				errorSoundId = soundPool.load(context, resId, 1);
			}
			// These two keep raw resource ids, not SoundPool ids, because they go to the client
			// config rather than to playSound.
			beginSoundId = res.getIdentifier("bdspeech_recognition_start",
					"raw", context.getPackageName());
			endSoundId = res.getIdentifier("bdspeech_speech_end", "raw",
					context.getPackageName());
			soundsLoaded = true;
		}
	}

	/**
	 * Stream of the last played sound, stopped before the next one starts so prompts never
	 * overlap.
	 */
	private int currentStreamId = 0;

	private void playSound(int soundId) {
		if (promptSoundEnabled && soundId > 0) {
			if (currentStreamId > 0) {
				soundPool.stop(currentStreamId);
			}
			// Full left and right volume, priority 1, no loop, normal rate.
			currentStreamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1.0f);
		}
	}

	/**
	 * 设置语音识别模式
	 * 
	 * @param value
	 *            0(搜索)，1(输入法)
	 */
	public void setSpeechMode(int value) {
		// Applied at the next startRecognition, where any value other than 0 is read as input
		// mode.
		params.putInt(PARAM_SPEECH_MODE, value);
	}

	/**
	 * Returns the live Bundle, so changes made through it are read at the next start.
	 */
	public Bundle getParams() {
		return params;
	}

	private static final String TAG = "BaiduASRDialog";
}
