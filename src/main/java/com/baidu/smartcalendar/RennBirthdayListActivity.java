/*
 * Lists friends' birthdays loaded through a RenrenController, lets the user check them, and starts
 * an import of the checked ones. onCreate creates the list and adapter, binds the views and calls
 * reload, which clears the list and then fetches friends if the controller is logged in, or starts
 * a login through RennLoginListener. Friend data comes back through RennBirthdayDataListener.
 * updateSelectionState keeps the select-all button's label and the allSelected flag in step with
 * the check marks. Tapping the bottom bar runs RennBirthdaySyncTask on a new thread and closes the
 * screen.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.renn.model.BirthdayFriend;
import com.baidu.smartcalendar.renn.model.RenrenController;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

import java.util.ArrayList;
import java.util.Iterator;

public class RennBirthdayListActivity extends FragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    
    private final String tag = "RennBirthdayListActivity";
    
    private ListView listView;

    RennBirthdayAdapter adapter;

    /**
     * BirthdayFriend items in list order; onItemClick indexes it by list position, and reload
     * empties it.
     */
    ArrayList birthdays;

    LinearLayout bottomLayout;

    /**
     * Inverted meaning: true when the button offers "select all", i.e. at least one item is
     * unchecked or the list was just reset; false when every item is checked.
     */
    private boolean allSelected;

    private Button selectAllButton, switchButton;

    private RenrenController loader;

    private LinearLayout loadingLayout;

    private TextView loadingMsgView;

    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renn_birthday_list_activity);
        AnalyticsEvents.logEvent070102(this);
        birthdays = new ArrayList();
        adapter = new RennBirthdayAdapter(this);
        loader = RenrenController.getInstance(this);
        bindViews();
        reload();
    }

    private void bindViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.ll_renn_birthday_list_loading);
        loadingMsgView = (TextView) findViewById(R.id.tv_loading_msg);
        noDataView = (TextView) findViewById(R.id.tv_birthday_renn_no_data);

        listView = (ListView) findViewById(R.id.listview_renn_birthday_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_renn_birthday_bottom);
        bottomLayout.setOnClickListener(this);

        selectAllButton = (Button) findViewById(R.id.btn_birthday_renn_all);
        selectAllButton.setOnClickListener(this);

        switchButton = (Button) findViewById(R.id.btn_renn_birthday_switch);
        switchButton.setOnClickListener(this);
        findViewById(R.id.btn_birthday_renn_cancel).setOnClickListener(this);
    }

    /**
     * Example: with three friends, two checked, the scan stops at the unchecked one, shows "select
     * all" and sets allSelected true; with all three checked it shows "deselect all" and sets
     * false. An empty list hides the list and button and shows the no-data text.
     */
    final void updateSelectionState() {
        if (birthdays != null && birthdays.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            boolean selectAll = false;
            Iterator iter = birthdays.iterator();
            while (iter.hasNext()) {
                BirthdayFriend f = (BirthdayFriend) iter.next();
                if (!f.isChecked()) {
                    selectAll = true;
                    break;
                }
            }
            if (selectAll) {
                selectAllButton.setText(getString(R.string.anniversary_select_all));
                allSelected = true;
            } else {
                selectAllButton.setText(getString(R.string.anniversary_deselect_all));
                allSelected = false;
            }
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_birthday_renn_cancel:
            finish();
            overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
            break;
        case R.id.btn_birthday_renn_all:
            // allSelected true means the button read "select all", so every item is checked and
            // the button flips to "deselect all".
            if (allSelected) {
                Iterator iter = birthdays.iterator();
                while (iter.hasNext()) {
                    BirthdayFriend b = (BirthdayFriend) iter.next();
                    b.setChecked(true);
                }
                selectAllButton.setText(getString(R.string.anniversary_deselect_all));
                allSelected = false;
            } else {
                Iterator iter = birthdays.iterator();
                while (iter.hasNext()) {
                    BirthdayFriend b = (BirthdayFriend) iter.next();
                    b.setChecked(false);
                }
                selectAllButton.setText(getString(R.string.anniversary_select_all));
                allSelected = true;
            }
            adapter.notifyDataSetChanged();
            break;
        case R.id.ll_renn_birthday_bottom:
            boolean select = false;
            // Stops at the first checked friend; an import needs at least one.
            for (int i = 0; i < birthdays.size(); i++) {
                BirthdayFriend f = (BirthdayFriend) birthdays.get(i);
                if (f.isChecked()) {
                    select = true;
                    break;
                }
            }
            if (select) {
                // The sync task runs on its own thread; the success toast and finish happen at
                // once, without waiting for the task to end.
                new Thread(new RennBirthdaySyncTask(this)).start();
                Toast.makeText(this, "生日导入成功！", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.stay_in,
                        R.anim.slide_out_right);
            } else {
                Toast.makeText(this, "请先选择好友生日！", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_renn_birthday_switch:
            // logout
            loader.logout();
            reload();
            break;
        }
    }

    private void reload() {
        hideLoading();
        // The import bar is disabled while the list is being reloaded.
        bottomLayout.setEnabled(false);
        allSelected = true;
        birthdays.clear();
        adapter.notifyDataSetChanged();
        // With the list just cleared, this hides the list and select-all button and shows the
        // no-data text.
        updateSelectionState();
        if (loader.isLoggedIn()) {
            fetchRennBirthdays();
        } else {
            loader.login(new RennLoginListener(this));
        }
    }

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingMessage(String message) {
        loadingMsgView.setText(message);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void fetchRennBirthdays() {
        // The no-data text is hidden so it doesn't show alongside the loading message.
        noDataView.setVisibility(View.GONE);
        showLoadingMessage(getString(R.string.loading_renren_data));
        RennBirthdayDataListener listener = new RennBirthdayDataListener(this);
        // Passes 1 and a new empty list to loadFriendList; results arrive through the listener.
        loader.loadFriendList(1, listener, new ArrayList());
    }

    @Override
    public void onBackPressed() {
        // The slide-out-right animation is set after finishing so it plays when the screen closes.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
    
    /**
     * The click position is used directly as an index into birthdays, then the list and button
     * state are refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ((BirthdayFriend) birthdays.get(position)).setChecked(!((BirthdayFriend) birthdays
                .get(position)).isChecked());
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }
}
