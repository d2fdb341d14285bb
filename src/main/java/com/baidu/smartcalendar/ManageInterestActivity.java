/*
 * Shows the interest management screen with a header back button and a fixed title; both that
 * button and the system Back button close it.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

public class ManageInterestActivity extends FragmentActivity {

    /**
     * back button.
     */
    private TextView backButton;
    /**
     * title.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_interest_layout);


        backButton = (TextView) findViewById(R.id.channel_back);
        // The listener receives this activity.
        backButton.setOnClickListener(new ManageInterestCloseListener(this));

        titleView = (TextView) findViewById(R.id.channel_title_textview);
        titleView.setText(R.string.my_interest);

    }

    @Override
    public void onBackPressed() {
        // Finishes with a slide-out-to-the-right animation instead of the default transition.
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
