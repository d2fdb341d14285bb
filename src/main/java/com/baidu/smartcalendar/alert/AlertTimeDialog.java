/*
 * Shows a list of alert-time choices in a dialog that is 95% of the screen wide. When an option is
 * picked, it hands that option's label text to a listener and closes. Both constructors build the
 * same layout; the two-argument one, with localAlert true, first swaps in a shorter five-entry
 * label array. The adapter receives the dialog itself, and the click handler maps list position
 * straight into timeLabels, so rows and array must keep the same order.
 */
package com.baidu.smartcalendar.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.smartcalendar.R;

public class AlertTimeDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * The full set has eight labels; an entry's index here is the list position reported on click.
     */
    int[] timeLabels = {
            R.string.alert_edit_no_time, R.string.alert_edit_on_time, R.string.alert_edit_15_time,
            R.string.alert_edit_30_time, R.string.alert_edit_60_time, R.string.alert_edit_1440_time,
            R.string.alert_edit_10080_time, R.string.alert_edit_user_define
    };
    
    /**
     * The local-alert set drops the first, sixth and seventh entries of the full list, leaving
     * five rows.
     */
    private static final int[] defaultTimeLabels = {
        R.string.alert_edit_on_time, R.string.alert_edit_15_time, R.string.alert_edit_30_time,
        R.string.alert_edit_60_time, R.string.alert_edit_user_define
    };

    private TimeOptionAdapter adapter;
    private ListView listView;
    private TimeSelectListener listener;

    public AlertTimeDialog(Context context) {
        super(context, R.style.custom_dialog);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        View view = LayoutInflater.from(context).inflate(R.layout.select_account_dialog, null);
        listView = (ListView) view.findViewById(R.id.lv_select_account_listview);
        // The adapter is given this dialog rather than a label array.
        adapter = new TimeOptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 95% of the display width, so a 1080 px display gives 1026 px; the height wraps
        // the list content.
        lp.width = (int) (width * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
    
    public AlertTimeDialog(Context context, boolean localAlert) {
        super(context, R.style.custom_dialog);
        
        // The swap comes before anything else in the constructor, so the adapter and the click
        // handler both work with the same shorter array.
        if (localAlert) {
            timeLabels = defaultTimeLabels;
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        View view = LayoutInflater.from(context).inflate(R.layout.select_account_dialog, null);
        listView = (ListView) view.findViewById(R.id.lv_select_account_listview);
        adapter = new TimeOptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (width * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The listener gets localized display text, not a position or a number, and the dialog
        // closes even when no listener is set.
        if (listener != null)
            listener.onTimeSelected(this.getContext().getString(timeLabels[position]));

        dismiss();
    }

    public void setOnTimeSelectedListener(TimeSelectListener listener) {
        this.listener = listener;
    }

}
