/*
 * Holds the cover container's two slide animations: a 400 ms linear one started by startSlide and
 * a 600 ms bouncing one kept in a package-visible field. Only the linear animation has a listener,
 * a CoverStoryAnimationListener bound to this controller and the container. setPageFromOffset
 * derives pageIndex from an offset.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.smartcalendar.widget.CoverStoryContainer;

/**
 * 封面翻页动画控制类、负责封面翻页时候的动画变换
 * 
 */
public class CoverSlideController {
    int pageIndex;

    /**
     * 展现动画
     */
    private Animation linearAnimation;

    /**
     * 关闭动画
     */
    Animation bounceAnimation;

    /**
     * 封面容器
     */
    final CoverStoryContainer container;

    public CoverSlideController(CoverStoryContainer container) {
        this.container = container;
        linearAnimation = new SlideOpenAnimation(this);
        bounceAnimation = new SlideCloseAnimation(this);
        linearAnimation.setInterpolator(new LinearInterpolator());
        bounceAnimation.setInterpolator(new BounceInterpolator());
        linearAnimation.setDuration(400);
        bounceAnimation.setDuration(600);
        linearAnimation.setAnimationListener(new CoverStoryAnimationListener(this, container));
    }

    public void startSlide() {
        // Without a content view, startSlide does nothing.
        if (container.contentView != null) {
            container.contentView.startAnimation(linearAnimation);
        }
    }

    public void setPageFromOffset(int offset) {
        // Integer division by 4 maps offsets 0 to 3 to page 0 and 4 to 7 to page 1, so an offset
        // of 10 gives page 2.
        pageIndex = offset / 4;
    }
}
