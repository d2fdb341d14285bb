/*
 * Click listener that opens RennBirthdayListActivity from the owning BirthFragment, with the same
 * slide-in-right transition that BirthMenuActionHandler uses for index 1.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.RennBirthdayListActivity;

class BirthFragmentRennListOpener implements android.view.View.OnClickListener
{

    final BirthFragment birthFragment;

    BirthFragmentRennListOpener(BirthFragment birthfragment)
    {
        birthFragment = birthfragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(birthFragment.getActivity(), RennBirthdayListActivity.class);
        birthFragment.startActivity(intent);
        // overridePendingTransition must come right after startActivity so it replaces the default
        // animation for this launch.
        birthFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
