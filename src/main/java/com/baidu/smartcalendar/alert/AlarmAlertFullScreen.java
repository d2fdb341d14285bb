/*
 * Shows a full-screen card pager for one or more calendar alerts passed in the "event" intent
 * extra, with display-mode -4 entries moved to the front, and it can appear over the keyguard.
 * Touches on AlertContainer reach dispatchTouchEvent_ through the static access methods. Vertical
 * drags move the card by layout margins, and releasing past 80% of a guide distance either
 * finishes the screen (downward) or opens the current event's detail page and then finishes
 * (upward). The events list is shared with AlertPagerAdapter, and remainingEvents drives the
 * unread indicator. A ringtone service runs while alertPending is true, and a wake lock whose hold
 * time depends on the event's media info keeps the device awake.
 */
package com.baidu.smartcalendar.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.BirthdayDetailActivity;
import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

public class AlarmAlertFullScreen extends FragmentActivity {

	private final String tag = "AlarmAlertFullScreen";
	AlertPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private ImageView scrollIndicator;
	// -1 not set yet, 0 none, 1 up (open), 2 down (dismiss), 3 dragging in between
	private int dragState = -1;
	private TextView dragUpText;
	private TextView dragDownText;
	private ImageView dragUpGuide;
	private ImageView dragDownGuide;
	/**
	 * Shared with AlertPagerAdapter, which sizes and fills its pages from this list, so every
	 * change must be followed by pagerAdapter.notifyDataSetChanged(). onDestroy clears it and sets
	 * it to null.
	 */
	ArrayList events;
	/**
	 * Starts as every event except the first one shown. The unread text and scroll indicator are
	 * visible only while it is non-empty.
	 */
	ArrayList remainingEvents;
	/**
	 * Index into events of the card whose background, type label, ringtone and wake-lock time are
	 * applied. onNewIntent resets it to the pager's position.
	 */
	int currentIndex;
	private TextView unreadText;
	int[] sizeBuffer = new int[2];
	private boolean dragging = false;
	/**
	 * Vertical card displacement in pixels from the resting spot: positive is down, negative is
	 * up. Touch moves add to it and resetDragState puts it back to 0.
	 */
	int dragOffset = 0;
	private int lastTouchY;
	/**
	 * While true, every touch except ACTION_DOWN is ignored. resetDragState sets it and the next
	 * finger-down clears it.
	 */
	private boolean settling = false;
	/**
	 * When set, onResume forces alertPending off. onCreate and onNewIntent clear it.
	 */
	boolean dismissed;
	private ScrollAnimator dragHelper;
	/**
	 * True from creation or a new intent until the first touch. onResume restarts the ringtone
	 * only while it holds.
	 */
	private boolean alertPending;
	private Vibrator vibrator;
	private RelativeLayout placeholder;
	ImageView primaryBackground;
	ImageView secondaryBackground;
	/**
	 * Starts at 0, which matches no drawable, so the first updateBackground call always applies an
	 * image.
	 */
	int currentBackgroundRes;
	private TextView typeText;
	boolean ringing;
	private AlertContainer alertContainer;
	/**
	 * Vibrator.vibrate(long[], int) reads this as alternating off/on milliseconds: wait 1 ms, then
	 * buzz 30 ms. The -1 repeat index in vibrate() plays it once.
	 */
	protected long[] vibratePattern = { 1, 30 };
	/**
	 * Created only for the long 20-minute hold and reused on later intents; onDestroy releases it
	 * and sets it to null.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Runs on the main looper. updateDragState sends it message 0 each time the drag enters the
	 * open or dismiss zone.
	 */
	private Handler handler = new AlarmAlertHandler(this, Looper.getMainLooper());

	private BroadcastReceiver screenReceiver = new AlarmTitleReceiver(this);

