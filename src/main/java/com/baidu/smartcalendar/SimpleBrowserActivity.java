/*
 * Hosts a SimpleBrowserFragment, passing it the url, name and tag extras from the launching intent
 * as arguments. Key presses go to the fragment first. An unhandled back press then either returns
 * to MainActivity with a tab switch or falls through to the default handling.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

public class SimpleBrowserActivity extends BaseActivity {
    private SimpleBrowserFragment browserFragment;
    /**
     * -1 when the intent has no "tag" extra; only values of 1 or more trigger the tab switch on
     * back.
     */
    private int tabTag = -1;
    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_browser_activity);

        Intent intent = this.getIntent();
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");

        // 显示Fragment
        browserFragment = new SimpleBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        tabTag = intent.getIntExtra("tag", -1);
        bundle.putInt("tag", tabTag);
        bundle.putString("name", name);
        browserFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout_simple_browser, browserFragment, "SimpleBrowserFragment");
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (browserFragment != null && browserFragment.handleBackKey(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 后退时回到主界面并切换tab
            // Opens MainActivity with the select-day action, the current time and the tag as the
            // tab to show, then closes this screen. Smaller tags use the default back handling.
            if (tabTag >= 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("com.baidu.smartcalendar.cal.selectday");
                intent.putExtra("calendar_date",System.currentTimeMillis());
                intent.putExtra("tab_change",tabTag);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
