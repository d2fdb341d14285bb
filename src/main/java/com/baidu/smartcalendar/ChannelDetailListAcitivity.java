/*
 * Shows one channel's resources as a paged list with follow buttons. onCreate reads the id and
 * name from the intent, wires the list, footer and listeners, and calls loadPage(0). loadPage
 * posts a tagged request whose response and error listeners receive this activity and the page
 * index. refreshList pushes items into the adapter, showError explains failures, and onClick
 * writes follow changes to CalendarDatabase.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.clientupdate.utility.Utility;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.smartcalendar.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道详情列表界面
 */
public class ChannelDetailListAcitivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private TextView titleView;
    private TextView backView;

    int channelId;
    private String channelName;
    ChannelDetailListAdapter adapter;

    /**
     * Loaded results that refreshList hands to the adapter.
     */
    List items;
    int pageIndex;
    boolean hasMore;
    String followText;
    String hasFollowText;

    View loadingView;
    View errorView;
    private TextView errorDetailView;
    private CharSequence netErrorText;
    private CharSequence serverErrorText;
    private Button reloadButton;
    private Drawable noNetDrawable;
    private Drawable serverErrDrawable;

    TextView reloadTextView;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Defaults to 0 when the extra is absent and picks which channel's list is requested.
        channelId = i.getIntExtra("id", 0);
        channelName = i.getStringExtra("name");
        setContentView(R.layout.channel_detail_list_layout);

        listView = (ListView) findViewById(R.id.channel_detail_list_listview);

        titleView = (TextView) findViewById(R.id.channel_title_textview);
        titleView.setText(channelName);

        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);

        reloadButton = (Button) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(new ChannelDetailListRetryClickListener(this));
        netErrorText = getString(R.string.net_err);
        serverErrorText = getString(R.string.ser_err);
        errorDetailView = (TextView) findViewById(R.id.err_detail);

        adapter = new ChannelDetailListAdapter(this, this);

        // The footer is added before setAdapter, which older ListView releases require; its retry
        // text starts hidden.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null, false);
        footerView.setOnClickListener(new ChannelDetailListLoadMoreClickListener(this));

        reloadTextView = (TextView) footerView.findViewById(R.id.reload_tv);

        listView.addFooterView(footerView);
        reloadTextView.setVisibility(View.GONE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChannelDetailListItemClickListener(this));
        listView.setOnScrollListener(new ChannelDetailListScrollListener(this));

        hasFollowText = getResources().getString(R.string.has_follow);
        followText = getResources().getString(R.string.follow);

        backView = (TextView) findViewById(R.id.channel_back);
        backView.setOnClickListener(new ChannelDetailListCloseClickListener(this));

        loadPage(0);
    }

    /**
     * 刷新列表
     */
    final void refreshList() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载页面
     */
    final void loadPage(int pageIndex) {
        // Requests 10 items per page. Only page 0 shows the full loading view; later pages load
        // behind the current list.
        String url = UrlConstants.getUserInterestListUrl(channelId, pageIndex,
                10, this);
        if (pageIndex == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        LogUtil.logDebug("ChannelDetailGridActivity", "url: " + url);
        // Pending requests under this tag, the same one the grid screen uses, are cancelled first,
        // so an older page response cannot arrive after the newer request.
        MainApplication.getInstance().cancelAllRequests("ChannelDetailGridActivity");

        // Both listeners receive the page index along with this activity.
        JsonObjectRequest tagReq = new JsonObjectRequest(Method.POST, url, null,
                new ChannelDetailListResponseListener(this, pageIndex),
                new ChannelDetailListErrorListener(this, pageIndex));
        MainApplication.getInstance().addToRequestQueueWithTag(tagReq, "ChannelDetailGridActivity");
    }

    /**
     * 显示错误
     */
    final void showError() {
        errorView.setVisibility(View.VISIBLE);
        // A working network means the server failed; otherwise the connection message shows. Each
        // icon is loaded once, with bounds taken from its bitmap size, because
        // setCompoundDrawables draws by the bounds already set.
        boolean isAvailable = Utility.isNetWorkEnabled(ChannelDetailListAcitivity.this);
        if (isAvailable) {
            errorDetailView.setText(serverErrorText);
            if (serverErrDrawable == null) {
                serverErrDrawable = getResources().getDrawable(R.drawable.server_err);
                Bitmap bitmap = ((BitmapDrawable) serverErrDrawable).getBitmap();
                serverErrDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            errorDetailView.setCompoundDrawables(null, serverErrDrawable, null, null);
        } else {
            errorDetailView.setText(netErrorText);
            if (noNetDrawable == null) {
                noNetDrawable = getResources().getDrawable(R.drawable.no_net);
                Bitmap bitmap = ((BitmapDrawable) noNetDrawable).getBitmap();
                noNetDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            errorDetailView.setCompoundDrawables(null, noNetDrawable, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        ChannelDetailListAcitivity.this.finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Taps on views tagged with anything other than a UserInterest are ignored.
        if (tag instanceof UserInterest) {
            final UserInterest interest = (UserInterest) tag;
            Button followButton = (Button) v;
            if (interest.isEnabled()) {
                // Only related event ids trigger the confirmation dialog here. With none, the
                // button is restyled and the interest removed at once, keyed by the interest's
                // type and id.
                ArrayList relateItemList = CalendarDatabase.getInstance(this)
                        .getRelateEventIds(interest.getId());
                if (relateItemList.size() > 0) {
                    final CustomDialog dialog = new CustomDialog(this, 1);
                    dialog.setContentText(getString(R.string.confirm_cancel_interest));
                    dialog.setRightButton(getString(R.string.confirm_yes),
                            new ChannelDetailListUnfollowClickListener(this, followButton, interest,
                                    dialog));
                    dialog.setLeftButton(getString(R.string.confirm_no),
                            new ChannelDetailListDialogCancelListener(this, dialog));
                    dialog.show();
                } else {
                    followButton.setText(followText);
                    followButton.setBackgroundResource(R.drawable.news_follow);
                    followButton.setTextColor(getResources().getColor(R.color.pure_white));

                    interest.setEnabled(false);
                    CalendarDatabase.getInstance(this).deleteUserInterest(interest.getType(),
                            interest.getId());
                }
            } else {
                // Following needs no confirmation: the button takes the followed style, and the
                // interest is enabled and stored through addUserInterest with true.
                followButton.setText(hasFollowText);
                followButton.setBackgroundResource(R.drawable.news_cancel);
                followButton.setTextColor(getResources().getColor(R.color.follow_btn_cancel));

                interest.setEnabled(true);
                CalendarDatabase.getInstance(this).addUserInterest(interest, true);
            }
        }
    }
}