	/**
	 * Stable partition that drops null entries. For example, [A(mode 5), B(-4), C(0), D(-4)]
	 * becomes [B, D, A, C]. A null list gives null.
	 */
	private ArrayList sortAlarmsFirst(ArrayList alarms) {
		if (alarms == null)
			return null;
		ArrayList result = new ArrayList();
		ArrayList temp = new ArrayList();
		for (int i = 0; i < alarms.size(); i++) {
			if (alarms.get(i) == null)
				continue;
			if (((SCEvent) alarms.get(i)).getDisplayMode() != -4) {
				temp.add(alarms.get(i));
			} else {
				result.add(alarms.get(i));
			}
		}
		// Non-alarm entries go after all alarms, and each group keeps its input order.
		result.addAll(temp);
		return result;
	}

	/**
	 * Callers pass the event's sync status as the ring id and whether its display mode is -4.
	 * setPackage keeps the intent inside this app.
	 */
	private void startRingtoneService(int id, boolean isAlarm) {
		Intent intent = new Intent(AlarmAlertFullScreen.this, AlertRingtoneService.class);
		intent.setPackage(this.getPackageName());
		intent.putExtra("ringId", id);
		intent.putExtra("isWorkAlarm", isAlarm);
		startService(intent);
	}

	private void stopRingtoneService() {
		Intent intent = new Intent(AlarmAlertFullScreen.this, AlertRingtoneService.class);
		intent.setPackage(this.getPackageName());
		stopService(intent);
	}

	private void dispatchTouchEvent_(MotionEvent event) {
		int y = (int) event.getY();
		// After resetDragState sets settling, the leftover moves and ups of an old gesture are
		// dropped until a fresh finger-down.
		if (settling && event.getAction() != android.view.MotionEvent.ACTION_DOWN) {
			return;
		}
		switch (event.getAction()) {
		// In high dragOffset state, animation still executing, down event can
		// cancel the animation;
		case android.view.MotionEvent.ACTION_DOWN:
			dragging = true;
			settling = false;
			dragHelper.cancel();
			lastTouchY = y;
			break;
		case android.view.MotionEvent.ACTION_MOVE:
			// Steps of 5 px or less are not applied and do not advance lastTouchY. A slow drag
			// therefore builds up until the gap passes 5, then lands in one jump.
			if (Math.abs(y - lastTouchY) > 5) {
				dragOffset += y - lastTouchY;
				updateDragState();
				// The card follows the finger only in the in-between state. On entering state 1 or
				// 2, updateDragState has already handed a target to dragHelper.
				if (dragState == 3)
					updateCardPosition();
				lastTouchY = y;
			}
			break;
		case android.view.MotionEvent.ACTION_CANCEL:
			dragging = false;
			dragHelper.start(0);
			break;
		case android.view.MotionEvent.ACTION_UP:
			// Uses the same thresholds as updateDragState. For example, if dragDownGuide's bottom
			// is 200 px, a release below offset 160 finishes. If placeholder's top is 600 and
			// dragUpGuide's top is 100, a release above -400 opens the detail.
			if (dragOffset > (dragDownGuide.getBottom() * 0.8f)) {
				finish();
			} else if (dragOffset < -(placeholder.getTop() - dragUpGuide.getTop()) * 0.8f) {
				// The detail activity is started before finish, while events still holds the
				// current card.
				openEventDetail();
				finish();
			} else {
				// Below both thresholds, target 0 is handed to dragHelper rather than snapping the
				// card back.
				dragHelper.start(0);
			}
			dragging = false;
			break;
		}
	}

	// entry points for the listener classes of this package
	static void accessDispatchTouch(AlarmAlertFullScreen screen, MotionEvent event) {
		screen.dispatchTouchEvent_(event);
	}

	static void accessUpdateTypeLabel(AlarmAlertFullScreen screen, SCEvent event) {
		screen.updateTypeLabel(event);
	}

	static void accessUpdateBackground(AlarmAlertFullScreen screen, SCEvent event, boolean animation) {
		screen.updateBackground(event, animation);
	}

