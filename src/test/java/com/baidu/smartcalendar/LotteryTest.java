/*
 * A lottery item of channel 7 is followed directly in the database. The test waits for its draws
 * to be fetched, then opens the channel screen. The item's page URL passes through the row click
 * into the detail screen's url extra.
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lottery channel screen lists a followed lottery's latest draw and opens the draw's page. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshSingletons() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void drawRowOpensTheDrawPage() throws Exception {
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        final String page = "http://calendar.example/calendar/remind/page?id=t7_s0_r1";
        db.addUserInterest(new UserInterest(7, "t7_s0_r1", "双色球", 0L, null, page), true);
        // Adding the interest leads to draws being fetched in the background. Type 7 events over
        // the whole time range must reach two before the screen is built.
        TestHelp.waitUntil("the draws", () -> db.getSCEventByType(0L, Long.MAX_VALUE, 7).size() == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralInterestActivity.class);
        intent.putExtra("channel", new Channel(7));
        final GeneralInterestActivity activity = Robolectric.buildActivity(GeneralInterestActivity.class, intent)
                .setup().get();
        // The list may still be missing or empty, so null is checked too. The two stored draws
        // appear as one row for the one followed lottery.
        TestHelp.waitUntil("the draw row", () -> {
            ListView list = (ListView) activity.findViewById(R.id.loto_detail_listview);
            return list != null && list.getChildCount() == 1;
        });
        ListView list = (ListView) activity.findViewById(R.id.loto_detail_listview);
        assertEquals("双色球", ((TextView) list.getChildAt(0).findViewById(R.id.loto_name_text)).getText().toString());

        // Clicks position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The url extra must be the page given to the followed item.
        assertEquals(page, opened.getStringExtra("url"));

        LotoDetailActivity detail = Robolectric.buildActivity(LotoDetailActivity.class, opened).setup().get();
        // The detail screen shows the intent's title extra in its selector text.
        assertEquals(opened.getStringExtra("title"),
                ((TextView) detail.findViewById(R.id.tv_loto_select)).getText().toString());
    }
}
