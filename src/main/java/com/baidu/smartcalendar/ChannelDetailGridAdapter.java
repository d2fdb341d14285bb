/*
 * Lays out channel items as a grid inside a list: each list row is a horizontal LinearLayout
 * holding three cells separated by spacers. Rows are built once, and their per-cell
 * ChannelDetailGridItemHolder objects are kept in a ChannelDetailGridRowTag on the row. Recycled
 * rows are then rebound from ChannelDetailGridActivity's items. Clicks on the logo and the follow
 * button go to the activity, which also supplies sizes, texts and the channel id.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * Adapter for channel item grid
 */
class ChannelDetailGridAdapter extends BaseAdapter {
    
    public ChannelDetailGridAdapter(ChannelDetailGridActivity activity,
            Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    public void setItems(List items) {
        this.items = items;
    }
    
    @Override
    public int getCount() {
        // This counts rows, not items: adding 2 before dividing by 3 rounds up, e.g. 7 items give
        // 9/3 = 3 rows. The count uses the list from setItems while cells read activity.items, so
        // both must hold the same entries.
        return items != null ? (items.size() + 2) / columns : 0;
    }
    
    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId carry no data; each row spans several items, so binding works from
        // the position alone.
        return null;
    }
    
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    @SuppressWarnings("boxing")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        ChannelDetailGridRowTag tag;
        
        if (convertView == null) {
            
            // A new row is built only when there is no recycled view; the row tag records one
            // holder per column, in column order.
            view = new LinearLayout(context);
            convertView = view;
            view.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tag = new ChannelDetailGridRowTag(this);
            
            // Spacers go before the first cell and after each cell, so a row has 2 × columns + 1
            // children and cell i sits at child 2i + 1.
            View spacer = new View(context);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(activity.getResources()
                    .getDimensionPixelSize(R.dimen.channel_grid_item_margin_top),
                    LayoutParams.MATCH_PARENT));
            view.addView(spacer);
            
            for (int i = 0; i < columns; i++) {
                View itemView = inflater.inflate(
                        R.layout.chennel_detail_grid_item, null);
                // Weight 1 on every cell splits the free width evenly between the columns.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        1.0f));
                ChannelDetailGridItemHolder holder = new ChannelDetailGridItemHolder(this);
                holder.badge = (ImageView)itemView.findViewById(R.id.count_new);
                holder.followButton = (Button) itemView
                        .findViewById(R.id.follow_btn);
                holder.logo = (NetworkImageView) itemView
                        .findViewById(R.id.logo_imageview);
                View imageContainer = itemView.findViewById(R.id.grid_img_container);
                // The image container takes the logo's layout params as a base, then the
                // activity's itemWidth, itemHeight and gridMarginTop, so every cell shows the same
                // image box.
                RelativeLayout.LayoutParams layoutParams = 
                		new RelativeLayout.LayoutParams(holder.logo.getLayoutParams());
                layoutParams.height = activity.itemHeight;
                layoutParams.width = activity.itemWidth;
                layoutParams.setMargins(0, activity.gridMarginTop, 0, 0);
                imageContainer.setLayoutParams(layoutParams);
                // The same placeholder is used while loading and after a failed load.
                holder.logo.setDefaultImageResId(R.drawable.image_loading);
                holder.logo.setErrorImageResId(R.drawable.image_loading);
                holder.summary = (TextView) itemView
                        .findViewById(R.id.news_textview);
                holder.title = (TextView) itemView
                        .findViewById(R.id.title_textview);
                view.addView(itemView);
                tag.items.add(holder);
                
                spacer = new View(context);
                spacer.setLayoutParams(new LinearLayout.LayoutParams(activity.getResources()
                        .getDimensionPixelSize(R.dimen.channel_grid_item_margin_top),
                        LayoutParams.MATCH_PARENT));
                view.addView(spacer);
            }
            view.setTag(tag);
            
        }
        
        tag = (ChannelDetailGridRowTag) convertView.getTag();
        for (int i = 0; i < columns; i++) {
            // Cell i of row position shows item position × 3 + i; e.g. row 2, cell 1 shows item 7.
            int index = position * columns + i;
            // Cells past the end of the list can only occur in the last row. The else branch makes
            // them invisible rather than gone, so they keep their space and the filled cells stay
            // aligned.
            if (index < activity.items.size()) {
                ((ViewGroup) convertView).getChildAt(2 * i + 1).setVisibility(
                        View.VISIBLE);
                UserInterest item = (UserInterest) activity.items.get(index);
                ChannelDetailGridItemHolder holder = (ChannelDetailGridItemHolder) tag.items
                        .get(i);
                if (9 == activity.channelId) {
                    // 该频道不显示摘要
                    final LayoutParams layoutParams = holder
                            .summary
                            .getLayoutParams();
                    layoutParams.height = 0;
                    holder.summary
                            .setLayoutParams(
                            layoutParams);
                }
                // An invalid icon URL is logged and the logo is reset to the default image.
                if (URLUtil.isValidUrl(item.getUrlIcon())) {
                	holder.logo.setImageUrl(item.getUrlIcon(),
                			MainApplication.getInstance().getImageLoader());
                }else{
                	LogUtil.logInfo("ChannelDetailGridActivity","url"+item.getUrlIcon());
                	holder.logo.setImageUrl(null,
                			MainApplication.getInstance().getImageLoader());
                }
                // Both click targets route to the activity, but their tags differ: the logo gets a
                // ChannelDetailGridItemTag wrapping the item while the button gets the raw
                // UserInterest.
                holder.logo.setOnClickListener(activity);
                holder.logo.setTag(new ChannelDetailGridItemTag().setItem(item));
                holder.followButton.setOnClickListener(activity);
                holder.followButton.setTag(item);
                // An enabled item counts as followed and gets hasFollowText on tv_cancel in the
                // cancel colour; otherwise it gets followText on tv_follow in white.
                holder.followButton
                        .setText(item.isEnabled() ? activity.hasFollowText
                                : activity.followText);
                holder.followButton
                        .setTextColor(item.isEnabled() ? activity
                                .getResources().getColor(R.color.follow_btn_cancel) :
                                        activity.getResources().getColor(R.color.pure_white));
                holder.followButton
                        .setBackgroundResource(item.isEnabled() ? R.drawable.tv_cancel
                                : R.drawable.tv_follow);
                holder.title.setText(item.getName());
                holder.summary.setText(item.getExtra());
                
                // The badge shows for any level other than 0.
                if(item.getLevel()==0) {
                    holder.badge.setVisibility(View.GONE);
                } else {
                    holder.badge.setVisibility(View.VISIBLE);
                    
                }
            } else {
                ((ViewGroup) convertView).getChildAt(2 * i + 1).setVisibility(
                        View.INVISIBLE);
            }
        }
        return convertView;
    }
    
    private LayoutInflater inflater;
    
    private List           items;
    
    /**
     * getCount's +2 matches columns − 1, so changing the column count means changing that offset
     * too.
     */
    private int            columns = 3;
    
    private Context        context;
    
    final ChannelDetailGridActivity activity;
}
