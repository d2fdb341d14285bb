/*
 * Opens BirthdayEditActivity from the BirthFragment's activity when clicked, with a
 * slide-in-from-right entry animation.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.BirthdayEditActivity;
import com.baidu.smartcalendar.R;

class BirthEditClickListener implements View.OnClickListener {
    final BirthFragment fragment;

    BirthEditClickListener(BirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BirthdayEditActivity.class);
        fragment.startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it must follow
        // startActivity.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
