/*
 * Covers the channel portal's switches, whose rows are found with switchOf by scrolling the list
 * to a channel and polling until its row is laid out. The movie test waits for the portal to store
 * the movie channel's item unfollowed and follows it with the switch. It then hosts
 * HomepageChannelsFragment in a bare FragmentActivity, finds the new 电影 card and opens
 * GeneralInterestActivity for channel 2. The anniversary test starts with the birthday preference
 * set, so the switch is checked, and unchecking it clears that preference.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.HomepageChannelsFragment;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The channel portal: following the movie channel puts it on the home cards; unfollowing the anniversaries. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPortalTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshSingletons() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void followingTheMovieChannelAddsItsHomeCard() throws Exception {
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<ChannelProtalActivity> controller = Robolectric.buildActivity(ChannelProtalActivity.class).setup();
        // The portal fetches the movie channel's own item and keeps it unfollowed.
        TestHelp.waitUntil("the movie channel's item", () -> db.queryUserInterestByType(2).size() == 1);
        // Pausing and resuming after the item has arrived takes the portal through onPause and
        // onResume again before its list is read.
        controller.pause().resume();
        final ListView list = (ListView) controller.get().findViewById(R.id.channel_protal_listview);
        CheckBox box = switchOf(list, 2, "电影");
        // The switch was found and bound, yet nothing of type 2 is followed; only the tap below
        // may follow.
        assertTrue(db.queryFocusedUserInterestByType(2, false).isEmpty());
        // Binding the rows changed nothing, and a tap on the switches header opens nothing.
        list.performItemClick(null, 0, 0);
        // Position 0 is the header above the switches, and clicking it must start no activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // One tap follows the channel's single item, t2_s0_r1.
        box.performClick();
        List followed = db.queryFocusedUserInterestByType(2, false);
        assertEquals(1, followed.size());
        assertEquals("t2_s0_r1", ((UserInterest) followed.get(0)).getId());

        // A plain FragmentActivity hosts the home fragment on its own, so only the fragment's list
        // is exercised.
        final FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomepageChannelsFragment()).commit();
        // A one-element array lets the lambda hand the found card out, since a lambda cannot
        // assign a local variable.
        final View[] card = new View[1];
        TestHelp.waitUntil("the movie card", () -> {
            ListView cards = (ListView) home.findViewById(R.id.homepage_channels_listview);
            // On early polls the list may not be inflated yet, hence the null check; the loop
            // keeps the last matching child.
            for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
                TextView name = (TextView) cards.getChildAt(i).findViewById(R.id.homepage_channels_name);
                if (name != null && "电影".equals(name.getText().toString())) {
                    card[0] = cards.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        // Tapping the card opens the movie channel's screen.
        ListView cards = (ListView) home.findViewById(R.id.homepage_channels_listview);
        // The card's adapter position also serves as the item id in the click.
        int position = cards.getPositionForView(card[0]);
        cards.performItemClick(card[0], position, position);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GeneralInterestActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the Channel as a serializable extra, and its id must be the
        // movie channel's, 2.
        assertEquals(2, ((Channel) opened.getSerializableExtra("channel")).getId());
    }

    @Test
    public void uncheckingTheAnniversaryChannelWithNoBirthdaysUnfollowsIt() throws Exception {
        // With the birthday preference already set, the anniversary row of channel 8 starts
        // checked.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setBirthdayFollowed(true);
        ChannelProtalActivity portal = Robolectric.buildActivity(ChannelProtalActivity.class).setup().get();
        CheckBox box = switchOf((ListView) portal.findViewById(R.id.channel_protal_listview), 8, "纪念日");
        assertTrue(box.isChecked());
        box.performClick();
        // No birthdays were added first, and one tap clears the preference.
        assertFalse(AppPreferences.getInstance(portal).isBirthdayFollowed());
    }

    /** The switch of the channel's row, once the list shows it. */
    private static CheckBox switchOf(final ListView list, final int channelId, final String channelName)
            throws InterruptedException {
        // The same one-element array carries the switch out of the polling lambda.
        final CheckBox[] box = new CheckBox[1];
        TestHelp.waitUntil("the " + channelName + " row's switch", () -> {
            // setSelection scrolls to the channel's adapter position so that its row is laid out
            // as a child; only laid-out children are searched below.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof Channel && ((Channel) item).getId() == channelId) {
                    list.setSelection(i);
                }
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = (TextView) row.findViewById(R.id.interest_name_textview);
                if (name != null && channelName.equals(name.getText().toString())) {
                    box[0] = (CheckBox) row.findViewById(R.id.channel_checkbox);
                }
            }
            // Returns true only once the row's switch exists and is VISIBLE, so the caller gets a
            // switch it can click.
            return box[0] != null && box[0].getVisibility() == View.VISIBLE;
        });
        return box[0];
    }
}
