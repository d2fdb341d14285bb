/*
 * Feeds the cover pager from the activity's covers list, building a CoverFragment for each page
 * and passing that page's cover as a serializable argument under the key bd.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.smartcalendar.widget.CoverFragment;

import java.io.Serializable;

class CoverStoryPagerAdapter extends FragmentPagerAdapter {

    final CoverStoryActivity mInstance;
    
    public CoverStoryPagerAdapter(CoverStoryActivity instance, FragmentManager fm) {
        super(fm);
        mInstance = instance;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can exist before the cover list arrives.
        return mInstance.covers == null ? 0 : mInstance.covers.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CoverFragment();
        Bundle args = new Bundle();
        // Each cover must implement Serializable, or this cast throws ClassCastException.
        args.putSerializable("bd",
                (Serializable) mInstance.covers.get(position));
        fragment.setArguments(args);
        return fragment;
    }

}
