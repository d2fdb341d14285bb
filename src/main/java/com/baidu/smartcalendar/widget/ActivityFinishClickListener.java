/*
 * Click handler that closes the fragment's host activity and replaces the default exit transition
 * with a stay-in animation plus a slide out to the right.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.R;

class ActivityFinishClickListener implements View.OnClickListener {
    final MyInterestFragment fragment;

    ActivityFinishClickListener(MyInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }
}
