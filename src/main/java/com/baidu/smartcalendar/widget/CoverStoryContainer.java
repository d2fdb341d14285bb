/*
 * A frame layout that holds the cover content and two stacked image views. onFinishInflate looks
 * them up by id. The fields are package-level so that the fragment and controllers in this package
 * drive the fade and scroll animations through them. Its handler carries delayed work, which the
 * fragment clears when its view is destroyed.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.smartcalendar.R;

/**
 * 封面容器：contentView 是随动画滚动的封面内容，coverImageView 显示当前封面，animatingView
 * 淡入下一张封面（pendingDrawable）
 */
public class CoverStoryContainer extends FrameLayout {

    interface AutoScrollListener {
        void onAutoScroll();
    }

    interface ScrollFinishListener {
        void onScrollFinished();
    }

    View contentView;

    ImageView coverImageView;

    ImageView animatingView;

    Drawable pendingDrawable;

    /**
     * 翻页动画的滚动位置
     */
    int scrollX;

    /**
     * 滚动动画的滚动位置
     */
    int currentScrollX;

    /**
     * The fragment sets this to true in reloadData just before starting the slide-out scroll.
     */
    boolean autoScrolling;

    Handler handler = new Handler();

    AutoScrollListener autoScrollListener;

    ScrollFinishListener scrollFinishListener;

    public CoverStoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups return null if the inflated layout lacks the ids, so the layout must
        // contain all three.
        contentView = findViewById(R.id.cover_story_content);
        coverImageView = (ImageView) findViewById(R.id.cover_story_image);
        animatingView = (ImageView) findViewById(R.id.cover_story_next_image);
    }
}
