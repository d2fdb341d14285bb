/*
 * Lists saved anniversaries below three preset header rows (mum, graduation, marriage) and opens
 * the editor or detail screen for the tapped row. Each header is inflated once, and onResume shows
 * or hides its content from AppPreferences flags. The same flags are cleared by
 * BirthdayEditActivity after a matching insert. Because the headers always stay in the list,
 * positions 0 to 2 belong to them and event rows start at 3. A database observer is registered in
 * initViews and removed in onDestroy. updateEmptyView swaps in an empty-state layout when there is
 * no visible header and no event.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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

import java.util.ArrayList;

public class BirthdayListActivity extends FragmentActivity implements AdapterView.OnItemClickListener, 
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    private final String tag = "BirthdayListActivity";
    /**
     * Extra offset added to the three header positions. With 0, list position 3 maps to events
     * index 0.
     */
    private final int baseIndex = 0;
    private ListView listView;
    private RelativeLayout mumHeader;
    private RelativeLayout graduateHeader;
    private RelativeLayout marriageHeader;

    BirthdayListAdapter adapter;
    /**
     * True when at least one preset header is visible. Together with events it decides whether the
     * empty view is shown.
     */
    private boolean hasSpecialHeader;
    /**
     * Raw list of SCEvent sorted by the database. loadEvents replaces the whole reference.
     */
    ArrayList events;
    private LinearLayout addLayout;
    private LinearLayout noneLayout;

    Handler handler = new BirthdayListHandler(this);
    /**
     * The same instance must be passed to unregisterObserver in onDestroy, so it is created once
     * as a field.
     */
    private HandlerObserver dataObserver = new BirthdayListDbObserver(this, new Handler());
    
    /**
     * Events are loaded before the adapter is built. Headers are added before setAdapter, which
     * older ListView versions require.
     */
    private void initViews() {
        loadEvents();
        CalendarDatabase.getInstance(this).addObserver(dataObserver);
        listView = (ListView)findViewById(R.id.listview_birthday_list);
        addHeaders();
        adapter = new BirthdayListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        
        findViewById(R.id.textview_right).setOnClickListener(this);
        findViewById(R.id.channel_back).setOnClickListener(this);
        findViewById(R.id.btn_anniversary_list_add_anni).setOnClickListener(this);
        findViewById(R.id.btn_anniversary_list_add_renn).setOnClickListener(this);
        addLayout = (LinearLayout)findViewById(R.id.ll_birthday_list_add);
        addLayout.setOnClickListener(this);
        noneLayout = (LinearLayout)findViewById(R.id.ll_anniversary_list_none);
        
        ((TextView)findViewById(R.id.channel_title_textview)).setText(R.string.anniversary_anni);
    }
    
    final void loadEvents() {
        // Only the reference is replaced; the adapter is not notified here.
        events = CalendarDatabase.getInstance(this).getBirthdaysSorted();
    }
    
    /**
     * The null checks make later calls from onResume reuse the existing header views instead of
     * adding duplicates. Each call only recomputes visibility and hasSpecialHeader.
     */
    private void addHeaders() {
        hasSpecialHeader = false;
        if (mumHeader ==  null) {
            mumHeader = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.birthday_list_item_layout, null);
            ((TextView)mumHeader.findViewById(R.id.tv_birthday_list_item_name)).setText(R.string.anniversary_mum);
            mumHeader.findViewById(R.id.tv_birthday_list_item_date).setVisibility(View.GONE);
            Button btn = (Button)mumHeader.findViewById(R.id.btn_birthday_list_item_date);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new BirthdayListAddMumListener(this));
            listView.addHeaderView(mumHeader);
        }
       
        if (graduateHeader ==  null) {
            graduateHeader = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.birthday_list_item_layout, null);
            ((TextView)graduateHeader.findViewById(R.id.tv_birthday_list_item_name)).setText(R.string.anniversary_graduate);
            graduateHeader.findViewById(R.id.tv_birthday_list_item_date).setVisibility(View.GONE);
            Button btn = (Button)graduateHeader.findViewById(R.id.btn_birthday_list_item_date);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new BirthdayListAddGraduateListener(this));
            listView.addHeaderView(graduateHeader);
        }
        
        if (marriageHeader ==  null) {
            marriageHeader = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.birthday_list_item_layout, null);
            ((TextView)marriageHeader.findViewById(R.id.tv_birthday_list_item_name)).setText(R.string.anniversary_marriage);
            marriageHeader.findViewById(R.id.tv_birthday_list_item_date).setVisibility(View.GONE);
            Button btn = (Button)marriageHeader.findViewById(R.id.btn_birthday_list_item_date);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new BirthdayListAddMarriageListener(this));
            listView.addHeaderView(marriageHeader);
        }
        
        // Only each header's inner holder is hidden, so a hidden header still takes its list
        // position and the event offset stays at 3.
        graduateHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.GONE);
        mumHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.GONE);
        marriageHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.GONE);
        
        // Each flag is checked separately; any one that is set makes hasSpecialHeader true.
        if (AppPreferences.getInstance(this).isBirthdayGraduate()) {
            graduateHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.VISIBLE);
            hasSpecialHeader = true;
        }
        
        if (AppPreferences.getInstance(this).isBirthdayMum()) {
            mumHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.VISIBLE);
            hasSpecialHeader = true;
        }
        
        if (AppPreferences.getInstance(this).isBirthdayHusbandMarriage()) {
            marriageHeader.findViewById(R.id.rl_birthday_list_item_holder).setVisibility(View.VISIBLE);
            hasSpecialHeader = true;
        }
    }
    
    final void updateEmptyView() {
        // The empty layout appears only with no visible header and a null or empty event list. In
        // every other case the list and add row are shown.
        if (!hasSpecialHeader && (events == null || events.size() <= 0)) {
            listView.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // The add row and the add-anniversary button both open a blank editor. The title-bar
        // button and the other add button both open RennBirthdayListActivity.
        switch (v.getId()) {
            case R.id.ll_birthday_list_add: {
                startActivity(new Intent(this, BirthdayEditActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            }
            case R.id.channel_back: {
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                break;
            }             
            case R.id.textview_right : {
                startActivity(new Intent(this, RennBirthdayListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            }
            case R.id.btn_anniversary_list_add_anni : {
                startActivity(new Intent(this, BirthdayEditActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            }
            case R.id.btn_anniversary_list_add_renn : {
                startActivity(new Intent(this, RennBirthdayListActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            }    
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_list_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalendarDatabase.getInstance(this).unregisterObserver(dataObserver);
    }

    @Override
    public void onItemClick(AdapterView arg0, View view, int itemPosition, long arg3) {
        // Positions follow the order the headers were added: mum, graduation, then marriage. Each
        // passes its preset key as the "name" extra.
        if (itemPosition == 0) {
            Intent intent = new Intent(this, BirthdayEditActivity.class);
            intent.putExtra("name", "birthday_mum");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        } 
        
        if (itemPosition == 1) {
            Intent intent = new Intent(this, BirthdayEditActivity.class);
            intent.putExtra("name", "birthday_graduate");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        } 
        
        if (itemPosition == 2) {
            Intent intent = new Intent(this, BirthdayEditActivity.class);
            intent.putExtra("name", "birthday_husband_marriage");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
        
        // Example: position 5 opens events index 5 - 0 - 3 = 2.
        if (itemPosition >= baseIndex + 3){
            SCEvent event = (SCEvent)events.get(itemPosition - baseIndex - 3);
            
            Intent intent = new Intent(this, BirthdayDetailActivity.class);
            intent.putExtra("event", event);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);           
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int itemPosition, long arg3) {
        // Only event rows get a delete prompt. Returning true also consumes long presses on header
        // rows.
        if (itemPosition >= baseIndex + 3){
            SCEvent event = (SCEvent)events.get(itemPosition - baseIndex - 3);
            
            if (event != null) {
                final CustomDialog dialog = new CustomDialog(this);
                // The prompt names the record as a birthday when its calendar type is 1, and as an
                // anniversary otherwise.
                dialog.setContentText(getString(R.string.anniversary_delete_confirm, 
                        event.getCalendarType() == 1 ? getString(R.string.anniversary_birth) : getString(R.string.anniversary_anni)));
                dialog.setRightButton(getString(R.string.alert_detail_delete_ok), new BirthdayListDeleteListener(this, dialog, event));
                dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel), new BirthdayListCancelListener(this, dialog));   
                dialog.show();
            } 
        }
        
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Headers are refreshed here because the editor may have cleared a preset flag since the
        // last visit.
        addHeaders();
        updateEmptyView();
    }
    
}
