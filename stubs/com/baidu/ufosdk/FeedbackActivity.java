package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.ufosdk.network.ServerApi;

/**
 * Stand-in for the feedback SDK's screen: a text field and a send button. Sending runs off the main
 * thread: ServerApi.postClientInfo first while UfoSDK.clientid is empty, then ServerApi.sendMessage
 * to http://feedback.example/?m=Index&a=postmsg with content type "0" (text).
 */
public class FeedbackActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("请输入您的意见");
        layout.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new SendClickListener());
        layout.addView(send);
        setContentView(layout);
    }

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final String content = input.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(UfoSDK.clientid)) {
                        ServerApi.postClientInfo(getApplicationContext());
                    }
                    // The address is fixed to a host under the reserved .example domain, unlike
                    // the real SDK, which sends feedback to its own server.
                    final boolean sent = ServerApi.sendMessage(getApplicationContext(),
                            "http://feedback.example/?m=Index&a=postmsg", UfoSDK.clientid, content, "0");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sent) {
                                input.setText("");
                            }
                            Toast.makeText(FeedbackActivity.this, sent ? "发送成功" : "发送失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }.start();
        }
    }
}
