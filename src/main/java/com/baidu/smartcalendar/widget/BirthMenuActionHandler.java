/*
 * Menu callback for BirthFragment that maps the selected item index to a screen. Index 0 opens
 * BirthdayEditActivity, 1 opens RennBirthdayListActivity and 2 opens ManageInterestActivity. Each
 * launch goes through the fragment and applies the same slide-in-right / stay-out transition on
 * its activity. The Context parameter is not used.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.BirthdayEditActivity;
import com.baidu.smartcalendar.ManageInterestActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.RennBirthdayListActivity;

class BirthMenuActionHandler
    implements MenuItemClickListener
{

    final BirthFragment birthFragment;

    BirthMenuActionHandler(BirthFragment birthfragment)
    {
        birthFragment = birthfragment;
    }

    @Override
    public void onMenuItemSelected(Context context, int i)
    {
        switch (i)
        {
        case 0:
        {
            Intent intent = new Intent(birthFragment.getActivity(), BirthdayEditActivity.class);
            birthFragment.startActivity(intent);
            birthFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
            break;
        }

        case 1:
        {
            Intent intent = new Intent(birthFragment.getActivity(), RennBirthdayListActivity.class);
            birthFragment.startActivity(intent);
            birthFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
            break;
        }

        case 2:
        {
            Intent intent = new Intent(birthFragment.getActivity(), ManageInterestActivity.class);
            birthFragment.startActivity(intent);
            birthFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
            break;
        }

        // Any other index is ignored, so a new menu item needs its own case here.
        default:
            break;
        }
    }
}
