/*
 * Shows a dialog listing three alert frequency choices, sized to 95% of the screen width, and
 * reports the chosen one as text. The constructor inflates the layout and wires in a
 * FrequencyAdapter that reads this dialog's frequencies array. It also registers the dialog itself
 * as the item-click handler. A click turns the tapped resource id into a string, passes it to the
 * listener from setListener if one is set, then dismisses the dialog.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.smartcalendar.R;

public class AlarmFrequencyDialog extends Dialog implements AdapterView.OnItemClickListener {

    private OnFrequencyChosenListener listener;
    private ListView listView;
    /**
     * Order matters: a row position indexes this array both here and in FrequencyAdapter, and that
     * adapter greys part of the entry at position 0.
     */
    int[] frequencies = {R.string.work_alert_frequency_weekday,
            R.string.work_alert_frequency_none, R.string.alert_edit_user_define};
    private FrequencyAdapter adapter;

    public AlarmFrequencyDialog(Context context) {
        super(context, R.style.custom_dialog);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int deviceWidth = windowManager.getDefaultDisplay().getWidth();
        int deviceHeight = windowManager.getDefaultDisplay().getHeight();
        View layout = LayoutInflater.from(context).inflate(R.layout.choose_work_alarm_frequency_dialog, null);
        listView = (ListView) layout.findViewById(R.id.lv_select_account_listview);
        adapter = new FrequencyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: on a 1080-pixel-wide display the dialog becomes (int)(1080 * 0.95) = 1026
        // pixels wide, while its height follows the content.
        lp.width = (int) (deviceWidth * 0.95);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    public void setListener(OnFrequencyChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Without a listener the click still closes the dialog.
        if (listener != null) {
            listener.onFrequencyChosen(getContext().getString(frequencies[position]));
        }
        dismiss();
    }

}
