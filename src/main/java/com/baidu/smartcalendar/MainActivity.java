/*
 * Runs the calendar's entry screen. onCreate sends users who have never seen the intro slides to
 * SlidesActivity and stops there. Otherwise it registers one receiver for update-download, clock
 * and day-rollover broadcasts, then shows a cover-story splash whose image is decoded only from
 * the Volley disk cache. launchHomepageFragment must come after onCreate, because it reads
 * mainContainer and the launch intent; it adds the home fragment and starts services, a config
 * check and the client update check. homePageFragment and coverStoryFragment are shared with
 * onBackPressed and onNewIntent, and onDestroy undoes the receiver, the pending handler callbacks
 * and the auto-update check.
 */
package com.baidu.smartcalendar;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.baidu.smartcalendar.color.ColorResolver;
import com.baidu.smartcalendar.db.BackgroundDescription;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.smartcalendar.widget.CoverStoryFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class MainActivity extends BaseActivity {
    static final String TAG = MainActivity.class.getName();

    /**
     * Not read or written anywhere in this class.
     */
    String statusText = "";

    ProgressDialog progressDialog = null;

    HomePageFragment homePageFragment;
    private SplashFragment splashFragment;
    private View mainContainer;

    /**
     * Stays false when onCreate returns early for the slides screen, so onDestroy does not
     * unregister a receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Bound to the main looper in onCreate, so posted runnables run on the UI thread; onDestroy
     * clears every pending callback.
     */
    Handler handler;

    // for app update
    private ClientUpdater clientUpdater;
    /**
     * Receives the result of the launch-time update check started in startClientUpdate.
     */
    private IClientUpdaterCallback updateCallback = new UpdateCheckCallback(this);
    ClientUpdateInfo clientUpdateInfo;
    /**
     * Filled in onCreate with five actions (download progress and status, time set, timezone
     * change, day time-up), all delivered to actionReceiver.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver actionReceiver = new DownloadProgressReceiver(this);

    @Override
    public void onBackPressed(){

        // The home fragment gets the first chance to consume Back; the activity's default handling
        // runs only when it returns false or before it exists.
        if(homePageFragment != null){
            boolean handled = homePageFragment.handleBackPress();

            if(!handled){
                super.onBackPressed();
            }
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The push service is started only when not already bound, using the api_key value from
        // the manifest meta-data.
        if(!CalendarUtils.isBound(getApplicationContext())) {
            PushManager.startWork(getApplicationContext(), 0,
                    CalendarUtils.getMetaData(this, "api_key"));
        }

        Resources resources = this.getResources();

        String packageName = this.getPackageName();

        // custom notification builder
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                this.getApplicationContext(), resources.getIdentifier(
                        "notification_custom_builder", "layout", packageName),
                resources.getIdentifier("notification_icon", "id", packageName),
                resources.getIdentifier("notification_title", "id", packageName),
                resources.getIdentifier("notification_text", "id", packageName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // Pushed notifications clear themselves when tapped and use the system default sound and
        // vibration.
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resources.getIdentifier(
                "simple_notification_icon", "drawable", packageName));
        // Registers the builder under id 1 with the push manager.
        PushManager.setNotificationBuilder(this, 1, cBuilder);


        LogUtil.logInfo(TAG, "cuid:" + IdentityManager.getInstance(this).getUid());

        LogUtil.logInfo(TAG, "screen density:" + getResources().getDisplayMetrics().density);
        LogUtil.logInfo(TAG, "scaled density:" + getResources().getDisplayMetrics().scaledDensity);

        // notification
        if(getIntent().getBooleanExtra("startfromnotify", false)){
            AnalyticsEvents.logEvent050101(this);
        }

        Set<String> s = getIntent().getCategories();
        // getCategories returns null when the intent has no categories, hence the guard before
        // iterating.
        if(s != null){
            Iterator<String> it = s.iterator();

            while(it.hasNext()){
                String str = it.next().toString();
                if(str != null){
                    if(str.equals("android.intent.category.LAUNCHER")){
                        AnalyticsEvents.logEvent060101(this);
                    }
                }
            }
        }

        // educated_version holds the version code current when the intro slides were last handled;
        // 0 means they were never shown.
        int educatedVersion = AppPreferences.getInstance(this.getApplicationContext())
                .getInt("educated_version", 0);

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // First run: go to the slides and finish, so nothing below (receiver, handler, splash)
            // is set up for this instance.
            if(educatedVersion == 0){
                Intent intent = new Intent(this, SlidesActivity.class);
                startActivity(intent);
                finish();

                return;
            }else if(educatedVersion != packageInfo.versionCode){
                AppPreferences.getInstance(this.getApplicationContext())
                        .updateGpsSetting(educatedVersion);
                AppPreferences.getInstance(this.getApplicationContext())
                        .putInt("educated_version", packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtil.logInfo(TAG, "onCreate");
        setContentView(R.layout.activity_main);

        intentFilter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        intentFilter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");

        // Clock and timezone changes are received so the displayed day can be refreshed.
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");

        intentFilter.addAction("com.baidu.smartcalendar.receiver.daytimeup");

        registerReceiver(actionReceiver, intentFilter);
        receiverRegistered = true;

        mainContainer = findViewById(R.id.main_container);
        getIntent();

        handler = new Handler(this.getMainLooper());
        // RefreshRunnable runs 2 seconds after creation on the main thread.
        handler.postDelayed(new RefreshRunnable(this), 2000);

        Drawable bgDrawable;
        String iconPath;
        String title;
        String description;
        String jumpUrl;

        // Math.random() * 2 lies in [0, 2), so each default background is chosen about half the
        // time.
        if(Math.random() * 2 > 1.0) {
            bgDrawable = getResources().getDrawable(R.drawable.cover_story_splash_default1_bg);
        }else{
            bgDrawable = getResources().getDrawable(R.drawable.cover_story_splash_default2_bg);
        }

        title = getResources().getString(R.string.cover_story_splash_default_title);
        description = getResources().getString(R.string.cover_story_splash_default_description);
        // With no cached cover image, jumpUrl and iconPath stay null and the splash shows the
        // default drawable, title and description.
        jumpUrl = null;
        iconPath = null;

        //  today
        BackgroundDescription backgroundDescriptionToday = CalendarDatabase.getInstance(this)
                        .getBackgroundDescription(System.currentTimeMillis());

        if(backgroundDescriptionToday != null && !TextUtils.isEmpty(backgroundDescriptionToday.getUrl())){
            String url = backgroundDescriptionToday.getUrl();
            // Only the Volley disk cache is read, never the network, and the image is downsampled
            // to fit 800x800.
            Bitmap bitmap = MainApplication.getInstance().getCachedBitmap(url, 800, 800,
                    Bitmap.Config.ARGB_8888);
            if(bitmap != null){
                bgDrawable = new BitmapDrawable(getResources(), bitmap);

                title = backgroundDescriptionToday.getThumbnailPath();
                description = backgroundDescriptionToday.getDescription();

                jumpUrl = backgroundDescriptionToday.getName();
                iconPath = backgroundDescriptionToday.getThumbnailUrl();

                LogUtil.logInfo(TAG, "image cached：" + url);

                // Records today's day-start time as the date the cover was shown; only set when
                // today's own image is used.
                AppPreferences.getInstance(this).setCoverShownDate(
                        CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
            }
            else{
                // yesterday
                ArrayList<BackgroundDescription> backgroundList = CalendarDatabase.getInstance(this)
                        .getBackgroundListBefore(System.currentTimeMillis());

                for(Iterator<BackgroundDescription> i = backgroundList.iterator(); i.hasNext(); ) {
                    BackgroundDescription backgroundDescriptionYesterday = i.next();
                    String yesterdayUrl = backgroundDescriptionYesterday.getUrl();

                    bitmap = MainApplication.getInstance().getCachedBitmap(yesterdayUrl, 800, 800,
                            Bitmap.Config.ARGB_8888);

                    if(bitmap != null) {
                        bgDrawable = new BitmapDrawable(getResources(), bitmap);

                        jumpUrl = backgroundDescriptionYesterday.getName();
                        title = backgroundDescriptionYesterday.getThumbnailPath();
                        description = backgroundDescriptionYesterday.getDescription();
                        iconPath = backgroundDescriptionYesterday.getThumbnailUrl();

                        LogUtil.logInfo(TAG, "yesterday's image cached：" + yesterdayUrl);

                        break;
                    }
                }

                // load today's image, which is not cached yet
                final String finalUrl = url;
                // Today's image is fetched 30 ms later on the handler, whether or not an older
                // cached image was found.
                handler.postDelayed(new LoadImageRunnable(this, finalUrl, backgroundDescriptionToday), 30);
            }
        }
        else{
            // yesterday
            ArrayList<BackgroundDescription> backgroundList = CalendarDatabase.getInstance(this)
                    .getBackgroundListBefore(System.currentTimeMillis());

            for(Iterator<BackgroundDescription> i = backgroundList.iterator(); i.hasNext(); ) {
                BackgroundDescription backgroundDescriptionYesterday = i.next();
                String url = backgroundDescriptionYesterday.getUrl();

                Bitmap bitmap = MainApplication.getInstance().getCachedBitmap(url, 800, 800,
                        Bitmap.Config.ARGB_8888);

                if(bitmap != null) {
                    bgDrawable = new BitmapDrawable(getResources(), bitmap);

                    jumpUrl = backgroundDescriptionYesterday.getName();
                    title = backgroundDescriptionYesterday.getThumbnailPath();
                    description = backgroundDescriptionYesterday.getDescription();
                    iconPath = backgroundDescriptionYesterday.getThumbnailUrl();

                    LogUtil.logInfo(TAG, "yesterday's image cached：" + url);

                    break;
                }
            }
        }


        // The splash fragment is created after the choice of image and texts so it gets the final
        // values.
        coverStoryFragment = new CoverStoryFragment();
        coverStoryFragment.setCoverStory(bgDrawable, title, description, jumpUrl, iconPath);
        coverStoryFragment.setOnCompletedListener(new CoverStoryCompletedListener(this));
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragMgr.beginTransaction();
        transaction.add(R.id.main_splash_fragment, coverStoryFragment, "SplashFragment");
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

        // When the preferences report the push binding as unreported, the user and channel ids are
        // sent to the server; the listeners receive the reply or error.
        if(AppPreferences.getInstance(this).shouldReportPushBind()){
            String url = UrlConstants.getReportInfoUrl(this,
                    AppPreferences.getInstance(this).getPushUserId(),
                    AppPreferences.getInstance(this).getPushChannelId());
            LogUtil.logDebug(TAG, url);

            JsonObjectRequest jsObjReq = new JsonObjectRequest(url, null,
                    new ServerResponseListener(this), new ServerErrorListener(this));

            // Adding request to volley request queue
            MainApplication.getInstance().addToRequestQueue(jsObjReq);
        }

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            final int versionCode = packageInfo.versionCode;
            int initVersion = AppPreferences.getInstance(getApplicationContext())
                    .getInitAddVersion();

            // initVersion 0 means the app has never seeded default interests; any other mismatch
            // only updates the stored version.
            if(initVersion != versionCode) {
                AppPreferences.getInstance(getApplicationContext()).setInitAddVersion(versionCode);

                if(initVersion == 0) {
                    // Two default interests of type 9 are added at level 1 on a first install
                    // only.
                    UserInterest jingdongInterest = new UserInterest(9, "t9_s0_r246",
                            "\u4eac\u4e1c\u5546\u57ce", 0, "",
                            "http://calendar.example/calendar/remind/page?id=t9_s0_r246");
                    jingdongInterest.setLevel(1);

                    CalendarDatabase.getInstance(getApplicationContext()).addUserInterest(jingdongInterest, true);

                    UserInterest suningInterest = new UserInterest(9, "t9_s0_r241",
                            "\u82cf\u5b81\u6613\u8d2d", 0, "",
                            "http://calendar.example/calendar/remind/page?id=t9_s0_r241");
                    suningInterest.setLevel(1);

                    CalendarDatabase.getInstance(getApplicationContext()).addUserInterest(suningInterest, true);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onCreate and cleared in onNewIntent once the splash is removed, so the removal
     * happens at most once.
     */
    CoverStoryFragment coverStoryFragment;

    /**
     * isGuide adds the guide_autoanimation flag to the home fragment's arguments.
     */
    final void launchHomepageFragment(boolean isGuide){
        LogUtil.logInfo("launchHomepageFragment", "" + isGuide);
        // mainContainer is null if this runs before onCreate's findViewById, so the colour change
        // is skipped then.
        if(mainContainer != null){
            mainContainer.setBackgroundColor(ColorResolver.getColorByName(getApplicationContext(),
                    "splash_bg_color"));
        }

        Intent intent = getIntent();

        homePageFragment = new HomePageFragment();
        Bundle args = null;

        // A date-selection launch passes its date (defaulting to now) and, only when positive, its
        // channel id; -1 and 0 are dropped.
        if(intent != null && ("com.baidu.smartcalendar.cal.selectday").equals(intent.getAction())){
            int channelId = intent.getIntExtra("tab_change", -1);
            long date = intent.getLongExtra("calendar_date",
                    System.currentTimeMillis());

            if(args == null){
                args = new Bundle();
            }

            if(channelId > 0){
                args.putInt("channel_id", channelId);
            }

            args.putLong("calendar_date", date);
        }

        if(isGuide){
            if(args == null){
                args = new Bundle();
            }

            args.putBoolean("guide_autoanimation", true);
        }

        // Arguments are attached only when a date selection or the guide flag produced a bundle.
        if(args != null){
            homePageFragment.setArguments(args);
        }

        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragMgr.beginTransaction();
        transaction.add(R.id.main_homepage_fragment, homePageFragment, "HomeFragment");
        transaction.commitAllowingStateLoss();

        // Analytics logs are sent at every app start when AppFlags.active is set, otherwise on an
        // interval value of 3.
        if(AppFlags.active) {
            StatService.setSendLogStrategy(MainActivity.this,
                    SendStrategyEnum.APP_START, 1, false);
        }
        else {
            StatService.setSendLogStrategy(MainActivity.this,
                    SendStrategyEnum.SET_TIME_INTERVAL, 3, false);
        }

        // Two separate service starts, each carrying one action for SmartCalendarService.
        startService(new Intent(MainActivity.this, SmartCalendarService.class)
                .setAction("action_enter_main_activity"));

        startService(new Intent(MainActivity.this, SmartCalendarService.class)
                .setAction("action_sync_constellation"));

        long sync = AppPreferences.getInstance(getApplicationContext()).getConfigSyncTime();
        // Passes the current time and the last config sync time so NetProtocol can decide whether
        // an update check is due.
        NetProtocol.checkConfigUpdate(System.currentTimeMillis(), sync, getApplicationContext());

        startClientUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy()");

        // clientUpdater exists only once launchHomepageFragment has run.
        if (clientUpdater != null) {
            clientUpdater.cancelAutoCheckUpdate();
        }

        if(receiverRegistered) {
            unregisterReceiver(actionReceiver);
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        if(splashFragment != null){
            splashFragment.releaseWeather();
            splashFragment = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A date-selection intent arriving while the activity lives is re-broadcast with the same
        // action, date (default now) and tab (default -1), since the home fragment was already
        // created with its arguments.
        if(intent != null  && ("com.baidu.smartcalendar.cal.selectday").equals(intent.getAction())){
            Intent dateIntent = new Intent();
            dateIntent.setAction("com.baidu.smartcalendar.cal.selectday");
            dateIntent.putExtra("calendar_date",
                    intent.getLongExtra("calendar_date",
                            System.currentTimeMillis()));

            dateIntent.putExtra("tab_change",
                    intent.getIntExtra("tab_change", -1));

            sendBroadcast(dateIntent);
        }

        if(intent != null  && intent.getBooleanExtra("addalarm_from_appwidget", false)){
            AnalyticsEvents.logEvent080101(this);

            // Launching from the widget's add-alarm entry drops the splash immediately and starts
            // the home screen's guide animation.
            if(coverStoryFragment != null){
                FragmentManager fragMgr = getSupportFragmentManager();
                FragmentTransaction transaction = fragMgr.beginTransaction();
                transaction.remove(coverStoryFragment);
                transaction.commitAllowingStateLoss();

                coverStoryFragment = null;

                if(homePageFragment != null){
                    homePageFragment.playGuideAnimation();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs; this override writes nothing into outState.
        LogUtil.logInfo(TAG, "onSaveInstanceState()");
    }

    /**
     * Configures the shared updater with the channel, source id and stored ignore value, then runs
     * the launch-time check with updateCallback.
     */
    private void startClientUpdate() {
        clientUpdater = ClientUpdater.getInstance(getApplicationContext());
        clientUpdater.setOsName("baiducalendar");
        clientUpdater.setTypeId(IdentityManager.getInstance(this).getAppChannel());
        clientUpdater.setFrom(IdentityManager.getInstance(this).getTn());
        clientUpdater.setIgnore(AppPreferences.getInstance(this).getString("ignore"));
        clientUpdater.appLaunchedCheckUpdate(updateCallback);

    }
}
