/*
 * Inflates CoverStoryContainer, attaches slide and scroll controllers to it, and binds the image
 * and texts that setCoverStory stored. setCoverStory must be called before onCreateView for the
 * first render to show its values. showCover can later swap the cover with a fade. reloadData
 * scrolls the container by its own width, and the container's scroll-finish callback reaches
 * onScrollFinished, which notifies completedListener.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.BackgroundDescription;
import com.baidu.smartcalendar.db.CalendarDatabase;

/**
 * 启动时盖在应用上的封面故事：图片、标题、描述和地点/来源。点击时翻页提示并收起文字；
 * reloadData（首页加好后）把封面滑走，滑完通知 OnCompletedListener
 */
public class CoverStoryFragment extends Fragment implements CoverStoryContainer.ScrollFinishListener {

    CoverSlideController slideController;

    View overlayView;

    private CoverStoryContainer container;

    private CoverScrollController scrollController;

    private FinishCallback completedListener;

    private Drawable background;

    private String title;

    private String description;

    private String source;

    private String location;

    private TextView titleView;

    private TextView descriptionView;

    private TextView locationView;

    /**
     * This only stores the values; jumpUrl is kept as source and iconPath as location. The views
     * change only in onCreateView or showCover.
     */
    public void setCoverStory(Drawable background, String title, String description, String jumpUrl,
            String iconPath) {
        this.background = background;
        this.title = title;
        this.description = description;
        this.source = jumpUrl;
        this.location = iconPath;
    }

    public void setOnCompletedListener(FinishCallback listener) {
        completedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = (CoverStoryContainer) inflater.inflate(R.layout.cover_story_layout, parent, false);
        // Registers this fragment so that the end of the container's scroll reaches
        // onScrollFinished.
        container.scrollFinishListener = this;
        slideController = new CoverSlideController(container);
        // The slide controller's page offset is the screen width in pixels.
        slideController.setPageFromOffset(getResources().getDisplayMetrics().widthPixels);
        scrollController = new CoverScrollController(container);

        overlayView = container.findViewById(R.id.cover_story_overlay);
        titleView = (TextView) container.findViewById(R.id.cover_story_title);
        descriptionView = (TextView) container.findViewById(R.id.cover_story_description);
        locationView = (TextView) container.findViewById(R.id.cover_story_location);
        // If setCoverStory was never called, background is null and the image is left empty.
        container.coverImageView.setImageDrawable(background);
        bindTexts();
        container.setOnClickListener(new CoverStoryClickListener(this));
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending callback and message so that none runs against a destroyed view.
        container.handler.removeCallbacksAndMessages(null);
    }

    private void bindTexts() {
        titleView.setText(title);
        descriptionView.setText(description);
        // Chooses what goes in the location line. If location is empty, source is shown alone; if
        // source is empty, location is shown alone; otherwise both are joined by two spaces. For
        // example, location "A" and source "B" give "A  B".
        if (TextUtils.isEmpty(location)) {
            locationView.setText(source);
        } else if (TextUtils.isEmpty(source)) {
            locationView.setText(location);
        } else {
            locationView.setText(location + "  " + source);
        }
    }

    /**
     * 收起标题和描述，动画结束时 CoverStoryHideListener 把它设为 GONE
     */
    void hideStory() {
        Animation hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new CoverStoryHideListener(this));
        overlayView.startAnimation(hideAnimation);
    }

    /**
     * 新封面淡入，结束时 CoverAnimationListener 把它换到 coverImageView 上
     */
    public void showCover(Drawable drawable, String description, String name, String copyright,
            String title) {
        // The values are stored even when there is no view yet, so a later onCreateView shows
        // them.
        setCoverStory(drawable, title, description, name, copyright);
        if (container == null) {
            return;
        }
        // The drawable is kept in pendingDrawable so that CoverAnimationListener can move it onto
        // coverImageView when the fade ends.
        container.pendingDrawable = drawable;
        container.animatingView.setImageDrawable(drawable);
        container.animatingView.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new CoverAnimationListener(container));
        container.animatingView.startAnimation(fadeIn);
        // The texts change at once while the image fades in over 500 ms.
        bindTexts();
    }

    /**
     * 日期或时间变化后换成当天已缓存的封面
     */
    public void refresh() {
        BackgroundDescription today = CalendarDatabase.getInstance(getActivity())
                .getBackgroundDescription(System.currentTimeMillis());
        // Nothing changes unless there is a record for now with a non-empty URL and the cached
        // bitmap lookup returns a bitmap.
        if (today != null && !TextUtils.isEmpty(today.getUrl())) {
            Bitmap bitmap = MainApplication.getInstance().getCachedBitmap(today.getUrl(), 800, 800,
                    Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                showCover(new BitmapDrawable(getResources(), bitmap), today.getDescription(),
                        today.getName(), today.getThumbnailUrl(), today.getThumbnailPath());
            }
        }
    }

    /**
     * 首页已在下面：封面向左滑出屏幕
     */
    public void reloadData() {
        if (container == null) {
            return;
        }
        // Uses the container's laid-out width, so calling this before layout gives a width of 0.
        int width = container.getWidth();
        // The flag is set before the scroll starts, so the container reads true for the whole
        // slide.
        container.autoScrolling = true;
        scrollController.setTargetX(width);
        scrollController.startScroll(0, width);
    }

    @Override
    public void onScrollFinished() {
        // The listener is optional; without one, the end of the scroll does nothing more.
        if (completedListener != null) {
            completedListener.onFinished();
        }
    }
}
