/*
 * Shows a daily horoscope for one of twelve constellations, with a fold-out tile panel for
 * choosing it. The last choice is kept in AppPreferences, so a return visit opens straight to its
 * page and a first visit opens the panel. Choosing a tile saves the tag and looks up today's entry
 * in CalendarDatabase. A stored entry gives the page URL. Without one, a blank page is shown and a
 * server check runs through a callback that holds this activity. Every page change goes through a
 * Handler message, which creates or reloads the embedded SimpleBrowserFragment. The panel fades in
 * and out, and its arrow image is switched by the animation listeners.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.ConstellationCallback;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.Calendar;

public class ConstellationActivity extends FragmentActivity implements
		View.OnClickListener {

	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	LinearLayout selectionsLayout;
	private ImageView arrowView;
	private TextView backView;
	private TextView nextView;
	private SimpleBrowserFragment browserFragment;
	String selectedTag;
	String pageUrl;
	/**
	 * Tile views in fixed zodiac order. Index 0 is aries and index 11 is pisces, and each tile
	 * carries its string tag.
	 */
	private LinearLayout[] constellationViews;

	private final String logTag = "ConstellationActivity";
	private final int MSG_REFRESH = 1;
	/**
	 * While true, tile clicks and panel toggles are ignored. A tile click then falls through to
	 * the id switch in onClick.
	 */
	boolean selectionLocked = false;
	/**
	 * Receives MSG_REFRESH from notifyRefresh. The handler object holds this activity so it can
	 * act on pageUrl.
	 */
	private Handler handler = new RefreshHandler(this);
	private ConstellationCallback dataCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constellation_activity_layout);
		initViews();
		restoreSelection();
	}

	/**
	 * An empty saved tag means nothing has been chosen yet, so the panel opens with the up arrow.
	 * Otherwise the panel stays hidden and the saved constellation loads at once.
	 */
	private void restoreSelection() {
		selectedTag = AppPreferences.getInstance(this)
				.getSelectedConstellation();
		dataCallback = new ConstellationDataCallback(this);
		if (TextUtils.isEmpty(selectedTag)) {
			/* Show the selections layout. */
			selectionsLayout.setVisibility(View.VISIBLE);
			setArrowImage(R.drawable.constellation_up);
		} else {
			/* Only show the browser webview. */
			selectionsLayout.setVisibility(View.GONE);
			setArrowImage(R.drawable.constellation_down);
			loadConstellation(selectedTag);
		}
	}

	void setArrowImage(int resId) {
		arrowView.setImageResource(resId);
	}

	/**
	 * The lookup key is today's local midnight plus the tag, so an entry stored on an earlier day
	 * does not match.
	 */
	private void loadConstellation(String constellationName) {
		// check db
		CalendarDatabase db = CalendarDatabase.getInstance(this);
		Constellation cons = db.getConstellationInfo(getTodayMillis(),
				constellationName);
		if (cons == null) {
			LogUtil.logInfo(logTag,  "prepareData constellation in db is null!pull data from server...");
			// A blank page replaces any previous horoscope while the server request is pending.
			pageUrl = "about:blank";
			notifyRefresh();
			long syncTime = AppPreferences.getInstance(this).getConstellationSyncTime();
			// Sends a one-element name array, the current time and the last sync time. The result
			// arrives through dataCallback.
			NetProtocol.checkConstellation(new String[] {constellationName}, System.currentTimeMillis(), syncTime, this, dataCallback);
		} else {
			// A cached entry supplies the page address through getModality.
			pageUrl = cons.getModality();
			notifyRefresh();
		}
	}

	private String getConstellationName(String tag) {
		return (String) Constellation.chineseNames.get(tag);
	}

	private void initViews() {

		/* Header layout. */
		backView = (TextView) findViewById(R.id.tv_constellation_back);
		backView.setOnClickListener(this);
		nextView = (TextView) findViewById(R.id.tv_constellation_next);
		nextView.setOnClickListener(this);

		/* Constellation selections mini panel. */
		selectionsLayout = (LinearLayout) findViewById(R.id.ll_constellation_selections);
		arrowView = (ImageView) findViewById(R.id.img_constellation_arrow);
		findViewById(R.id.ll_constellation_select).setOnClickListener(this);

		constellationViews = new LinearLayout[12];
		constellationViews[0] = (LinearLayout) findViewById(R.id.layout_constellation_aries);
		constellationViews[1] = (LinearLayout) findViewById(R.id.layout_constellation_taurus);
		constellationViews[2] = (LinearLayout) findViewById(R.id.layout_constellation_gemini);
		constellationViews[3] = (LinearLayout) findViewById(R.id.layout_constellation_cancer);
		constellationViews[4] = (LinearLayout) findViewById(R.id.layout_constellation_leo);
		constellationViews[5] = (LinearLayout) findViewById(R.id.layout_constellation_virgo);
		constellationViews[6] = (LinearLayout) findViewById(R.id.layout_constellation_libra);
		constellationViews[7] = (LinearLayout) findViewById(R.id.layout_constellation_scorpio);
		constellationViews[8] = (LinearLayout) findViewById(R.id.layout_constellation_sagittarius);
		constellationViews[9] = (LinearLayout) findViewById(R.id.layout_constellation_capricorn);
		constellationViews[10] = (LinearLayout) findViewById(R.id.layout_constellation_aquarius);
		constellationViews[11] = (LinearLayout) findViewById(R.id.layout_constellation_pisces);

		// These tags are the keys into the name, icon and date-range maps of Constellation.
		// onClick also treats a non-null tag as a tile selection.
		constellationViews[0].setTag("t5_s101_r1");
		constellationViews[1].setTag("t5_s101_r2");
		constellationViews[2].setTag("t5_s101_r3");
		constellationViews[3].setTag("t5_s101_r4");
		constellationViews[4].setTag("t5_s101_r5");
		constellationViews[5].setTag("t5_s101_r6");
		constellationViews[6].setTag("t5_s101_r7");
		constellationViews[7].setTag("t5_s101_r8");
		constellationViews[8].setTag("t5_s101_r9");
		constellationViews[9].setTag("t5_s101_r10");
		constellationViews[10].setTag("t5_s101_r11");
		constellationViews[11].setTag("t5_s101_r12");

		// Fills each tile from its own tag, giving it a background, this activity as click
		// listener, a logo, a name and a date range.
		for (int i = 0; i < 12; i++) {
			/* Set bkg for each constellation layout. */
			constellationViews[i].setBackgroundResource(
					R.drawable.constellation_selections_bkg);
			/* Register click listeners. */
			constellationViews[i].setOnClickListener(this);
			/* Initialize values. */
			((ImageView) constellationViews[i]
					.findViewById(R.id.img_constellation_logo))
					.setImageResource(getConstellationLogo(
							(String) constellationViews[i].getTag()));
			((TextView) constellationViews[i]
					.findViewById(R.id.tv_contellation_name))
					.setText(getConstellationName((String) constellationViews[i]
							.getTag()));
			((TextView) constellationViews[i]
					.findViewById(R.id.tv_contellation_date))
					.setText(getConstellationDate((String) constellationViews[i]
							.getTag()));
		}
	}

	private int getConstellationLogo(String tag) {
		// Unboxes the stored Integer to a drawable resource id.
		return (Integer) Constellation.iconRes.get(tag);
	}

	/**
	 * Refreshes through the handler instead of directly, so the browser update runs when the
	 * message is handled on the handler's thread.
	 */
	final void notifyRefresh() {
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * Truncates the current time to the start of the local day. For example, 15:42:10.500 becomes
	 * 00:00:00.000 of the same day in the default time zone.
	 */
	final long getTodayMillis() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private String getConstellationDate(String tag) {
		return (String) Constellation.dateRanges.get(tag);
	}

	/**
	 * The animation is created once and reused. The layout is made visible before the fade starts
	 * so the fade can be seen.
	 */
	private void showSelections() {
		if (fadeInAnimation == null) {
			fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnimation.setDuration(300);
			fadeInAnimation.setFillAfter(false);
			fadeInAnimation
					.setAnimationListener(new ConstellationArrowUpAnimListener(
							this));
		}
		selectionsLayout.setVisibility(View.VISIBLE);
		selectionsLayout.startAnimation(fadeInAnimation);
	}

	/**
	 * Creates the fragment on first use. Once it is attached, only the URL changes. Before that,
	 * the URL, the error text and a hidden toolbar go in as arguments, and a tagged replace
	 * transaction attaches it.
	 */
	final void showBrowser(String url) {
		if (browserFragment == null) {
			browserFragment = new SimpleBrowserFragment();
		}
		try {
			if (browserFragment.isAdded()) {
				browserFragment.loadUrl(url);
			} else {
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putString("error_message", getString(R.string.constellation_error));
				b.putBoolean("show_tool_bar", false);
				browserFragment.setArguments(b);
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.framelayout_constellation_browser,
						browserFragment, "SimpleBrowserFragment");
				transaction.commit();
			}
		} catch (Exception e) {
			LogUtil.logInfo(logTag, "showBrowser activity is destroyed!");
		}
	}

	private void hideSelections() {
		if (fadeOutAnimation == null) {
			fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnimation.setDuration(300);
			fadeOutAnimation.setFillAfter(false);
			fadeOutAnimation
					.setAnimationListener(new ConstellationArrowDownAnimListener(
							this));
		}
		// Only starts the fade-out. This method never sets the layout's visibility itself.
		selectionsLayout.startAnimation(fadeOutAnimation);
	}

	@Override
	public void onBackPressed() {
		// The transition override is applied after the default back handling and finish.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only views carrying a tag count as tile picks. Untagged views, and all views while
		// selection is locked, are routed by id.
		if (tag != null && !selectionLocked) {
			LogUtil.logInfo(logTag, "pressed!");
			hideSelections();
			// The selection is saved before loading, so restoreSelection reopens this tile next
			// time.
			selectedTag = (String) tag;
			AppPreferences.getInstance(this).setSelectedConstellation(
					selectedTag);
			loadConstellation(selectedTag);
		} else {
			switch (v.getId()) {
			case R.id.tv_constellation_back:
				finish();
				overridePendingTransition(R.anim.stay_in,
						R.anim.slide_out_right);
				break;
			case R.id.ll_constellation_select:
				if (!selectionLocked) {
					// The panel toggles only between GONE and VISIBLE. An INVISIBLE state matches
					// neither branch and does nothing.
					if (selectionsLayout.getVisibility() == View.GONE) {
						showSelections();
					} else if (selectionsLayout.getVisibility() == View.VISIBLE) {
						hideSelections();
					}
				}
				break;
			case R.id.tv_constellation_next:
				// Reload runs only when the fragment exists and is attached.
				if (!(browserFragment == null || !browserFragment.isAdded())) {
					browserFragment.reload();
				}
			default:
				break;
			}
		}
	}
}
