/*
 * Caches the views of a constellation row: a title, four labelled star scores, and a no-data text
 * that is shown in place of the detail container.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.widget.StarScoreView;

public class ConstellationHolder extends BaseHolder {
    public ImageView indicator;
    public TextView typeText;
    public TextView overallText;
    public TextView loveText;
    public TextView careerText;
    public TextView wealthText;
    public StarScoreView overallScore;
    public StarScoreView loveScore;
    public StarScoreView careerScore;
    public StarScoreView wealthScore;
    public TextView noneText;
    public LinearLayout detailContainer;
}
