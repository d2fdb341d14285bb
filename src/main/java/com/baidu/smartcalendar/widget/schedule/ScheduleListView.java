/*
 * ListView that shows the schedule as a flat sequence of event, free-time and empty-day entries,
 * backed by a ScheduleAdapter created empty in the constructor. reloadSchedule clears pending
 * main-thread work and cancels running tasks, then starts a ScheduleDayLoadTask that is given this
 * view. queryEvents turns a date range read from CalendarDatabase into adapter items.
 * dispatchTouchEvent watches each vertical drag and, once it passes the threshold, can hand the
 * rest of the gesture to the ScheduleChangeListener instead of scrolling the list.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.widget.cal.DateSelectListener;
import com.baidu.smartcalendar.widget.schedule.item.DateHeaderItem;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleListView extends ListView {
	private final int horizontalThreshold;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	int pendingScroll = 0;
	int pendingOffset = 0;

	boolean isLoading = false;

	boolean itemClickEnabled = true;

	boolean longClickEnabled = true;

	ScheduleAdapter alarmAdapter;

	private Calendar startDate = Calendar.getInstance();
	private Calendar endDate = Calendar.getInstance();
	
	private DateSelectListener dateListener;
	private ScheduleDayLoadTask loadTask;
	private ScheduleEventsPrependTask prefetchTask;
	private ScheduleEventsAppendTask refreshTask;

	public ScheduleListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		horizontalThreshold = (int) context.getResources().getDimension(
				R.dimen.distance_horizontal_threshold);
		// setFriction only exists from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setFriction(0.02F);
		this.setSelected(false);

		List schList = new ArrayList();
		alarmAdapter = new ScheduleAdapter(getContext(),
				R.layout.homepage_schedule_alarm, schList);
		this.setAdapter(alarmAdapter);
		this.setOnItemClickListener(new ScheduleItemClickListener(this));
		this.setOnItemLongClickListener(new ScheduleItemLongClickListener(this));
	}

	// Builds one list entry per event between start and end; days without events get a placeholder entry.
	List queryEvents(Calendar start,Calendar end){
		if(start != null && end != null && start.before(end)) {
			
			// Both calendars passed in are changed in place to midnight, so callers see their own
			// dates truncated.
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			end.set(Calendar.HOUR_OF_DAY, 0);
			end.set(Calendar.MINUTE, 0);
			end.set(Calendar.SECOND, 0);
			end.set(Calendar.MILLISECOND, 0);
			
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			ArrayList<ArrayList<SCEvent>> events = CalendarDatabase.getInstance(getContext()).getSCEventsGroupedByDay(start.getTimeInMillis(), end.getTimeInMillis(), true);
			
			List list = new ArrayList();
			// Index i of the grouped result is taken as the start day plus i days. For example,
			// with start on the 1st, i = 2 gives the 3rd, which is the date used for that day's
			// placeholder when it has no events.
			for (int i = 0; i < events.size(); i++) {
				Calendar dateAhead = Calendar.getInstance();
				dateAhead.setTimeInMillis(start.getTimeInMillis());
				dateAhead.add(Calendar.DAY_OF_YEAR, i);
				if(events.get(i) != null && events.get(i).size() > 0){
					for(int j = 0; j < events.get(i).size(); j ++){				
						// Events of type -3 become FreeTimeItem entries, and all other events
						// become EventItem entries.
						if(events.get(i).get(j).getType() == -3){
							list.add(new FreeTimeItem(events.get(i).get(j)));
						}else{
							list.add(new EventItem(events
									.get(i).get(j)));
						}
						
					}
					continue;
				}
				list.add(new DateHeaderItem(getResources().getString(
						R.string.schedulelist_noalarm_hint), dateAhead
						.getTimeInMillis()));
			}
			return list;
		}
		// Null is returned when either bound is missing or start is not strictly before end.
		return null;
	}

	ScheduleChangeListener touchHandler;

	// Keeps dates inside the supported range of 1901 to 2030.
	final Calendar clampDate(Calendar date,boolean before){
		// The date is modified in place and returned. For example, a year of 2035 with before
		// false becomes 1 January 2031 at midnight, and 1899 with before true becomes 1 January
		// 1901.
		if(before){
			if(date.get(Calendar.YEAR) < 1901){
				date.set(1901, 0,1,0,0,0);
				date.set(Calendar.MILLISECOND, 0);	
			}
			
			
		}else{
			if(date.get(Calendar.YEAR) >2030){
				date.set(2031, 0,1,0,0,0);
				date.set(Calendar.MILLISECOND, 0);
			}
		}
		
		return date;
	}

	public void setDateListener(DateSelectListener dateListener) {
		this.dateListener = dateListener;
		
	}

	public void setTouchHandler(ScheduleChangeListener touchHandler) {
		this.touchHandler = touchHandler;
	}

	private static final int TOUCH_STATE_NONE = 0;

	private static final int TOUCH_STATE_HANDLED_BY_LISTVIEW = 1;

	private static final int TOUCH_STATE_HANDLED_BY_PARENT = 2;

	private int touchState;

	private int downY;
	
	/**
	 * Clears every queued main-thread callback and cancels the running tasks before the new load
	 * starts, and raises isLoading just before the task executes.
	 */
	public void reloadSchedule(Calendar date, boolean instant) {

		if (mainHandler != null)
			mainHandler.removeCallbacksAndMessages(null);

		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (prefetchTask != null) {
			prefetchTask.cancel(true);
			prefetchTask = null;
		}

		if (refreshTask != null) {
			refreshTask.cancel(true);
			refreshTask = null;
		}

		loadTask = new ScheduleDayLoadTask(this);
		loadTask.setDate(date, instant);
		isLoading = true;
		loadTask.execute(new Void[0]);
	}

	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Example: with a 20 px threshold and a touch-down at y 300, a move to y 270 gives -30,
		// which is past -20, so it counts as a swipe up.
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			switch (touchState) {
			case TOUCH_STATE_NONE:
				if (y - downY < -horizontalThreshold) {
					if (touchHandler != null && touchHandler.shouldForwardSwipeUp()) {
						touchState = TOUCH_STATE_HANDLED_BY_PARENT;
						// The cancel copy is taken before ev is rewritten to ACTION_DOWN. The list
						// then gets a cancel for its own gesture, while the listener receives the
						// current position as the start of a new one.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						ev.setAction(MotionEvent.ACTION_DOWN);
						touchHandler.forwardTouchEvent(this, ev);
						boolean handled = super.dispatchTouchEvent(cancel);
						cancel.recycle();
						return handled;
					} else {
						// Once the list claims the gesture, later moves skip the threshold checks
						// and go straight to the list.
						touchState = TOUCH_STATE_HANDLED_BY_LISTVIEW;
						break;
					}
				}
				if (y - downY > horizontalThreshold) {
					// A downward swipe is handed over only when the list is already at its top, so
					// scrolling back up inside the list still works.
					if (touchHandler != null && touchHandler.shouldForwardSwipeDown()
							&& computeVerticalScrollOffset() <= 0) {
						touchState = TOUCH_STATE_HANDLED_BY_PARENT;
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						ev.setAction(MotionEvent.ACTION_DOWN);
						touchHandler.forwardTouchEvent(this, ev);
						boolean handled = super.dispatchTouchEvent(cancel);
						cancel.recycle();
						return handled;
					} else {
						touchState = TOUCH_STATE_HANDLED_BY_LISTVIEW;
						break;
					}
				}
				return super.dispatchTouchEvent(ev);

			// After handover, moves are consumed here and never reach the list.
			case TOUCH_STATE_HANDLED_BY_PARENT:
				if (touchHandler != null) {
					touchHandler.forwardTouchEvent(this, ev);
				}
				return true;

			default:
				return super.dispatchTouchEvent(ev);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts undecided from the touch-down position.
			touchState = TOUCH_STATE_NONE;
			downY = y;
			return super.dispatchTouchEvent(ev);
		default:
			// Up and cancel events follow the same owner, so the listener sees the end of any
			// gesture it took over.
			if (touchState == TOUCH_STATE_HANDLED_BY_PARENT) {
				if (touchHandler != null) {
					touchHandler.forwardTouchEvent(this, ev);
				}
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
