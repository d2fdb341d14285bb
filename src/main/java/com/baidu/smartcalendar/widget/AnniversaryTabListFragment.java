/*
 * Tab fragment that lists anniversaries, with a fixed header row first. reloadData queries the
 * database for anniversaries ordered against the current time, then refreshes the header, the
 * adapter and the empty view. A database observer is registered in onCreate and removed in
 * onDestroy. A tap on the header opens the edit screen for the "birthday_mum" entry. A tap on any
 * other row opens that event's detail, and a long press offers to delete it. The fragment also
 * supplies the tab's menu listener and the images and labels for its add buttons.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.BirthdayDetailActivity;
import com.baidu.smartcalendar.BirthdayEditActivity;
import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.RennBirthdayListActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class AnniversaryTabListFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CalendarPanel {

    private ListView listView;
    private RelativeLayout headerView;
    private LinearLayout emptyView;
    private AnniversaryAdapter adapter;
    /**
     * Raw list of SCEvent items. Row n of the list view maps to index n - 1, because row 0 is the
     * header.
     */
    ArrayList events;
    private final String tag = "AnniversaryTabListFragment";
    /**
     * Type code passed to isTypeAllChecked in ensureDataLoaded.
     */
    private final int anniversaryType = 8;
    private final int defaultType = 0;

    Handler handler = new RefreshHandler(this);

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays tied to the fragment's
     * lifetime.
     */
    private HandlerObserver observer = new AnniversaryDbObserver(this,
            new Handler());

    final void reloadData() {
        // The guard skips the reload while the fragment is detached, when getActivity cannot serve
        // the database or preference lookups.
        if (isAdded()) {
            events = CalendarDatabase.getInstance(getActivity())
                    .getAnniversaryOrderByDate(System.currentTimeMillis());
            // The header is updated before the adapter is notified, since the header's holder row
            // depends on the new events.
            updateHeader();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    private void updateHeader() {
        // The header is inflated and added only once; later calls only toggle its holder row.
        if (headerView == null) {
            headerView = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.birthday_list_item_layout, null);
            TextView nameText = ((TextView) headerView
                    .findViewById(R.id.tv_birthday_list_item_name));
            nameText.setText(R.string.anniversary_mum);
            headerView.findViewById(R.id.tv_birthday_list_item_date)
                    .setVisibility(View.GONE);
            Button addAnni = (Button) headerView
                    .findViewById(R.id.btn_birthday_list_item_date);
            addAnni.setVisibility(View.VISIBLE);
            addAnni.setOnClickListener(new AnniversaryAddClickListener(this));
            // The first call comes from onCreateView before setAdapter, the order older ListView
            // versions need for header views.
            listView.addHeaderView(headerView);
        }
        // The holder row is hidden first and shown again only when there are no events and the
        // birthday preference is set.
        headerView.findViewById(R.id.rl_birthday_list_item_holder)
                .setVisibility(View.GONE);
        if ((events == null || events.size() <= 0)
                && (AppPreferences.getInstance(getActivity()).isBirthdayMum())) {
            headerView.findViewById(R.id.rl_birthday_list_item_holder)
                    .setVisibility(View.VISIBLE);
        }
    }

    private void ensureDataLoaded() {
        // When type 8 is not fully checked, today's event ids are saved through the database.
        if (!CalendarDatabase.getInstance(getActivity()).isTypeAllChecked(
                anniversaryType)) {
            CalendarDatabase.getInstance(getActivity()).saveTodayEventIds();
        }
    }

    private void updateEmptyView() {
        // The list stays visible even with no events if the birthday preference is on, because the
        // header row then has content to show.
        if ((events != null && events.size() > 0)
                || (AppPreferences.getInstance(getActivity()).isBirthdayMum())) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDayState(int day) {
        return R.string.title_birthday;
    }

    private MenuItemClickListener tabInfo = new AnniversaryMenuClickListener(
            this);

    @Override
    public MenuItemClickListener getActionListener() {
        return tabInfo;
    }

    @Override
    public void setSelectedDate(Calendar date, boolean select) {
    }

    /**
     * Row 0 holds the two add-button images and row 1 their labels. Column 0 is for anniversaries
     * and column 1 for the Renren list.
     */
    private int[][] addButtonResources = {
            {R.drawable.tab_normal_add, R.drawable.tab_renren_add },
            {R.string.add_anniversary, R.string.add_renren }};

    @Override
    public int[][] getCalendarGrid() {
        return addButtonResources;
    }

    @Override
    public int getSelectedPosition() {
        // The tab has no selectable position, so this is always 0.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_anniversary_tab_fragment_add_anni:
            startActivity(new Intent(getActivity(), BirthdayEditActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.stay_out);
            break;
        case R.id.btn_anniversary_tab_fragment_add_renn:
            startActivity(new Intent(getActivity(),
                    RennBirthdayListActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.stay_out);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarDatabase.getInstance(getActivity()).addObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anniversary_tab_fragment_new,
                container, false);
        listView = (ListView) view
                .findViewById(R.id.listview_anniversary_tab_fragment_new);
        emptyView = (LinearLayout) view
                .findViewById(R.id.ll_anniversary_tab_fragment_none);
        view.findViewById(R.id.btn_anniversary_tab_fragment_add_anni)
                .setOnClickListener(this);
        view.findViewById(R.id.btn_anniversary_tab_fragment_add_renn)
                .setOnClickListener(this);
        adapter = new AnniversaryAdapter(this);
        // The header is added before setAdapter and before any data loads, so events is still null
        // on this first pass.
        updateHeader();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The empty view is shown before the load and then corrected by reloadData once events are
        // known.
        updateEmptyView();
        reloadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CalendarDatabase.getInstance(getActivity()).unregisterObserver(
                observer);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Position 0 is the header row.
        if (position == 0) {
            Intent intent = new Intent(getActivity(), BirthdayEditActivity.class);
            intent.putExtra("name", "birthday_mum");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.stay_out);
            return;
        }
        if (events != null && events.size() > 0) {
            // The header offset is removed to get the event index.
            SCEvent event = (SCEvent) events.get(position - 1);

            Intent intent = new Intent(getActivity(), BirthdayDetailActivity.class);
            intent.putExtra("event", event);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        // The header is skipped. The method returns true in every case, so a long press is always
        // consumed and never also fires a tap.
        if (position >= 1) {
            final SCEvent event = (SCEvent) events.get(position - 1);
            if (event != null) {
                final CustomDialog dialog = new CustomDialog(getActivity());
                dialog.setContentText(getString(
                        R.string.anniversary_delete_confirm,
                        event.getCalendarType() == 1 ? getString(R.string.anniversary_birth) : getString(R.string.anniversary_anni)));
                dialog.setRightButton(getString(R.string.alert_detail_delete_ok),
                        new DeleteAnniversaryClickListener(this, dialog, event));
                dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel),
                                new AnniversaryDismissListener(this, dialog));
                dialog.show();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first creation.
        ensureDataLoaded();
    }

}
