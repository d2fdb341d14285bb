/*
 * Shows one channel's resources as rows in a grid, narrowed by filter tabs that come from the
 * server. onCreate reads the channel from the intent, wires views and listeners, and calls
 * loadFilters, whose listeners receive this activity. buildFilterTabs turns primaryFilter,
 * secondaryFilter and filterGroups into tab rows and stores each row's selected node as its tree's
 * root. Tapping a tab in onClick updates that selection, empties items and calls loadItems, which
 * encodes every selection into query parameters and posts a tagged request. expandFilter and
 * collapseFilter slide the filter container, and showError picks a message from the network state.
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
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.clientupdate.utility.Utility;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.ItemTree;
import com.baidu.smartcalendar.db.TreeNode;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.smartcalendar.widget.CustomDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 频道详情网格列表界面
 */
public class ChannelDetailGridActivity extends Activity implements View.OnClickListener {
    boolean initialLoad = false;
    private ListView gridListView;
    private TextView titleView;
    LinearLayout filterContainer;
    private LinearLayout showHideContainer;
    private TextView searchView;
    private TextView backView;

    private TextView filterView;

    int channelId;
    String channelName;
    ChannelDetailGridAdapter gridAdapter;

    Channel channel;
    /**
     * Current results handed to the adapter by refreshGrid; onClick swaps in an empty list before
     * a reload, and onActivityResult acts only when it is non-null and non-empty.
     */
    List items;
    /**
     * Extra filter trees, one tab row each in filterContainer; a group whose selected root is the
     * "全部" node adds no query parameter.
     */
    List filterGroups;
    /**
     * Tree whose tabs sit in showHideContainer; whenever its root is set, the root is sent as a
     * name=value parameter, with no "全部" check.
     */
    ItemTree primaryFilter;
    /**
     * Tree whose tabs also sit in showHideContainer; when its selected node has children,
     * root.level is the index of the chosen child.
     */
    ItemTree secondaryFilter;

    private int screenWidth = 0;
    int itemWidth = 0;
    int itemHeight;
    int gridMarginTop;
    int scrollOffset;

    boolean isRefreshing = false;
    /**
     * When true, the show/hide toggle is gone, and tapping the already selected tab that has
     * children expands or collapses the filter instead.
     */
    boolean filterHidden = false;
    /**
     * Records whether expandFilter or collapseFilter ran last; onClick reads it to pick which one
     * to call.
     */
    boolean filterExpanded = false;

    View loadingView;
    TextView reloadTextView;
    View errorView;
    View emptyView;
    private TextView errorDetailView;
    private Button reloadButton;
    private String netErrorText;
    private String serverErrorText;
    private String noResourceText;
    private Drawable serverErrDrawable;
    private Drawable noNetDrawable;
    /**
     * Set to true by loadItems as a request is queued.
     */
    boolean isLoading;
    private View footerView;

    String followText;
    String hasFollowText;

    /**
     * Arrow icons are loaded on the first expand or collapse and then reused, so their bounds are
     * computed once.
     */
    protected Drawable arrowDownDrawable;

    protected Drawable arrowUpDrawable;

    View sortDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // Defaults to 0 when the extra is missing. It goes into every filter and item URL, and the
        // value 9 changes the empty text, the cell shape and what a cell tap opens.
        channelId = i.getIntExtra("id", 0);
        LogUtil.logDebug("ChannelDetailGridActivity", "channel id: " + channelId);
        channelName = i.getStringExtra("name");
        channel = (Channel) i.getSerializableExtra("channel");
        setContentView(R.layout.channel_detail_grid_layout);

        gridListView = (ListView) findViewById(R.id.channel_detail_grid_listview);
        gridListView.setOnTouchListener(new ChannelDetailTouchListener(this));

        if (9 == channelId) {
            noResourceText = getResources().getString(R.string.resource_not_found);
        } else {
            noResourceText = getResources().getString(R.string.video_not_found);
        }
        TextView noResourceTextView = (TextView) findViewById(R.id.no_resource_text);
        noResourceTextView.setText(noResourceText);

