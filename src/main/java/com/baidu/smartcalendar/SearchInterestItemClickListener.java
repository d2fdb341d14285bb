/*
 * Opens a tapped result's web URL in SimpleBrowserActivity with request code 1, so the activity's
 * onActivityResult hears when the browser closes.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.baidu.smartcalendar.db.UserInterest;

/**
 * 搜索结果点击监听器，打开相应链接。返回时(request code 1)刷新关注状态。
 */
class SearchInterestItemClickListener implements AdapterView.OnItemClickListener {

    SearchInterestItemClickListener(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInterest interest = (UserInterest) activity.resultAdapter.getItem(position);
        // A null item or an invalid URL makes the tap do nothing.
        if (interest != null && URLUtil.isValidUrl(interest.getUrlWeb())) {
            Intent intent = new Intent(activity, SimpleBrowserActivity.class);
            intent.putExtra("url", interest.getUrlWeb());
            activity.startActivityForResult(intent, 1);
            // Must follow startActivityForResult directly: the browser slides in from the right
            // while this screen stays.
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.stay_out);
        }
    }

    final SearchInterestActivity activity;
}
