/*
 * Builds the settings screen. onCreate hands a separate listener object, each given this activity,
 * to every row and checkbox. It also registers a receiver for the update component's download
 * progress and status broadcasts, which onDestroy unregisters. onStart refreshes the city,
 * week-start and calendar-style texts from AppPreferences, so values changed in other screens or
 * dialogs show up when the user returns. checkUpdate configures the shared ClientUpdater and
 * starts a check whose result goes to updateCallback.
 */
package com.baidu.smartcalendar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.widget.CalendarStyleSettingDialog;
import com.baidu.smartcalendar.widget.ChoiceSettingDialog;
import com.baidu.smartcalendar.widget.UpdateDialog;

/**
 *   设置界面Activity
 */
public class SettingActivity extends FragmentActivity {

    private TextView titleView;
    //返回键
    private TextView backView;
    //GPS定位城市
    private TextView gpsCityView;
    //检查更新
    TextView checkUpdateView;
    //关于
    private View aboutView;
    //设置一周起始日
    private TextView weekStartView;
    private TextView calendarStyleView;

    ChoiceSettingDialog weekStartDialog;
    CalendarStyleSettingDialog calendarStyleDialog;
    //版本更新信息
    ClientUpdateInfo updateInfo;
    //版本更新组件
    private ClientUpdater clientUpdater;
    /**
     * Bound to the main looper in onCreate, so anything posted through it runs on the UI thread.
     */
    Handler handler;
    //版本更新提示框
    UpdateDialog loadingDialog;
    //版本下载对话框
    ProgressDialog progressDialog = null;

    /**
     * Created with this activity when the activity is constructed, before onCreate; it receives
     * the result of appLaunchedCheckUpdate.
     */
    private IClientUpdaterCallback updateCallback = new UpdateCallback(this);

    private IntentFilter receiverFilter = new IntentFilter();
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. The two calls must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver downloadReceiver = new SettingDownloadProgressReceiver(this);

    /**
     * Uses the stored first-day-of-week value as an index into the string array. Example: with a
     * two-entry array, 1 shows the second text, while 2 or -1 leave the view's text unchanged.
     */
    final void updateWeekStartText(){
        int weekStart = AppPreferences.getInstance(getApplicationContext()).getFirstDayOfWeek();
        String[] texts = getResources().getStringArray(R.array.first_day_of_week);
        if(weekStartView != null && texts != null && weekStart >= 0 && weekStart < texts.length){
            weekStartView.setText(texts[weekStart]);
        }
    }

    /**
     * Same index lookup as the week-start text: a stored style outside the array's range leaves
     * the text as it was.
     */
    final void updateCalendarStyleText(){
        int calendarStyle = AppPreferences.getInstance(getApplicationContext()).getCalendarStyle();
        String[] texts = getResources().getStringArray(R.array.calendar_style);
        if(calendarStyleView != null && texts != null && calendarStyle >= 0 && calendarStyle < texts.length){
            calendarStyleView.setText(texts[calendarStyle]);
        }
    }
    //检测新版本更新
    final void checkUpdate()
    {
        // 检测新版本
        clientUpdater = ClientUpdater.getInstance(getApplicationContext());
        // The name, channel, tn and ignore values are set on the shared updater instance before
        // the check starts.
        clientUpdater.setOsName("baiducalendar");
        clientUpdater.setTypeId(IdentityManager.getInstance(this).getAppChannel());
        clientUpdater.setFrom(IdentityManager.getInstance(this).getTn());
        clientUpdater.setIgnore("");
        clientUpdater.appLaunchedCheckUpdate(updateCallback);
    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        // Created first, before any listener is wired, so the listeners can already use it.
        handler = new Handler(Looper.getMainLooper());

        titleView = (TextView)findViewById(R.id.channel_title_textview);
        titleView.setText(R.string.setting);
        backView = (TextView)findViewById(R.id.channel_back);
        backView.setOnClickListener(new ActivityFinishListener(this));
        aboutView = findViewById(R.id.about_view);
        aboutView.setOnClickListener(new AboutClickListener(this));
        CheckBox notifCheckBox = (CheckBox)findViewById(R.id.notif_checkbox);
        // The listener is attached before setChecked. If the stored value differs from the
        // layout's initial state, the listener fires once during setup.
        notifCheckBox.setOnCheckedChangeListener(new AutoUpdateSwitchListener(this));
        notifCheckBox.setChecked(AppPreferences.getInstance(this).isKeyStayNotification());
        CheckBox wifiCheckBox = (CheckBox)findViewById(R.id.wifi_checkbox);
        wifiCheckBox.setOnCheckedChangeListener(new NotifySwitchListener(this));
        wifiCheckBox.setChecked(AppPreferences.getInstance(this).isNoWifiOnlinePlay());
        findViewById(R.id.weekstart_view).setOnClickListener(new ChoiceSettingClickListener(this));
        weekStartView = (TextView)findViewById(R.id.weekstart_textview);
        findViewById(R.id.calendar_style_view).setOnClickListener(new CalendarStyleClickListener(this));
        calendarStyleView = (TextView)findViewById(R.id.calendar_style_textview);

        //验证可见日历选项是否开启
        View v = findViewById(R.id.calendar_select_view);
        v.setOnClickListener(new CalendarSelectClickListener(this));
        View line = findViewById(R.id.calendar_select_view_view);
        // A static preference flag shows or hides the calendar-selection row together with its
        // divider line.
        if(AppPreferences.enabled){
            v.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        else{
            v.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        checkUpdateView = (TextView)findViewById(R.id.checkupdate_view);
        checkUpdateView.setOnClickListener(new CheckUpdateClickListener(this));
        findViewById(R.id.city_view).setOnClickListener(new SelectCityClickListener(this));
        gpsCityView = (TextView)findViewById(R.id.gps_city_textview);
        findViewById(R.id.feedback_view).setOnClickListener(new FeedbackClickListener(this));

        // 设置版本更新进度变化和状态变化监听
        receiverFilter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        receiverFilter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        // The filter holds both download actions added just above, so one receiver handles
        // progress and status changes.
        registerReceiver(downloadReceiver, receiverFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);

        // Open dialogs are dismissed so they do not outlive the activity's window.
        if(progressDialog!=null)
            progressDialog.dismiss();
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppPreferences pref = AppPreferences.getInstance(getApplicationContext());

        //是否开启自动定位
        if(pref.isUseGps()){
            String gpsCity = pref.getGpsCityName();
            String shownCity = TextUtils.isEmpty(gpsCity) ? getResources().getString(R.string.selectcity_activity_header_nolocale)
                    : gpsCity;

            String selectedCity = String.format(getResources().getString(R.string.selectcity_activity_header_indicator), shownCity);
            gpsCityView.setText(selectedCity);
        }else{	
            gpsCityView.setText(pref.getSelectedCityName());
        }

        updateWeekStartText();
        updateCalendarStyleText();
    }
}
