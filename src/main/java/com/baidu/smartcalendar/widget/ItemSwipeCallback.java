package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Lets a host decide which items can be dragged and dropped, and tells it when an item's selection
 * state changes.
 */
public interface ItemSwipeCallback {

    /**
     * whether source can be dropped on target
     *
     * @return canItemDrop or not
     */
    public boolean canDrop(View source, View target);

    /**
     * item state change
     *
     * @param v
     *            view
     * @param selected
     *            item selected
     */
    public void onItemStateChanged(View v, boolean selected);

    /**
     * item is enable
     */
    public boolean isItemEnabled(View v);

}