	private void updateTypeLabel(SCEvent scEvent) {
		if (typeText != null) {
			String str = null;
			// Modes without a case, 0 among them, get the schedule label. Mode 8 splits on
			// calendar type 1: birthday versus memorial day.
			switch (scEvent.getDisplayMode()) {
			case -4: {
				// alarm
				str = getString(R.string.alert_alarm_type);
				break;
			}
			case 3:
			case 4: {
				// variety
				str = getString(R.string.alert_variety_type);
				break;
			}
			case 5:
			case 6: {
				// sport
				str = getString(R.string.alert_sport_type);
				break;
			}
			case 8: {
				if (scEvent.getCalendarType() == 1)
					str = getString(R.string.alert_birthday_type);
				else
					str = getString(R.string.alert_memoryday_type);
				break;
			}
			case 9: {
				// discount
				str = getString(R.string.alert_discount_type);
				break;
			}
			default: {
				str = getString(R.string.alert_schedule_type);
				break;
			}
			}
			typeText.setText(str);
		}
	}

	/**
	 * 根据闹钟类型执行切换背景图动画，
	 * 
	 * @param event
	 *            提醒或者闹钟
	 * @param animation
	 *            是否以渐变动画切换
	 * 
	 * */
	private void updateBackground(SCEvent event, boolean animation) {
		// A null event keeps the standard background. Mode -4 has no case and also gets it.
		int bgResId = R.drawable.alert_standard_bg;
		if (event != null) {
			switch (event.getDisplayMode()) {
			case 3:
			case 4:
				bgResId = R.drawable.alert_variety_bg;
				break;
			case 5:
				bgResId = R.drawable.alert_basketball_bg;
				break;
			case 6:
				bgResId = R.drawable.alert_football_bg;
				break;
			case 8:
				if (event.getCalendarType() == 1)
					bgResId = R.drawable.alert_birthday_bg;
				else
					bgResId = R.drawable.alert_memorialday_bg;
				break;
			case 9:
				bgResId = R.drawable.alert_discount_bg;
				break;
			default:
				bgResId = R.drawable.alert_standard_bg;
				break;
			}
		} // if
		
		// Stops a fade still running from the previous switch before a new one starts.
		if (secondaryBackground != null)
			secondaryBackground.clearAnimation();
		
		// Switching between cards of the same kind keeps the current image with no fade.
		if (currentBackgroundRes != bgResId) {
			if (animation) {
				// 添加切换动画
				AlphaAnimation animation1 = new AlphaAnimation(0, 1);
				animation1.setDuration(250);
				secondaryBackground.setImageResource(bgResId);
				secondaryBackground.setVisibility(View.VISIBLE);
				currentBackgroundRes = bgResId;
				secondaryBackground.startAnimation(animation1);
				animation1.setAnimationListener(new ImageResetAnimationListener(this));
			} else {
				// 非动态切换，直接设置图片
				if (primaryBackground != null) {
					primaryBackground.setVisibility(View.VISIBLE);
					primaryBackground.setImageResource(bgResId);
					currentBackgroundRes = bgResId;
				}
				if (secondaryBackground != null) {
					secondaryBackground.setVisibility(View.GONE);
				}
			}
		} // if
	}

