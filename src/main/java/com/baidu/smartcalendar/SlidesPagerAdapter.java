/*
 * Supplies the intro slide pages. The constructor copies image resource IDs from a typed array,
 * using the second array when the activity's isSpecialChannel flag is set. Each page is a new
 * SlideFragment carrying its image ID and a page type.
 */
package com.baidu.smartcalendar;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.smartcalendar.widget.SlideFragment;

class SlidesPagerAdapter extends FragmentPagerAdapter {

    final SlidesActivity activity;

    private int pageCount = 0;

    private int[] slideResIds;

    public SlidesPagerAdapter(final SlidesActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
        final TypedArray array = activity.getResources().obtainTypedArray(activity.isSpecialChannel ? R.array.slide_image_zhushou : R.array.slide_image);
        slideResIds = new int[array.length()];
        pageCount = slideResIds.length;
        for (int i = 0; i < pageCount; i++) {
            slideResIds[i] = array.getResourceId(i, 0);
        }
        // The TypedArray is recycled once its IDs have been copied.
        array.recycle();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(final int position) {
        final Fragment fragment = new SlideFragment();
        final Bundle bundle = new Bundle();
        // Only the last page gets type 1. With 4 images, positions 0 to 2 get 0 and position 3
        // gets 1.
        if (position == pageCount - 1) {
            bundle.putInt("type", 1);
        } else {
            bundle.putInt("type", 0);
        }
        bundle.putInt("ResID", slideResIds[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

}
