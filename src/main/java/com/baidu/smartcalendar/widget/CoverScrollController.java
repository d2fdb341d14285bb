/*
 * Owns one reusable scroll animation for the cover container. startScroll stores the offsets that
 * CoverScrollAnimation reads on every frame and runs the animation on the content view for 500 ms,
 * slowing toward the end. targetX is only compared by CoverScrollListener when an animation ends:
 * landing exactly on it stops auto scrolling. setTargetX must therefore be called before the
 * scroll whose end should count as arrival.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.baidu.smartcalendar.widget.CoverStoryContainer;

/**
 * 封面滚动控制类，负责定义封面的滚动动画和静置自动滚动动画
 *
 * 
 */
public class CoverScrollController {
    /**
     * 滑动页面动画
     */
    private Animation scrollAnimation;

    /**
     * 滑动开始位置
     */
    int startX;

    /**
     * 滑动结束位置
     */
    int endX;

    /**
     * 需要滚到的目标位置
     */
    int targetX;

    /**
     * 封面控制类
     */
    final CoverStoryContainer container;

    public CoverScrollController(final CoverStoryContainer container) {
        this.container = container;
        scrollAnimation = new CoverScrollAnimation(this);
        scrollAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
        // The listener receives both this controller and the container, and it reads the container
        // through the controller.
        scrollAnimation.setAnimationListener(new CoverScrollListener(this, container));
    }

    /**
     * 设置需要滚动到目标的位置
     * 
     * @param targetX 目标位置
     */
    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    /**
     * 从 startX 滚动到 endX，用时 500 ms
     */
    public void startScroll(int startX, int endX) {
        this.startX = startX;
        this.endX = endX;
        scrollAnimation.setDuration(500);
        container.contentView.startAnimation(scrollAnimation);
    }
}
