/*
 * Supplies AlarmFrequencyDialog's rows from that dialog's frequencies array of string resource
 * ids, showing each resolved text in a reused row view.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

class FrequencyAdapter extends BaseAdapter {

    final AlarmFrequencyDialog dialog;

    FrequencyAdapter(AlarmFrequencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.frequencies == null ? 0 : dialog.frequencies.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id, not the text; the dialog resolves the text itself on click.
        return dialog.frequencies[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Passing parent with false applies its layout params without attaching the view,
            // since getView must return it unattached.
            convertView = inflater.inflate(R.layout.account_item, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(R.id.tv_account_name);
        String frequency = dialog.getContext().getString(dialog.frequencies[position]);
        SpannableStringBuilder build = new SpannableStringBuilder(frequency);
        // Only the first entry is tinted, from index 3 to the end: in a 7-character text,
        // characters 3 to 6 turn gray while 0 to 2 keep the row's color.
        if (position == 0) {
            build.setSpan(new ForegroundColorSpan(Color.GRAY), 3, frequency.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        text.setText(build);

        return convertView;
    }
}
