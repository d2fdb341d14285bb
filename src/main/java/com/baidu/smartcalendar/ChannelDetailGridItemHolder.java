/*
 * Holds the views of one grid cell, looked up once when ChannelDetailGridAdapter builds a row so
 * later binds skip findViewById.
 */
package com.baidu.smartcalendar;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 网格中单个项的视图
 */
class ChannelDetailGridItemHolder {
    
    NetworkImageView logo;
    Button           followButton;
    TextView         title;
    TextView         summary;
    ImageView badge;
    
    ChannelDetailGridItemHolder(ChannelDetailGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    final ChannelDetailGridAdapter adapter;
}
