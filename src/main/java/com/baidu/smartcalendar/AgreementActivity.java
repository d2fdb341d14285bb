package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

/**
 * The user agreement, opened from the last intro slide and from the about screen.
 */
public class AgreementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.agreement_title);
        findViewById(R.id.btn_back).setOnClickListener(new AgreementCloseListener(this));
    }
}
