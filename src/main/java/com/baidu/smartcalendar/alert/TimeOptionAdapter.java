/*
 * Backs the reminder-time list in AlertTimeDialog, where each row is one string-resource id from
 * the dialog's timeLabels, shown in the account_item row layout.
 */
package com.baidu.smartcalendar.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

/**
 * 提醒时间选项列表适配器
 */
class TimeOptionAdapter extends BaseAdapter {
    final AlertTimeDialog dialog;
    TimeOptionAdapter(AlertTimeDialog alerttimedialog) {
        dialog = alerttimedialog;
    }

    @Override
    public int getCount() {
        // The row count follows timeLabels, so adding a label adds a row with no change here.
        return dialog.timeLabels.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the resolved text, while getView passes the resource id straight to setText.
        return dialog.getContext().getString(dialog.timeLabels[i]);
    }

    @Override
    public long getItemId(int i) {
        // Position serves as id, so ids stay stable only while timeLabels keeps its order.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        // A recycled row is reused as it is, and only a null view is inflated.
        if (view == null)
            view1 = LayoutInflater.from(viewgroup.getContext()).inflate(
                    R.layout.account_item, viewgroup, false);
        TextView textview = (TextView) view1
                .findViewById(R.id.tv_account_name);
        textview.setText(dialog.timeLabels[i]);
        return view1;
    }
}
