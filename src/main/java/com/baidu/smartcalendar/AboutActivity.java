/*
 * The about screen offers an update check and a link to the agreement. checkUpdate configures the
 * shared ClientUpdater and starts a check whose answer goes to updateCallback. Download progress
 * and status broadcasts, registered in onCreate, reach downloadReceiver, which updates
 * progressDialog. onDestroy unregisters that receiver and dismisses whichever dialogs exist.
 */
package com.baidu.smartcalendar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.widget.UpdateDialog;

/**
 *   关于界面Activity
 */
public class AboutActivity extends FragmentActivity {

    //检查更新
    TextView checkUpdateButton;
    //版本更新信息
    ClientUpdateInfo updateInfo;
    /**
     * Bound to the main looper in onCreate, so anything posted through it runs on the UI thread.
     */
    Handler handler;
    //版本更新提示框
    UpdateDialog updateDialog;
    //版本下载对话框
    ProgressDialog progressDialog = null;

    /**
     * Receives the result of the check that checkUpdate starts.
     */
    private IClientUpdaterCallback updateCallback = new AboutUpdateCallback(this);

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver downloadReceiver = new AboutDownloadProgressReceiver(this);

    //检测新版本更新
    final void checkUpdate()
    {
        // The updater is a shared instance, so all the settings below are applied before the check
        // is started.
        ClientUpdater clientUpdater = ClientUpdater.getInstance(getApplicationContext());
        clientUpdater.setOsName("baiducalendar");
        clientUpdater.setTypeId(IdentityManager.getInstance(this).getAppChannel());
        clientUpdater.setFrom(IdentityManager.getInstance(this).getTn());
        clientUpdater.setIgnore("");
        clientUpdater.appLaunchedCheckUpdate(updateCallback);
    }

    @Override
    public void onBackPressed(){
        finish();
        // Called right after finish, so this screen slides out to the right while the one below
        // stays in place.
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        handler = new Handler(Looper.getMainLooper());

        ((TextView)findViewById(R.id.channel_title_textview)).setText(R.string.about);
        findViewById(R.id.channel_back).setOnClickListener(new AboutActivityBackListener(this));
        findViewById(R.id.about_agreement_view).setOnClickListener(new AboutAgreementClickListener(this));
        checkUpdateButton = (TextView)findViewById(R.id.about_checkupdate_button);
        checkUpdateButton.setOnClickListener(new AboutUpdateListener(this));

        // 设置版本更新进度变化和状态变化监听
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        receiverFilter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        // The receiver is registered for the activity's whole life, so progress still reaches the
        // dialog while the screen is paused.
        registerReceiver(downloadReceiver, receiverFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);

        // Either dialog may never have been created, hence the null checks. Dismissing them here
        // keeps a dialog from outliving its window.
        if(progressDialog != null)
            progressDialog.dismiss();
        if(updateDialog != null)
            updateDialog.dismiss();
    }
}