	private void clearKeepScreenOn() {
		Window win = getWindow();
		if (win != null) {
			win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 设置拖动卡片显示的位置，以margin来算
	 */
	final void updateCardPosition() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alertContainer.getLayoutParams();
		// A positive offset pins the card's top to the placeholder and pushes it down by
		// topMargin. A negative one pins its bottom and lifts it by bottomMargin; for example, an
		// offset of -40 gives bottomMargin 40. Passing 0 to addRule removes the other alignment.
		if (dragOffset >= 0) {
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.alert_zhanwei);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			params.topMargin = dragOffset;
			params.bottomMargin = 0;
		} else {
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.alert_zhanwei);
			params.addRule(RelativeLayout.ALIGN_TOP, 0);
			params.topMargin = 0;
			params.bottomMargin = -dragOffset;
		}
		alertContainer.setLayoutParams(params);
	}

	/**
	 * 拖动状态处理 拖动时，判断拖动的状态和位置，根据需要显示/隐藏拖动指示和处理
	 */
	final void updateDragState() {
		// NONE, TOP, BOTTOM, TWIST
		int state;
		// Not dragging always yields state 0. Otherwise the state comes from the same 80%
		// thresholds used on ACTION_UP.
		if (dragging) {
			if (dragOffset > (dragDownGuide.getBottom() * 0.8f))
				state = 2;
			else if (dragOffset < -(placeholder.getTop() - dragUpGuide.getTop()) * 0.8f)
				state = 1;
			else
				state = 3;
		} else {
			state = 0;
		}
		// The early return makes the handler message and the dragHelper start fire once per zone
		// entry, not on every move.
		if (dragState == state)
			return;
		if (state != 3 && state != 0) {
			handler.sendEmptyMessage(0);
			if (state == 2) {
				// The target is the full guide distance, not the 80% trigger. With a 200 px
				// bottom, the card is sent toward 200.
				dragHelper.start(dragDownGuide.getBottom());
			} else if (state == 1) {
				dragHelper.start(-(placeholder.getTop() - dragUpGuide.getTop()));
			}
		}
		dragState = state;
		// The highlighted text marks the action a release would take. Both texts use the "none"
		// color when idle.
		switch (dragState) {
		case 0: {
			dragUpText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_none));
			dragDownText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_none));
			break;
		}
		case 1: {
			dragUpText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_selected));
			dragDownText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_normal));
			break;
		}
		case 2: {
			dragUpText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_normal));
			dragDownText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_selected));
			break;
		}
		case 3: {
			dragUpText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_normal));
			dragDownText.setTextColor(getResources().getColor(R.color.alert_drag_indicator_normal));
			break;
		}
		}
	}

	final void updateIndicatorVisibility() {
		if (remainingEvents == null || remainingEvents.size() == 0) {
			unreadText.setVisibility(View.INVISIBLE);
			scrollIndicator.setVisibility(View.INVISIBLE);
		} else {
			unreadText.setVisibility(View.VISIBLE);
			scrollIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void resetDragState() {
		// dragging is cleared before updateDragState so it computes state 0. Offset 0 re-pins the
		// card's top with zero margin.
		settling = true;
		dragging = false;
		dragOffset = 0;
		updateCardPosition();
		updateDragState();
	}

	protected int getLayoutId() {
		return R.layout.alarm_alert;
	}

	public void vibrate() {
		// The Vibrator is fetched lazily on first use and kept for later calls.
		if (vibrator == null) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(vibratePattern, -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logInfo(tag, "onCreate");
		setContentView(getLayoutId());

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("com.baidu.smartcalendar.ACTION_ONLINE_TITLE_SHOW");
		// Registered before the empty-extra check, so the unregister in onDestroy, which also runs
		// after the early finish, has a receiver to remove.
		registerReceiver(screenReceiver, filter);

		// get intent extra messages
		ArrayList extra = getIntent().getParcelableArrayListExtra("event");
		if (extra == null || extra.size() == 0) {
			finish();
			return;
		}
		events = sortAlarmsFirst(extra);
		alertPending = true;
		dismissed = false;
		dragHelper = new ScrollAnimator(this);
		// The ScrollAnimator speed comes from a dimension resource.
		dragHelper.setSpeed((int) getResources().getDimension(R.dimen.alert_standart_distance));
		dragUpGuide = (ImageView) findViewById(R.id.alert_dragup_guide_iv);
		// The guide images' drawables are cast to AnimationDrawable and started, so the layout
		// must supply animation drawables.
		AnimationDrawable animationDrawableLeftBottom = (AnimationDrawable) dragUpGuide.getDrawable();
		animationDrawableLeftBottom.start();
		dragDownGuide = (ImageView) findViewById(R.id.alert_dragdown_guide_iv);
		AnimationDrawable animationDrawableRightBottom = (AnimationDrawable) dragDownGuide.getDrawable();
		animationDrawableRightBottom.start();
		dragUpText = (TextView) findViewById(R.id.alert_dragup_tv);
		dragDownText = (TextView) findViewById(R.id.alert_dragdown_tv);
		primaryBackground = (ImageView) findViewById(R.id.alert_background1);
		secondaryBackground = (ImageView) findViewById(R.id.alert_background2);
		typeText = (TextView) findViewById(R.id.alert_scevent_type);
		placeholder = (RelativeLayout) findViewById(R.id.alert_zhanwei);
		alertContainer = (AlertContainer) findViewById(R.id.alert_container);
		alertContainer.setDragListener(new AlarmAlertTouchListener(this));

		unreadText = (TextView) findViewById(R.id.alert_noread);
		scrollIndicator = (ImageView) findViewById(R.id.alert_scroll_indicator);
		viewPager = (ViewPager) findViewById(R.id.alert_viewpager);

		// The first event is the one on screen, so only the rest count as unread.
		remainingEvents = new ArrayList(events);
		remainingEvents.remove(0);
		updateIndicatorVisibility();

		pagerAdapter = new AlertPagerAdapter(this, getSupportFragmentManager());
		currentIndex = 0;
		viewPager.setCurrentItem(currentIndex);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// With dragging false, this moves the state from -1 to 0 and sets both texts to the idle
		// color.
		updateDragState();
		updateBackground((SCEvent) events.get(currentIndex), false);
		updateTypeLabel((SCEvent) events.get(currentIndex));
		// Wake-lock time comes from the media info's groupId. Group 2 holds the field lock for
		// 20*60*1000 = 1,200,000 ms, any other group holds a fresh lock for 60,000 ms, and no
		// media info holds one for 5,000 ms.
		EventFilter interest = CalendarDatabase.getInstance(getBaseContext()).getMediaInfo(
				((SCEvent) events.get(currentIndex)).getSyncStatus());
		PowerManager.WakeLock temp = AlarmWakeLock.createWakeLock(AlarmAlertFullScreen.this);
		if (interest != null) {
			if (interest.groupId == 2) {
				LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(20 * 60 * 1000); in onCreate");
				if (wakeLock == null) {
					wakeLock = AlarmWakeLock.createWakeLock(AlarmAlertFullScreen.this);
				}
				wakeLock.acquire(20 * 60 * 1000L);
			} else {
				LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(60 * 1000); in onCreate");
				temp.acquire(60 * 1000);
			}
		} else {
			LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(5 * 1000); in onCreate");
			temp.acquire(5 * 1000);
		}
		// show the alert over the keyguard
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		Boolean screenOff = getIntent().getBooleanExtra("screen_off", false);
		// Unless the "screen_off" extra is true, the screen is also turned on and kept on while
		// this window shows.
		if (!screenOff) {
			win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	@Override
	public void onBackPressed() {
		// do nothing, prevent user press back key at any time
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The first touch anywhere silences the ringtone and clears alertPending, so onResume
		// won't restart it.
		if (alertPending) {
			stopRingtoneService();
			alertPending = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDestroy() {
		LogUtil.logInfo(tag, "onDestroy");
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		// With events null, AlertPagerAdapter.getCount returns 0.
		if (events != null) {
			events.clear();
			events = null;
		}
		stopRingtoneService();
		// clear keep screen on
		clearKeepScreenOn();
		// release the wake lock
		AlarmWakeLock.releaseWakeLock();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.logInfo(tag, "onNewIntent");
		ArrayList extra = intent.getParcelableArrayListExtra("event");
		if (extra == null || extra.size() == 0)
			return;
		alertPending = true;
		dismissed = false;
		// New events go in at the pager's position, so the first new one takes the visible slot.
		// For example, [A, B] on page 1 plus [X(-4), Y] becomes [A, X, Y, B] with X shown.
		currentIndex = viewPager.getCurrentItem();
		events.addAll(viewPager.getCurrentItem(), sortAlarmsFirst(extra));
		remainingEvents.addAll(sortAlarmsFirst(extra));
		updateBackground((SCEvent) events.get(currentIndex), false);
		updateTypeLabel((SCEvent) events.get(currentIndex));
		// The newly shown event is removed from the unread list; in that example, remaining gains
		// X and Y, then loses X.
		if (remainingEvents.contains(events.get(viewPager.getCurrentItem()))) {
			remainingEvents.remove(events.get(viewPager.getCurrentItem()));
		}
		updateIndicatorVisibility();
		// AlertPagerAdapter returns POSITION_NONE, so every page is rebuilt; setCurrentItem then
		// reselects the inserted card.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentIndex);
		resetDragState();
		// Uses the same groupId rule for wake-lock time as onCreate.
		EventFilter interest = CalendarDatabase.getInstance(getBaseContext()).getMediaInfo(
				((SCEvent) events.get(currentIndex)).getSyncStatus());
		PowerManager.WakeLock temp = AlarmWakeLock.createWakeLock(AlarmAlertFullScreen.this);
		if (interest != null) {
			if (interest.groupId == 2) {
				LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(20 * 60 * 1000); in onNewIntent");
				if (wakeLock == null) {
					wakeLock = AlarmWakeLock.createWakeLock(AlarmAlertFullScreen.this);
				}
				wakeLock.acquire(20 * 60 * 1000L);
			} else {
				LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(60 * 1000); in onNewIntent");
				temp.acquire(60 * 1000);
			}
		} else {
			LogUtil.logInfo("AlarmAlertFullScreen", "wl.acquire(5 * 1000); in onNewIntent");
			temp.acquire(5 * 1000);
		}
		Window win = getWindow();
		if (win != null) {
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// alertPending was just set, so the ringtone restarts for the new card even if the
		// previous one had been silenced.
		if (alertPending) {
			startRingtoneService(((SCEvent) events.get(currentIndex)).getSyncStatus(),
					((SCEvent) events.get(currentIndex)).getDisplayMode() == -4);
		}
	}

	@Override
	protected void onPause() {
		LogUtil.logInfo(tag, "onPause");
		super.onPause();
		// Window and wake-lock holds are dropped whenever the screen leaves the foreground.
		clearKeepScreenOn();
		AlarmWakeLock.releaseWakeLock();
	}

	@Override
	protected void onResume() {
		LogUtil.logInfo(tag, "onResume");
		super.onResume();
		// A dismissed screen never restarts the ringtone. onStop stops the service and this brings
		// it back only while still pending.
		alertPending = dismissed ? false : alertPending;
		if (alertPending) {
			startRingtoneService(((SCEvent) events.get(currentIndex)).getSyncStatus(),
					((SCEvent) events.get(currentIndex)).getDisplayMode() == -4);
		}
	}

	@Override
	protected void onStop() {
		LogUtil.logInfo(tag, "onStop");
		super.onStop();
		stopRingtoneService();
	}

	private void openEventDetail() {
		// The target activity is chosen from the event type. Type 0 with show flag 1, and type -4,
		// open the main calendar at the current time; types -2 and 8 have their own detail pages;
		// other types use AlertDetailActivity.
		SCEvent event_info = (SCEvent) events.get(viewPager.getCurrentItem());
		if (event_info != null) {
			Intent intent = new Intent();
			switch (event_info.getType()) {
			case -2:
				intent.setClass(this, ExchangeAlertDetailActivity.class);
				intent.putExtra("event", event_info);
				intent.putExtra("backtype", 1);
				startActivity(intent);
				break;
			case 0:
				if (1 == event_info.getShowFlag()) {
					intent.setClass(this, MainActivity.class);
					intent.setAction("com.baidu.smartcalendar.cal.selectday");
					intent.putExtra("addalarm_from_appwidget", true);
					intent.putExtra("calendar_date", System.currentTimeMillis());
					startActivity(intent);
				} else {
					intent.setClass(this, AlertDetailActivity.class);
					intent.putExtra("event", event_info);
					intent.putExtra("backtype", 1);
					startActivity(intent);
				}
				break;
			case -4:
				intent.setClass(this, MainActivity.class);
				intent.setAction("com.baidu.smartcalendar.cal.selectday");
				intent.putExtra("addalarm_from_appwidget", true);
				intent.putExtra("calendar_date", System.currentTimeMillis());
				startActivity(intent);
				break;
			case 8:
				intent.setClass(this, BirthdayDetailActivity.class);
				intent.putExtra("event", event_info);
				intent.putExtra("backtype", 1);
				startActivity(intent);
				break;
			default:
				intent.setClass(this, AlertDetailActivity.class);
				intent.putExtra("event", event_info);
				intent.putExtra("backtype", 1);
				startActivity(intent);
				break;
			}
		}
		// Logged even when the current entry is null.
		AnalyticsEvents.logEvent060102(this);
	}
}
