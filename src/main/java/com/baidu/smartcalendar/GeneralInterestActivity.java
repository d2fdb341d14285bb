/*
 * Hosts the interest fragment for one channel, chosen by the numeric id of the Channel passed in
 * the Intent. The fragment serves as a CalendarPanel and supplies the title, the grid for the more
 * menu, the menu action listener and the selected tab. A database observer is registered in
 * onCreate and unregistered in onDestroy. Back navigation may first open MainActivity on today's
 * date with the selected tab.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.AnniversaryTabListFragment;
import com.baidu.smartcalendar.widget.CountFragment;
import com.baidu.smartcalendar.widget.FootBallFragment;
import com.baidu.smartcalendar.widget.LotoNewFragment;
import com.baidu.smartcalendar.widget.MenuPopupWindow;
import com.baidu.smartcalendar.widget.MovieWholeFragment;
import com.baidu.smartcalendar.widget.TvTabFragment;

/**
 * Container activity that shows the interest fragment of a channel: movies,
 * TV, football, lottery, anniversaries or countdowns.
 */
public class GeneralInterestActivity extends FragmentActivity {
	private Context context;
	private TextView backView;
	private TextView titleView;
	TextView manageView;
	private MenuPopupWindow moreMenu;
	private int channelType;
	CalendarPanel fragment;

	/**
	 * The observer is built with a Handler on the thread that creates this activity, which is the
	 * main thread for an activity. It is added to CalendarDatabase in onCreate and removed in
	 * onDestroy so the database does not keep calling a destroyed screen.
	 */
	private HandlerObserver observer = new GeneralInterestChangeObserver(this,
			new Handler());

	/**
	 * Position 0 opens nothing. A higher position launches MainActivity with the selectday action,
	 * the current time and that position as tab_change.
	 */
	final void openCalendar() {
		if (fragment.getSelectedPosition() > 0) {
			Intent openCalendar = new Intent(this, MainActivity.class);
			openCalendar.setAction("com.baidu.smartcalendar.cal.selectday");
			openCalendar.putExtra("calendar_date", System.currentTimeMillis());
			openCalendar
					.putExtra("tab_change", fragment.getSelectedPosition());
			startActivity(openCalendar);
		}
	}

	/**
	 * The fragment's action listener, when present, handles menu clicks. The menu items come from
	 * the fragment's calendar grid.
	 */
	final void showMoreMenu(View v) {
		if (fragment.getActionListener() != null) {
			moreMenu.setOnMenuItemClickListener(fragment.getActionListener());
		}
		moreMenu.setMenuData(fragment.getCalendarGrid());
		moreMenu.showAsDropDown(v, 0, 0);

		moreMenu.setFocusable(true);
		moreMenu.setOutsideTouchable(true);
		moreMenu.update();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_interest_layout);
		context = this;
		backView = (TextView) findViewById(R.id.channel_back);
		titleView = (TextView) findViewById(R.id.channel_title_textview);
		manageView = (TextView) findViewById(R.id.textview_right);
		// Requires extras holding a Channel. Its id chooses the fragment.
		Channel channel = (Channel) getIntent().getExtras().getSerializable("channel");
		channelType = channel.getId();
		// Defaults to -1 when the Intent has no "tag". It is forwarded to the fragment with the
		// channel.
		int tag = getIntent().getIntExtra("tag", -1);
		Bundle args = new Bundle();
		args.putSerializable("channel", channel);
		args.putSerializable("tag", tag);

		Fragment temp = null;
		// Id 2 maps to movies, 3 and 4 to TV, 5 and 6 to football, 7 to lottery, 8 to
		// anniversaries and 9 to countdowns. Only ids 2 and 9 log an analytics event. Any other id
		// leaves fragment null and attaches nothing.
		switch (channelType) {
		case 2:
			MovieWholeFragment movie = new MovieWholeFragment();
			AnalyticsEvents.logEvent100102(this);
			fragment = movie;
			temp = movie;
			break;
		case 3:
		case 4:
			TvTabFragment tv = new TvTabFragment();
			fragment = tv;
			temp = tv;
			break;
		case 5:
		case 6:
			FootBallFragment foo = new FootBallFragment();
			fragment = foo;
			temp = foo;
			break;
		case 7:
			LotoNewFragment loto = new LotoNewFragment();
			fragment = loto;
			temp = loto;
			break;
		case 8:
			AnniversaryTabListFragment anniversary = new AnniversaryTabListFragment();
			fragment = anniversary;
			temp = anniversary;
			break;
		case 9:
			CountFragment count = new CountFragment();
			AnalyticsEvents.logEvent100103(this);
			fragment = count;
			temp = count;
			break;
		default:
			break;
		}
		if (fragment != null) {
			temp.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.interest_fragment_container, temp);
			transaction.commit();
		}

		if (moreMenu == null) {
			moreMenu = new MenuPopupWindow(context);
		}
		manageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_icon_add, 0);

		// The add icon is shown only when the fragment supplies an action listener for the menu.
		if (fragment.getActionListener() == null) {
			manageView.setVisibility(View.GONE);
		} else {
			manageView.setVisibility(View.VISIBLE);
		}
		// The header title comes from the fragment for this channel id.
		titleView.setText(fragment.getDayState(channelType));
		backView.setOnClickListener(new GeneralInterestCloseClickListener(this));
		manageView.setOnClickListener(new GeneralInterestLoadClickListener(
				this));
		CalendarDatabase.getInstance(this).addObserver(observer);
	}

	@Override
	protected void onDestroy() {
		CalendarDatabase.getInstance(this).unregisterObserver(observer);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The calendar is opened before finishing, so a selected tab above 0 leads into
		// MainActivity instead of simply closing.
		openCalendar();
		finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

}
