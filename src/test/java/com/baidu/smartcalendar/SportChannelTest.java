/*
 * Checks that the sport channel screen lists only the followed teams of its own channel and opens
 * a team's schedule when tapped. Two interests are stored straight into the database, one in
 * channel 5 and one in channel 6, before a GeneralInterestActivity is built for channel 5. The
 * test then reads the list rows and the intent that the tap starts.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sport channel screens list the teams followed in that channel and open a team's schedule. */
@RunWith(RobolectricTestRunner.class)
public class SportChannelTest {
    @After
    public void freshSingletons() throws Exception {
        // Closes and drops the database singleton, so the interests added here do not show up in
        // the next test.
        TestHelp.freshSingletons();
    }


    @Test
    public void basketballChannelListsOnlyBasketballTeams() throws Exception {
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The first constructor argument is the channel: this team is in 5, the next in 6, which
        // is the one that must be left out.
        db.addUserInterest(new UserInterest(5, "t5_s0_r41", "北城猎鹰", 0L, null, null), false);
        db.addUserInterest(new UserInterest(6, "t6_s0_r51", "东港联", 0L, null, null), false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralInterestActivity.class);
        intent.putExtra("channel", new Channel(5));
        final GeneralInterestActivity activity = Robolectric.buildActivity(GeneralInterestActivity.class, intent)
                .setup().get();
        // The list is filled asynchronously; the test waits until at least one row view exists.
        TestHelp.waitUntil("the team row", () -> {
            ListView list = (ListView) activity.findViewById(R.id.football_listview);
            return list != null && list.getChildCount() > 0;
        });
        ListView list = (ListView) activity.findViewById(R.id.football_listview);
        // A count of exactly one shows that the channel-6 team was filtered out.
        assertEquals(1, list.getCount());
        assertEquals("北城猎鹰", ((TextView) list.getChildAt(0).findViewById(R.id.football_name_text)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The schedule screen receives the interest's id, the same string given to UserInterest.
        assertEquals("t5_s0_r41", opened.getStringExtra("id"));
    }
}
