/*
 * Searches the interests of one channel, passed in the intent, and shows the results in a list.
 * onCreate reads the channel id and the Channel object, wires the views, and sets the no-result
 * text by channel id. performSearch hides the keyboard, shows the loading view and queues a tagged
 * GET request whose response and error listeners fill or fail the screen. onStop cancels every
 * request under the tag, and onRestart sends the search again if the loading view was still
 * showing. When a child screen returns with request code 1, subscription marks on the current
 * results are refreshed.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.clientupdate.utility.Utility;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.smartcalendar.widget.InterestListAdapter;

public class SearchInterestActivity extends Activity implements View.OnClickListener {
    
    private EditText searchEdit;
    
    Button searchButton;
    
    private ListView resultList;
    
    InterestListAdapter resultAdapter;
    
    String channelId;
    
    View loadingView;
    
    View noResultView;
    
    private View errorView;
    
    private TextView titleView;
    
    private Channel channel;
    
    private Drawable netErrIcon;
    
    private Drawable serverErrIcon;
    
    private TextView errorDetailView;
    
    private Button reloadButton;
    
    private TextView noResultText;

    /**
     * Every search request is queued under this tag, so onStop can cancel them all at once.
     */
    private String requestTag = "search_request";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channel_id");
        // The Channel extra must be present: its title and id are used below without a null check.
        channel = (Channel) intent.getSerializableExtra("channel");
        titleView = (TextView) findViewById(R.id.channel_title_textview);
        errorDetailView = (TextView) findViewById(R.id.err_detail);
        titleView.setText(getResources().getString(R.string.search) + channel.getTitleName());
        findViewById(R.id.channel_back).setOnClickListener(new SearchInterestCloseListener(this));
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setOnClickListener(new SearchInterestClickLogger(this));
        searchEdit.setHint(String.format(getResources().getString(R.string.search_hint), channel.getTitleName()));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchButton = (Button) findViewById(R.id.search_button);
        // The search button starts disabled.
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.search_result_listview);
        resultAdapter = new InterestListAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchInterestItemClickListener(this));
        loadingView = findViewById(R.id.loading_view);
        noResultView = findViewById(R.id.no_result_view);
        errorView = findViewById(R.id.error_view);
        reloadButton = (Button) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(new SearchInterestButtonListener(this));
        noResultText = (TextView) findViewById(R.id.no_result_text);
        // Channel id 7 (lottery) uses the loto_not_found text. Every other channel uses video_not_found.
        if(channel.getId() == 7){
            noResultText.setText(getResources().getString(R.string.loto_not_found));
        }else {
            noResultText.setText(getResources().getString(R.string.video_not_found));
        }
    }
    
    /**
     * Shows the network error text and icon when no network is available, otherwise the server
     * error. Each icon is loaded once and cached; its bounds are set from the bitmap size because
     * setCompoundDrawables draws a drawable only with the bounds already set on it.
     */
    final void showError() {
        errorView.setVisibility(View.VISIBLE);
        if (Utility.isNetWorkEnabled(this)) {
            errorDetailView.setText(R.string.ser_err);
            if(serverErrIcon == null) {
                serverErrIcon = getResources().getDrawable(
                        R.drawable.server_err);
                Bitmap b = ((BitmapDrawable) serverErrIcon).getBitmap();
                serverErrIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
            }
            errorDetailView.setCompoundDrawables(null, serverErrIcon, null, null);
        } else {
            errorDetailView.setText(R.string.net_err);
            if (netErrIcon == null) {
                netErrIcon = getResources().getDrawable(R.drawable.no_net);
                Bitmap b = ((BitmapDrawable) netErrIcon).getBitmap();
                netErrIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
            }
            errorDetailView.setCompoundDrawables(null, netErrIcon, null, null);
        }
    }

    final void performSearch(View v) {
        String searchKey = searchEdit.getText().toString();
        // An empty search key does nothing: no request is sent and no views change.
        if (!TextUtils.isEmpty(searchKey)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of the view passed in; onRestart
            // passes the search button.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // A visible loading view marks a search in flight; onRestart uses it to decide whether
            // to search again.
            loadingView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // A null body makes this a GET; the tag lets onStop cancel it.
            MainApplication.getInstance().addToRequestQueueWithTag(
                    new JsonObjectRequest(
                            UrlConstants.getSearchUrl(searchKey, channelId, this), 
                            null, 
                            new SearchInterestResponseListener(this), 
                            new SearchInterestErrorListener(this)), 
                    requestTag);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // For request code 1, whatever the result code, the current results are marked by
        // subscription state and the list is redrawn.
        case 1:
        	NetProtocol.markSubscribed(this, resultAdapter.getItems());
            resultAdapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_button:
            performSearch(v);
            break;
        }
    }
    
    @Override
    protected void onStop() {
    	// Pending searches are cancelled before the activity stops, so their listeners don't run
    	// while it is hidden.
    	MainApplication.getInstance().cancelAllRequests(requestTag);
    	super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A search cancelled in onStop is sent again so its result or error is shown.
        if (loadingView.getVisibility() == View.VISIBLE) {
            performSearch(searchButton);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish is followed by the slide-out-right animation.
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
