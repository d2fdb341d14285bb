/*
 * Lists anniversary events from CalendarDatabase, ordered by date relative to now, in a ListView
 * topped by one fixed header row. The header's content shows only when a preference flag is set.
 * initViews loads the events, adds the header before attaching AnniversaryAdapter, and wires the
 * buttons; onResume refreshes header visibility and the empty-state layout. Because the header is
 * always added, list position 0 is the header and event i sits at position i + 1. A
 * HandlerObserver is registered on the database in onCreate and removed in onDestroy. Taps open
 * edit or detail screens, and a long tap on an event offers deletion through CustomDialog.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.MenuItemClickListener;
import com.baidu.smartcalendar.widget.MenuPopupWindow;

import java.util.ArrayList;

public class AnniversaryDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
    private ListView listView;
    /**
     * Events in list order; ListView position p maps to events.get(p - 1).
     */
    ArrayList<SCEvent> events;
    AnniversaryAdapter adapter;

    private final String tag = "AnniversaryTabListFragment";
    private LinearLayout addLayout;
    private LinearLayout emptyLayout;
    private RelativeLayout headerView;
    /**
     * True only while the header's content is visible; updateEmptyState counts it as list content.
     */
    private boolean showHeader;

    private TextView rightText;
    private MenuPopupWindow popupMenu;

    /**
     * Its Handler binds to the looper of the thread constructing the activity, which on Android is
     * the main thread.
     */
    private HandlerObserver observer = new AnniversaryDataObserver(this, new Handler());

    /**
     * Row 0 holds the icons and row 1 the label strings, one column per menu entry, two entries in
     * all.
     */
    private int[][] menuItems = new int[][] {
            { R.drawable.tab_normal_add, R.drawable.tab_renren_add },
            { R.string.add_anniversary, R.string.add_renren } };

    private MenuItemClickListener menuCallback = new AnniversaryMenuListener(this);

    /**
     * Order matters: events load before the adapter exists, and updateHeader adds the header
     * before setAdapter, which older Android versions require for addHeaderView.
     */
    private void initViews()
    {
        loadEvents();
        listView = (ListView) findViewById(R.id.listview_birthday_list);
        updateHeader();
        adapter = new AnniversaryAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        rightText = (TextView) findViewById(R.id.textview_right);
        rightText.setOnClickListener(this);

        findViewById(R.id.channel_back).setOnClickListener(this);
        findViewById(R.id.btn_anniversary_list_add_anni).setOnClickListener(this);
        findViewById(R.id.btn_anniversary_list_add_renn).setOnClickListener(this);

        addLayout = (LinearLayout) findViewById(R.id.ll_birthday_list_add);
        addLayout.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_anniversary_list_none);
        TextView titleView = (TextView) findViewById(R.id.channel_title_textview);
        titleView.setText(R.string.anniversary_anni);
        // The popup is built once and reused on every tap of the right-hand text.
        if (popupMenu == null)
        {
            popupMenu = new MenuPopupWindow(this);
        }

    }

    /**
     * Replaces the events reference with a fresh query ordered relative to the current time.
     */
    final void loadEvents()
    {
        CalendarDatabase db = CalendarDatabase.getInstance(this);
        long now = System.currentTimeMillis();
        events = db.getAnniversaryOrderByDate(now);
    }

    /**
     * Inflates and adds the header only on the first call. Later calls only toggle its inner
     * holder, which is shown when isBirthdayMum is true, and set showHeader to match.
     */
    private void updateHeader()
    {
        showHeader = false;
        if (headerView == null)
        {
            headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.birthday_list_item_layout, null);
            TextView header = (TextView) headerView.findViewById(R.id.tv_birthday_list_item_name);
            header.setText(R.string.anniversary_mum);
            headerView.findViewById(R.id.tv_birthday_list_item_date).setVisibility(View.GONE);
            Button add = (Button) headerView.findViewById(R.id.btn_birthday_list_item_date);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new OpenBirthdayEditListener(this));
            // The header takes position 0 even while its holder is hidden, which is why the item
            // handlers subtract one.
            listView.addHeaderView(headerView);
        }

        // Hidden first so that a cleared preference hides a header shown earlier.
        headerView.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.GONE);

        if (AppPreferences.getInstance(this).isBirthdayMum())
        {
            headerView.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.VISIBLE);
            showHeader = true;
        }
    }

    /**
     * Shows the list and the add bar when there is a header or at least one event; a null or empty
     * list with no header swaps in the empty layout.
     */
    final void updateEmptyState()
    {
        if (showHeader || (events != null && events.size() > 0))
        {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.channel_back:
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);

                break;
            case R.id.textview_right:

                // Listener and data are set on every tap before showing; focusable and
                // outside-touchable let a touch elsewhere dismiss the popup, and update applies
                // those flags to the window already shown.
                popupMenu.setOnMenuItemClickListener(menuCallback);
                popupMenu.setMenuData(menuItems);
                popupMenu.showAsDropDown(rightText, 0, 0);
                popupMenu.setFocusable(true);
                popupMenu.setOutsideTouchable(true);
                popupMenu.update();

                break;

            case R.id.btn_anniversary_list_add_anni:
                // Opens the editor with no extras, as the add bar below also does.
                Intent addAnni = new Intent(this, BirthdayEditActivity.class);
                startActivity(addAnni);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            case R.id.btn_anniversary_list_add_renn:
                Intent addRenn = new Intent(this, RennBirthdayListActivity.class);
                startActivity(addRenn);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            case R.id.ll_birthday_list_add:
                Intent intent = new Intent(this, BirthdayEditActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_list_activity);
        // Paired with unregisterObserver in onDestroy so the database drops its reference when the
        // activity goes.
        CalendarDatabase.getInstance(this).addObserver(observer);
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        CalendarDatabase.getInstance(this).unregisterObserver(observer);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Position 0 is the header row; it opens the editor with the "name" extra set to
        // "birthday_mum".
        if (position == 0)
        {
            Intent intent = new Intent(this, BirthdayEditActivity.class);
            intent.putExtra("name", "birthday_mum");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }

        if (position >= 1)
        {
            // Subtracts one for the header and passes the event as a parcelable extra to the
            // detail screen.
            SCEvent event = events.get(position - 1);
            Intent intent = new Intent(this, BirthdayDetailActivity.class);
            intent.putExtra("event", event);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }

    }


    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // 删除
        if (position >= 1)
        {
            // The header row cannot be deleted; events are offset by one as in onItemClick.
            SCEvent event = events.get(position - 1);
            if (event != null)
            {
                final CustomDialog dialog = new CustomDialog(AnniversaryDetailActivity.this);

                // A calendarType of 1 picks the birthday label for the confirmation text, and any
                // other value picks the anniversary label.
                String name = getString(event.getCalendarType() == 1 ? R.string.anniversary_birth : R.string.anniversary_anni);
                dialog.setContentText(getString(R.string.anniversary_delete_confirm, name));
                // Both listeners receive this activity and the dialog; the delete listener also
                // gets the event.
                dialog.setRightButton(getString(R.string.alert_detail_delete_ok), new DeleteAnniversaryListener(this, dialog, event));
                dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel), new DismissAnniversaryDialogListener(this,dialog));
                dialog.show();
            }
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rechecks the header preference and empty state each time the screen returns, for example
        // after the editor closes; the event list is not reloaded here.
        updateHeader();
        updateEmptyState();
    }

}
