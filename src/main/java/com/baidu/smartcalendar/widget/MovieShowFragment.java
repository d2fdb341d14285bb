/*
 * Lists movie events of one kind for a pager page. onCreate reads the movie_type argument. Each
 * onResume reloads every type-2 event across the full time range, keeps those matching the page
 * type, stores them in events and notifies MovieShowAdapter.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;

public class MovieShowFragment extends Fragment implements View.OnClickListener {

    private BaseFragmentListview listView;
    int movieType;
    ArrayList events;
    private MovieShowAdapter adapter;
    private CalendarDatabase database;

    /**
     * Type 0 keeps events whose alert-advance value is 10; any other type keeps those with value
     * 1. Returns a new list and leaves the input list untouched.
     */
    private ArrayList filterByType(ArrayList events, int movieType) {
        ArrayList result = new ArrayList();
        if (movieType == 0) {
            for (int i = 0; i < events.size(); i++) {
                SCEvent event = (SCEvent) events.get(i);
                if (event.getAlertAdvance() == 10) {
                    result.add(event);
                }
            }
        } else {
            for (int i = 0; i < events.size(); i++) {
                SCEvent event = (SCEvent) events.get(i);
                if (event.getAlertAdvance() == 1) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = CalendarDatabase.getInstance(getActivity());
        events = new ArrayList();
        // Arguments must be set before creation; a missing movie_type key reads as 0.
        Bundle bundle = getArguments();
        movieType = bundle.getInt("movie_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movie_show_layout, container,
                false);
        listView = (BaseFragmentListview) rootView
                .findViewById(R.id.movie_listview);
        adapter = new MovieShowAdapter(this, this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MovieShowItemClickListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        events.clear();
        // 0 to Long.MAX_VALUE covers every stored non-negative time, so the page shows all
        // matching events regardless of date.
        events = database.getSCEventByType(0L, Long.MAX_VALUE, 2);
        events = filterByType(events, movieType);
        adapter.notifyDataSetChanged();
    }

}
