/*
 * Draws and handles touches for a letter-style section index over a ListView whose adapter is a
 * SectionIndexer. A four-state machine drives visibility: NOTHING, APPEARING, READY and FADING.
 * FadeHandler advances it through alpha and timed messages on the shared fadeHandler. The owning
 * view must call setSize before anything reads bounds, forward touches to onTouch, call drawIndex
 * while drawing and call updateSection on scroll. Touching the bar jumps the list to the section's
 * first position, adding the list's header count.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SectionIndexBar {
	final static int STATE_NOTHING = 0;
	final static int STATE_APPEARING = 1;
	final static int STATE_READY = 2;
	final static int STATE_FADING = 3;
	/**
	 * Shared with FadeHandler, which reads it and also sets it through setState, so state changes
	 * should go through setState to keep the pending messages consistent.
	 */
	int state = STATE_NOTHING;
	
	private int viewWidth;
	private float indexWidth;

	private int viewHeight;
	private float padding;
	private RectF bounds;

	/**
	 * Holds -1 when no finger is on the bar. Otherwise it is the section shown in the large centre
	 * hint.
	 */
	private int touchedIndex = -1;

	private boolean touching = false;

	ListView listView = null;

	private SectionIndexer indexer = null;
	private String[] sections = null;

	private float density;
	private float scaledDensity;

	/**
	 * Written only by setState and FadeHandler, ranging from 0 to 1.
	 */
	float alpha;
	/**
	 * Section of the first visible list item, drawn in bold. It is -1 when a header row is at the
	 * top.
	 */
	private int currentIndex = -1;

	private Handler fadeHandler = new FadeHandler(this);

	public SectionIndexBar(Context context, ListView list) {
		this.density = context.getResources().getDisplayMetrics().density;
		this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = list;
		setAdapter(listView.getAdapter());
		
		// At density 1.5 this gives a 30 px wide bar inset 15 px from the edges.
		indexWidth = 20 * density;
		padding = 10 * density;
	}

	/**
	 * Maps a touch height to a section by splitting the padded bar into equal slots. For example,
	 * with top 10, height 220, padding 10 and 4 sections, each slot is 50. A y of 135 gives (135 -
	 * 20) / 50 = 2.3, which is section 2. Any y below 20 clamps to 0, and any y at or above 220
	 * clamps to 3.
	 */
	private int sectionForY(float y) {
		if(sections==null || sections.length==0){
			return 0;
		}

		if (y < bounds.top + padding) {
			return 0;
		} else if (y >= bounds.top + bounds.height() - padding) {
			return sections.length - 1;
		} else {
			return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
		}
	}

	void scheduleFade(long millis) {
		// Dropping the pending tick first keeps at most one fade message queued, so rescheduling
		// never speeds the animation up.
		fadeHandler.removeMessages(0);
		fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + millis);
	}

	private boolean isInside(float x, float y) {
		// The right edge is not tested, so any point right of the bar's left side between its top
		// and bottom counts.
		return x>=bounds.left && y>=bounds.top && y<=(bounds.top+bounds.height());
	}

	final void setState(int state) {
		// Values outside 0 to 3 are ignored and leave the current state and messages untouched.
		if(state<0 || state>3){
			return;
		}
		this.state = state;
		switch (this.state) {
		case STATE_NOTHING:
			fadeHandler.removeMessages(0);
			break;

		case STATE_APPEARING:
			alpha = 0.0f;
			scheduleFade(0);
			break;

		case STATE_READY:
			// READY holds the bar fully shown with no timer, which is the state kept while a
			// finger is on it.
			fadeHandler.removeMessages(0);
			break;

		case STATE_FADING:
			alpha = 1.0f;
			// Entering FADING restarts at full opacity and waits 3000 ms before the first decay
			// tick.
			scheduleFade(3000);
			break;
		}
	}

	/**
	 * Appearing from hidden starts the fade-in. In FADING, re-entering the state resets the 3
	 * second hold. While appearing or ready, nothing changes.
	 */
	public void startFade() {
		if (state == STATE_NOTHING) {
			setState(STATE_APPEARING);
		} else {
			if (state == STATE_FADING) {
				setState(STATE_FADING);
			}
		}
	}

	public void updateSection(int firstVisibleItem) {
		// Header rows are not part of the indexer's positions, so they are subtracted. A negative
		// result leaves no section highlighted.
		int index = firstVisibleItem - listView.getHeaderViewsCount();
		int section = -1;
		if (index >= 0) {
			section = indexer.getSectionForPosition(index);
		}

		// The list is redrawn only when the highlighted section actually changes, not on every
		// scroll call.
		if (currentIndex != section) {
			currentIndex = section;
			listView.invalidate();
		}
	}

	public void setSize(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;
		// The bar is a strip indexWidth wide at the right edge, inset by padding on the right, top
		// and bottom. At w = 480, h = 800 with 30 px width and 15 px padding, that spans x 435 to
		// 465 and y 15 to 785.
		bounds = new RectF(w-padding-indexWidth,padding,w-padding, h-padding);
	}

	public void drawIndex(Canvas c) {
		if (state == STATE_NOTHING || sections==null || sections.length<=0) {
			return;
		}

		// The hint draws the touched section's label in 60 sp text, centred in a square whose side
		// equals the text height, in the middle of the view.
		if (touchedIndex>=0) {
			// draw the hint
			Paint bubblePaint = new Paint();
			bubblePaint.setColor(0xFF0398F6);
			bubblePaint.setAntiAlias(true);
			bubblePaint.setTextSize(60 * scaledDensity);
			float textWidth = bubblePaint.measureText(sections[touchedIndex]);
			float textHeight = (bubblePaint.descent() - bubblePaint.ascent());
			RectF bubbleBounds = new RectF((viewWidth-textHeight)/2, (viewHeight-textHeight)/2
					, (viewWidth-textHeight)/2+textHeight, (viewHeight-textHeight)/2+textHeight);
			 c.drawText(sections[touchedIndex], bubbleBounds.left+(textHeight-textWidth)/2-1
					, bubbleBounds.top-bubblePaint.ascent()+1, bubblePaint);
		}

		// draw the index bar
		Paint indexPaint = new Paint();
		indexPaint.setColor(0xFF0398F6);
		indexPaint.setAntiAlias(true);
		indexPaint.setTextSize(14 * scaledDensity);
		
		// Each section gets an equal share of the bar height minus both paddings, the same split
		// sectionForY uses, so the drawn labels line up with touch hits.
		float sectionHeight = (bounds.height()-2*padding)/sections.length;
		// Half of the slot height left after the font height, used to centre each label vertically
		// in its slot.
		float paddingTop = (sectionHeight-(indexPaint.descent()-indexPaint.ascent()))/2;
		for(int i=0;i<sections.length;i++){
			float paddingLeft = (indexWidth - indexPaint.measureText(sections[i]))/2;
			if(i == currentIndex){
				indexPaint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				indexPaint.setTypeface(Typeface.DEFAULT);
			}
			c.drawText(sections[i], paddingLeft+bounds.left, paddingTop+bounds.top+padding+i*sectionHeight-indexPaint.ascent(), indexPaint);
		}
	}

	public void setAdapter(Adapter adapter) {
		// A non-indexer adapter leaves the indexer and sections as they were. The array returned
		// by getSections must really be a String[], or the cast throws.
		if(adapter instanceof SectionIndexer){
			indexer = (SectionIndexer) adapter;
			sections = (String[])indexer.getSections();
		}
	}

	public boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Once a drag started on the bar, every move is consumed, even outside it. The
			// selection only follows the finger while it stays inside.
			if (touching) {
				if (isInside(event.getX(), event.getY())) {
					touchedIndex = sectionForY(event.getY());
					listView.setSelection(listView.getHeaderViewsCount()
							+ indexer.getPositionForSection(touchedIndex));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// A hidden bar never takes a touch. A touch on a visible bar freezes it in READY,
			// stopping any pending fade.
			if (state != STATE_NOTHING) {
				if (isInside(event.getX(), event.getY())) {
					setState(STATE_READY);
					touching = true;
					touchedIndex = sectionForY(event.getY());
					listView.setSelection(listView.getHeaderViewsCount()
							+ indexer.getPositionForSection(touchedIndex));
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touching) {
				touching = false;
				touchedIndex = -1;
			}
			// Lifting the finger, or any up event while READY, starts the 3 second hold before
			// fading out. The up event itself is never consumed.
			if (state == STATE_READY) {
				setState(STATE_FADING);
			}
			break;
		}
		return false;
	}

	/**
	 * Lets the owner restart the countdown for a bar left in READY; other states are unaffected.
	 */
	public void resumeFade() {
		if (state == STATE_READY) {
			setState(STATE_FADING);
		}
	}
}
