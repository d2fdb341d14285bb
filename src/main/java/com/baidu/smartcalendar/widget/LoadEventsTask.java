/*
 * Loads the count list's event groups off the main thread. doInBackground has the fragment's
 * eventDao build the groups, and onPostExecute, on the main thread, stores them as the fragment's
 * events, notifies the adapter and hides the loading bar.
 */
package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

public class LoadEventsTask extends AsyncTask<String, String, ArrayList> {
    /**
     * 所在Fragment
     */
    final CountFragment fragment;

    /**
     * 事件读取类，对数据表使用。
     *
     * @param fragment 包含的Fragment
     */
    public LoadEventsTask(CountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 读取数据
     */
    protected ArrayList loadEvents(String... params) {
        return fragment.eventDao.buildEventGroups();
    }

    /**
     * 读取完成后刷新列表并隐藏加载进度
     */
    protected void onEventsLoaded(ArrayList result) {
        // The field is replaced before notifyDataSetChanged because the adapter reads
        // fragment.events on every call.
        fragment.events = result;
        fragment.eventAdapter.notifyDataSetChanged();
        fragment.loadingBar.setVisibility(View.GONE);
        super.onPostExecute(result);
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        return loadEvents(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        onEventsLoaded(result);
    }
}