        showHideContainer = (LinearLayout) findViewById(R.id.show_hide_container);
        filterContainer = (LinearLayout) findViewById(R.id.filter_container);
        sortDivider = findViewById(R.id.sort_devidor);

        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.no_result_view);
        errorView = findViewById(R.id.error_view);

        reloadButton = (Button) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(new ChannelDetailGridRetryClickListener(this));
        netErrorText = getString(R.string.net_err);
        serverErrorText = getString(R.string.ser_err);
        errorDetailView = (TextView) findViewById(R.id.err_detail);

        gridAdapter = new ChannelDetailGridAdapter(this, this);

        // The footer is inflated without a parent and added before setAdapter, because on older
        // Android releases a ListView only accepts footers added before its adapter is set.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null, false);
        footerView.setOnClickListener(new ChannelDetailGridLoadMoreClickListener(this));

        reloadTextView = (TextView) footerView.findViewById(R.id.reload_tv);

        gridListView.addFooterView(footerView);
        // The footer's retry text starts hidden; showError hides it again.
        reloadTextView.setVisibility(View.GONE);

        gridListView.setAdapter(gridAdapter);
        gridListView.setOnScrollListener(new ChannelDetailGridScrollListener(this));

        titleView = (TextView) findViewById(R.id.channel_title_textview);
        titleView.setText(channelName);

        hasFollowText = getResources().getString(R.string.has_follow);
        followText = getResources().getString(R.string.follow);

        backView = (TextView) findViewById(R.id.channel_back);
        backView.setOnClickListener(new ChannelDetailGridCloseClickListener(this));

        searchView = (TextView) findViewById(R.id.textview_right);
        searchView.setVisibility(View.VISIBLE);
        // Text is cleared so only the search icon on the right shows.
        searchView.setText("");
        searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_right, 0);
        searchView.setOnClickListener(new ChannelDetailGridSearchClickListener(this));

        // Starts the filter request and shows the loading view; onCreate itself issues no item
        // request.
        loadFilters();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        gridMarginTop = (int) getResources().getDimension(R.dimen.channel_grid_item_margin_top);
        // Three columns with four margins between and around them. For a 1080 px screen and a 12
        // px margin, (1080 - 48) / 3 gives 344 px; the cast applies before the integer division.
        itemWidth = (int) (screenWidth - getResources().getDimension(R.dimen.channel_grid_item_margin_top) * 4) / 3;
        if (9 == channelId) {
            itemHeight = itemWidth;
        } else {
            // Other channels use a 3:4 portrait cell, so a 344 px width gives 344 * 4 / 3 = 458 px
            // tall after integer division; channel 9 uses a square cell.
            itemHeight = itemWidth * 4 / 3;
        }
    }

    /**
     * 加载filter
     */
    final void loadFilters() {
        String url = UrlConstants.getFilterUrl(channelId, this);
        LogUtil.logDebug("ChannelDetailGridActivity", "filter url: " + url);

        // Shows the loading view, then POSTs with a null body; results come back only through the
        // two listeners built with this activity.
        loadingView.setVisibility(View.VISIBLE);

        JsonObjectRequest tagReq = new JsonObjectRequest(Method.POST, url, null,
                new ChannelDetailGridFilterResponseListener(this),
                new ChannelDetailGridFilterErrorListener(this));
        MainApplication.getInstance().addToRequestQueue(tagReq);
    }

    /**
     * 根据filter更新列表
     */
    final void loadItems(int pageIndex, int pageSize, boolean isInitialization) {
        // Set before the request is built; this method never clears it.
        isLoading = true;

        StringBuffer params = new StringBuffer();
        // Each group whose selected node is not the "全部" entry adds "&categories[]=<group
        // url>|<encoded node url>|<node title>"; for a group url "type", node url "hot" and title
        // "2" this gives "&categories[]=type|hot|2".
        if (filterGroups != null) { // 普通filter
            Iterator it = filterGroups.iterator();
            while (it.hasNext()) {
                ItemTree t = (ItemTree) it.next();
                if ((t.root != null) && (!"全部".equals(t.root.url))) {
                    params.append("&categories[]=");
                    params.append(t.getUrl());
                    params.append("|");
                    params.append(URLEncoder.encode(t.root.url));
                    params.append("|");
                    params.append(t.root.title);
                }
            }
        }
        // The primary selection is sent as its own parameter, "&<tree url>=<node title>", for
        // example "&sort=1", even when it is the "全部" node.
        if (primaryFilter != null && primaryFilter.root != null) {
            params.append("&");
            params.append(primaryFilter.getUrl());

            params.append("=");
            params.append(primaryFilter.root.title);
        }

        // The secondary selection is encoded the same way as a filter group, and only when it is
        // not "全部".
        if (secondaryFilter != null) {
            if (secondaryFilter.root != null) {
                if (!"全部".equals(secondaryFilter.root.url)) {
                    params.append("&categories[]=");
                    params.append(secondaryFilter.getUrl());
                    params.append("|");
                    params.append(URLEncoder.encode(secondaryFilter.root.url));
                    params.append("|");
                    params.append(secondaryFilter.root.title);
                }
                // If the selected node has children, a second categories entry is built from the
                // node's subtitle and the child at index root.level. onClick sets that index when
                // a child tab is tapped and resets it to 0 when a parent with children is picked.
                if (secondaryFilter.root.children != null) {
                    LogUtil.logInfo("ChannelDetailGridActivity", "sel index = " + secondaryFilter.root.level);
                    params.append("&categories[]=");
                    params.append(secondaryFilter.root.subtitle);
                    params.append("|");
                    params.append(URLEncoder.encode(
                            ((TreeNode) secondaryFilter.root.children.get(secondaryFilter.root.level)).url));
                    params.append("|");
                    params.append(((TreeNode) secondaryFilter.root.children.get(secondaryFilter.root.level)).title);
                }
            }
        }

        // The page size sent is 15, and the built parameters are appended to the base URL.
        String url = UrlConstants.getUserInterestListUrl(channelId, pageIndex,
                15, this) + params.toString();
        LogUtil.logDebug("ChannelDetailGridActivity", "url: " + url);
        // Cancels requests still pending under this tag, so a slower response for an older filter
        // or page cannot land after the new one.
        MainApplication.getInstance().cancelAllRequests("ChannelDetailGridActivity");
        // Only a fresh load covers the screen with the loading view and clears the error and empty
        // views; loading a further page keeps the current grid visible.
        if (isInitialization) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        LogUtil.logVerbose("ChannelDetailGridActivity", "refresh:" + isInitialization);
        // Both listeners receive isInitialization along with this activity.
        JsonObjectRequest tagReq = new JsonObjectRequest(Method.POST, url, null,
                new ChannelDetailLoadListener(this, isInitialization),
                new ChannelDetailGridRefreshErrorListener(this, isInitialization));
        MainApplication.getInstance().addToRequestQueueWithTag(tagReq, "ChannelDetailGridActivity");
    }

    /**
     * 创建filter
     */
    final void buildFilterTabs() {
        // Both containers are cleared first, so repeated calls rebuild the rows instead of
        // stacking them.
        filterContainer.removeAllViews();
        showHideContainer.removeAllViews();
        // In each row the tab text is node.url. The first node is selected, stored as the tree's
        // root and recorded as the row container's tag; onClick reads that tag to find and
        // deselect the tab that was chosen before.
        if (primaryFilter != null) {
            View fv = LayoutInflater.from(this).inflate(R.layout.channel_select_tab, null);
            LinearLayout linearLayout = (LinearLayout) fv.findViewById(R.id.channel_selection_container);
            Iterator iterator = primaryFilter.getChildren().iterator();
            TreeNode node;
            boolean isFirst = true;
            while (iterator.hasNext()) {
                node = (TreeNode) iterator.next();
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_selction_item, null);
                textView.setText(node.url);
                linearLayout.addView(textView);
                textView.setOnClickListener(this);
                textView.setTag(node);
                if (isFirst) {
                    textView.setSelected(true);
                    linearLayout.setTag(textView);
                    primaryFilter.root = node;
                    isFirst = false;
                }
            }
            showHideContainer.addView(fv);
        }

        if (secondaryFilter != null) {
            View fv = LayoutInflater.from(this).inflate(R.layout.channel_select_tab, null);
            LinearLayout linearLayout = (LinearLayout) fv.findViewById(R.id.channel_selection_container);
            Iterator iterator = secondaryFilter.getChildren().iterator();
            TreeNode node;
            boolean isFirst = true;
            while (iterator.hasNext()) {
                node = (TreeNode) iterator.next();
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_selction_item, null);
                textView.setText(node.url);
                linearLayout.addView(textView);
                textView.setOnClickListener(this);
                textView.setTag(node);
                if (isFirst) {
                    textView.setSelected(true);
                    linearLayout.setTag(textView);
                    secondaryFilter.root = node;
                    isFirst = false;
                }
            }
            showHideContainer.addView(fv);
        }
        // Inflating with showHideContainer as the root attaches the toggle layout directly, after
        // any primary and secondary rows.
        View filterButton = LayoutInflater.from(this).inflate(R.layout.sort_layout, showHideContainer);
        filterView = (TextView) filterButton.findViewById(R.id.show_filter_tv);
        filterView.setOnClickListener(new ChannelDetailGridToggleClickListener(this));
        if (filterHidden) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);

        showHideContainer.setOnClickListener(new ChannelDetailFirstNoopListener(this));
        filterContainer.setOnClickListener(new ChannelDetailSecondNoopListener(this));

        // Extra groups go into filterContainer, one row per group, followed by a 1 px grey
        // divider. With no groups the container stays empty.
        if (filterGroups != null && filterGroups.size() > 0) {
            Iterator iterator = filterGroups.iterator();
            while (iterator.hasNext()) {
                ItemTree group = (ItemTree) iterator.next();
                View fv = LayoutInflater.from(this).inflate(R.layout.channel_select_tab, null);
                LinearLayout linearLayout = (LinearLayout) fv.findViewById(R.id.channel_selection_container);
                Iterator iterator2 = group.getChildren().iterator();
                TreeNode node;
                boolean isFirst = true;
                while (iterator2.hasNext()) {
                    node = (TreeNode) iterator2.next();
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_selction_item, null);
                    textView.setText(node.url);
                    linearLayout.addView(textView);
                    textView.setOnClickListener(this);
                    textView.setTag(node);
                    if (isFirst) {
                        textView.setSelected(true);
                        linearLayout.setTag(textView);
                        group.root = node;
                        isFirst = false;
                    }
                }
                filterContainer.addView(fv);
            }
            View v = new View(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            v.setBackgroundColor(0xFFbfbfbf);
            v.setLayoutParams(param);
            filterContainer.addView(v);
        }
    }

    /**
     * 刷新grid
     */
    final void refreshGrid() {
        // Hands the current list to the adapter; callers replace items first.
        gridAdapter.setItems(items);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 comes from the channel 9 cell tap in onClick. For code 1 or 2, whatever
        // the result code, NetProtocol.markSubscribed is run over the loaded items and the grid is
        // redrawn.
        if ((requestCode == 1 || requestCode == 2) && items != null) {
            if (items.size() > 0) {
                NetProtocol.markSubscribed(this, items);

                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag picks the action: a TreeNode is a filter tab, a ChannelDetailGridItemTag is a
        // grid cell, and a UserInterest is a follow button. Untagged views do nothing.
        Object tag = v.getTag();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        if (tag != null) {
            if (tag instanceof TreeNode) {
                TreeNode trNode = (TreeNode) tag;
                v.setSelected(true);
                // The row container's tag holds the selected tab, so object == v means the tapped
                // tab is already selected.
                View gridView = (View) v.getParent();
                Object object = gridView.getTag();
                if (object != null && object != v) {
                    ((View) object).setSelected(false);
                    // A top-level node becomes its tree's root; a child node instead stores its
                    // index in the parent's level, which loadItems reads back.
                    if (trNode.tree != null) {
                        trNode.tree.root = trNode;
                    } else {
                        trNode.parent.level = trNode.parent.children.indexOf(trNode);
                    }
                    // A node with children replaces filterContainer's contents with a row of those
                    // children plus a divider, selects the first child and expands the filter.
                    if (trNode.children != null && trNode.children.size() != 0) {
                        View fv = LayoutInflater.from(this).inflate(R.layout.channel_select_tab, null);
                        LinearLayout linearLayout = (LinearLayout) fv.findViewById(R.id.channel_selection_container);
                        Iterator iterator = trNode.children.iterator();
                        boolean isFirst = true;
                        while (iterator.hasNext()) {
                            TreeNode node = (TreeNode) iterator.next();
                            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_selction_item,
                                    null);
                            textView.setText(node.url);
                            linearLayout.addView(textView);
                            textView.setOnClickListener(this);
                            textView.setTag(node);
                            if (isFirst) {
                                textView.setSelected(true);
                                linearLayout.setTag(textView);
                                isFirst = false;
                            }
                        }
                        trNode.level = 0;/*启用默认选中第一个*/
                        filterContainer.removeAllViews();
                        filterContainer.addView(fv);

                        View v0 = new View(this);
                        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        v0.setBackgroundColor(0xFFbfbfbf);
                        v0.setLayoutParams(p);
                        filterContainer.addView(v0);

                        expandFilter();
                    } else if ((trNode.parent == null) && filterExpanded && filterHidden) {
                        collapseFilter();
                    }
                    // Any new selection empties the grid at once and requests page 0 as a fresh
                    // load.
                    items = new ArrayList();
                    refreshGrid();
                    loadItems(0, 15, true);
                } else if (object != null && object == v && filterHidden) { // 第一子节点点击选中后，继续点击展开缩短
                    // Tapping the selected tab again only toggles the sub-filter, and only when
                    // filterHidden is set and the node has children; no reload happens.
                    if (trNode.children != null && trNode.children.size() != 0) {
                        if (filterExpanded) {
                            collapseFilter();
                        } else {
                            expandFilter();
                        }
                    }
                }
                // Recorded even when nothing changed, so the row tag keeps pointing at the last
                // tapped tab.
                gridView.setTag(v);
            } else if (tag instanceof ChannelDetailGridItemTag) {
                String topic = ((ChannelDetailGridItemTag) tag).item.getUrlWeb();
                // A cell opens its web URL only if URLUtil accepts it; other values are ignored.
                if (URLUtil.isValidUrl(topic)) {
                    // Channel 9 opens CountDetailActivity with request code 2, so onActivityResult
                    // refreshes the subscription marks on return. Other channels open
                    // SimpleBrowserActivity without waiting for a result and log an analytics
                    // event only for item types 3 and 4.
                    if (channelId == 9) {
                        Intent i = new Intent(this, CountDetailActivity.class);
                        i.putExtra("type", 9);
                        i.putExtra("url", topic);
                        i.putExtra("id", ((ChannelDetailGridItemTag) tag).item.getId());
                        i.putExtra("name", ((ChannelDetailGridItemTag) tag).item.getName());
                        i.putExtra("icon", ((ChannelDetailGridItemTag) tag).item.getUrlIcon());
                        i.putExtra("web", ((ChannelDetailGridItemTag) tag).item.getUrlWeb());
                        i.putExtra("title", getString(R.string.count_detail_title));
                        i.putExtra("share", true);
                        AnalyticsEvents.logEvent030804(this, ((ChannelDetailGridItemTag) tag).item.getName());
                        startActivityForResult(i, 2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                    } else {
                        Intent i = new Intent(this, SimpleBrowserActivity.class);
                        i.putExtra("url", topic);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                        if (3 == ((ChannelDetailGridItemTag) tag).item.getType()) {
                            AnalyticsEvents.logEvent020102(getApplicationContext(), ((ChannelDetailGridItemTag) tag).item.getName());
                        } else if (4 == ((ChannelDetailGridItemTag) tag).item.getType()) {
                            AnalyticsEvents.logEvent020103(getApplicationContext(), ((ChannelDetailGridItemTag) tag).item.getName());
                        }
                    }
                }
            } else if (tag instanceof UserInterest) {
                UserInterest interest = (UserInterest) tag;
                // Unfollowing asks for confirmation when the database still holds related event
                // ids or related ids for the interest; the dialog's confirm listener receives the
                // interest, the button and the dialog.
                if (interest.isEnabled()) {
                    ArrayList relateEventIdList = CalendarDatabase.getInstance(this)
                            .getRelateEventIds(interest.getId());
                    ArrayList relateIdList = CalendarDatabase.getInstance(this)
                            .getRelateIdList(interest.getId());
                    if (relateEventIdList.size() > 0 || relateIdList.size() > 0) {
                        final CustomDialog dialog = new CustomDialog(this, 1);
                        dialog.setContentText(getString(R.string.confirm_cancel_interest));
                        dialog.setRightButton(getString(R.string.confirm_yes),
                                new ChannelFollowListener(this, interest, v, dialog));
                        dialog.setLeftButton(getString(R.string.confirm_no),
                                new ChannelDetailCancelListener(this, dialog));
                        dialog.show();
                    } else {
                        // With nothing related, the interest is disabled, deleted by channelId and
                        // its id, and the button switches to the follow style at once.
                        interest.setEnabled(false);
                        CalendarDatabase.getInstance(this).deleteUserInterest(channelId, interest.getId());
                        ((Button) v).setText(followText);
                        ((Button) v).setTextColor(getResources().getColor(R.color.pure_white));
                        v.setBackgroundResource(R.drawable.tv_follow);
                    }
                } else {
                    // Following is immediate: the interest is enabled, stored through
                    // addUserInterest with true, and the button shows the followed style.
                    interest.setEnabled(true);
                    CalendarDatabase.getInstance(this).addUserInterest(interest, true);
                    ((Button) v).setText(hasFollowText);
                    ((Button) v).setTextColor(getResources().getColor(R.color.follow_btn_cancel));
                    v.setBackgroundResource(R.drawable.tv_cancel);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        ChannelDetailGridActivity.this.finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    /**
     * 展开筛选
     */
    final void expandFilter() {
        // Marks the filter expanded and makes the container visible before the slide, so the
        // animation has something to show.
        filterExpanded = true;
        filterContainer.setVisibility(View.VISIBLE);
        if (sortDivider != null) {
            sortDivider.setVisibility(View.GONE);
        }

        // Slides the container down from one height above its place over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, filterContainer.getHeight() * (-1), 0);
        animation.setDuration(400);
        filterContainer.startAnimation(animation);
        filterView.setText(R.string.shrink);

        // setCompoundDrawables draws with the drawable's existing bounds, so they are set once
        // from the bitmap size when the arrow is first loaded.
        if (arrowUpDrawable == null) {
            arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_up);
            Bitmap bitmap = ((BitmapDrawable) arrowUpDrawable).getBitmap();
            arrowUpDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        filterView.setCompoundDrawables(null, null, arrowUpDrawable, null);
    }

    /**
     * 收起筛选
     */
    final void collapseFilter() {
        filterExpanded = false;
        filterView.setText(R.string.filter);

        // Slides the container up by its own height over 400 ms. Its visibility is not changed in
        // this method; only the attached ChannelDetailGridAnimationListener sees the animation
        // end.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, filterContainer.getHeight() * (-1));
        animation.setDuration(400);
        animation.setAnimationListener(new ChannelDetailGridAnimationListener(this));
        filterContainer.startAnimation(animation);

        if (arrowDownDrawable == null) {
            arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_down);
            Bitmap bitmap = ((BitmapDrawable) arrowDownDrawable).getBitmap();
            arrowDownDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        filterView.setCompoundDrawables(null, null, arrowDownDrawable, null);
    }

    /**
     * 显示错误信息
     */
    final void showError() {
        errorView.setVisibility(View.VISIBLE);
        // The footer's retry text is hidden while the full-screen error view shows.
        reloadTextView.setVisibility(View.GONE);
        // With a working network the failure is shown as a server error; otherwise the connection
        // message shows. Each icon is loaded and sized once, then kept.
        boolean isAvailable = Utility.isNetWorkEnabled(ChannelDetailGridActivity.this);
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
}
