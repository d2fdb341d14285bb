/*
 * Hosts a two-page movie panel: a ViewPager holding two MovieShowFragment pages, with radio
 * buttons and selector bars above it. Tapping a radio button moves the pager and calls showTab to
 * update the bars, while page swipes report through MovieTabPageChangeListener, which receives
 * this fragment. Creating the fragment marks every type-2 event as checked. Calendar date changes
 * are ignored and no action listener is supplied.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;

import java.util.Calendar;

public class MovieFragment extends Fragment implements View.OnClickListener,
        CalendarPanel {

    ViewPager pager;
    /**
     * Both pages are created once in onCreate and outlive view recreation; the pager adapter
     * receives this fragment to reach them.
     */
    MovieShowFragment firstFragment;
    MovieShowFragment secondFragment;
    RadioGroup radioGroup;
    private View selector1;
    private View selector2;

    /**
     * 指示图标和文本
     */
    private int[][] tabResources = {
            {R.drawable.count_menu_manage, },
            {R.string.count_tab_menu_manage, }
    };
    /**
     * Stays null, so getActionListener hands callers null.
     */
    private MenuItemClickListener tabHelper = null;

    /**
     * Position 0 shows only the first bar, 1 only the second, 2 hides both, and any other value
     * leaves the bars as they are.
     */
    final void showTab(int position) {
        switch (position) {
            case 0:
                selector1.setVisibility(View.VISIBLE);
                selector2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                selector1.setVisibility(View.INVISIBLE);
                selector2.setVisibility(View.VISIBLE);

                break;
            case 2:
                selector1.setVisibility(View.INVISIBLE);
                selector2.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * @see com.baidu.smartcalendar.CalendarPanel#getDayState(int)
     */
    @Override
    public int getDayState(int dayID) {
        return R.string.movie_tab_title_text;
    }

    @Override
    public void setSelectedDate(Calendar date, boolean isSelectedDate) {
    }

    @Override
    public int getSelectedPosition() {
        return 0;
    }

    @Override
    public int[][] getCalendarGrid() {
        return tabResources;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return tabHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstFragment = new MovieShowFragment();
        secondFragment = new MovieShowFragment();

        // Runs when the fragment is created, not on each resume.
        CalendarDatabase database = CalendarDatabase.getInstance(getActivity());
        // 标记所有为已读
        database.markCheckedByType(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movie_fragment_layout,
                container, false);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup1);
        (rootView.findViewById(R.id.radiobutton1))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button sets the page and the indicator together, so both stay in
                        // step on a tap.
                        pager.setCurrentItem(0);
                        showTab(0);
                    }
                });
        (rootView.findViewById(R.id.radiobutton2))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(1);
                        showTab(1);
                    }
                });
        // Looked up before the page-change listener is installed, so showTab has its views when
        // page changes arrive.
        selector1 = rootView.findViewById(R.id.radio_selector1);
        selector2 = rootView.findViewById(R.id.radio_selector2);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // support-v4 r7 has no child fragment manager, so the activity's one holds the pages.
        pager.setAdapter(new MoviePagerAdapter(this, getFragmentManager()));
        pager.setOnPageChangeListener(new MovieTabPageChangeListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View arg0) {
    }

}
