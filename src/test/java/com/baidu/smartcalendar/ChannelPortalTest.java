package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.widget.HomepageChannelsFragment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The channel portal: following the movie channel puts it on the home cards. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPortalTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void followingTheMovieChannelAddsItsHomeCard() throws Exception {
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<ChannelProtalActivity> controller = Robolectric.buildActivity(ChannelProtalActivity.class).setup();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        for (int k = 0; k < 40; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        ListView l0 = (ListView) controller.get().findViewById(R.id.channel_protal_listview);
        System.out.println("DBG count=" + l0.getCount() + " children=" + l0.getChildCount() + " byType2=" + db.queryUserInterestByType(2) + " types=" + db.getChannelTypes());
        // The portal fetches the movie channel's own item and keeps it unfollowed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                System.out.println("DBG2 " + db.queryUserInterestByType(2).size());
                return db.queryUserInterestByType(2).size() == 1;
            }
        });
        controller.pause().resume();
        final ListView list = (ListView) controller.get().findViewById(R.id.channel_protal_listview);
        final CheckBox[] box = new CheckBox[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    TextView name = (TextView) row.findViewById(R.id.interest_name_textview);
                    if (name != null && "电影".equals(name.getText().toString())) {
                        box[0] = (CheckBox) row.findViewById(R.id.channel_checkbox);
                    }
                }
                return box[0] != null && box[0].getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(db.queryFocusedUserInterestByType(2, false).isEmpty());

        box[0].performClick();
        List followed = db.queryFocusedUserInterestByType(2, false);
        assertEquals(1, followed.size());
        assertEquals("t2_s0_r1", ((UserInterest) followed.get(0)).getId());

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomepageChannelsFragment()).commit();
        final ListView cards = (ListView) home.findViewById(R.id.homepage_channels_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (cards == null) {
                    return false;
                }
                for (int i = 0; i < cards.getChildCount(); i++) {
                    TextView name = (TextView) cards.getChildAt(i).findViewById(R.id.homepage_channels_name);
                    if (name != null && "电影".equals(name.getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
