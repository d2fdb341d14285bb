/*
 * Grows the served team list for channel 6, reaches the team list screen through the football
 * channel's "+" popup menu, and checks paging and following. Rows are read straight from the
 * adapter with getView, so rows off screen count as well. The followed team is checked in
 * CalendarDatabase.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The football channel's team list, opened from the channel's "+" menu: the next page and a follow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailListTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Builds the row at this position through the adapter, with no view to reuse, and returns its
     * title text.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.channel_detail_title_tv))
                .getText().toString();
    }

    @Test
    public void theListsEndLoadsTheNextPageAndATeamIsFollowed() throws Exception {
        // eleven teams: one page of ten and one more
        File items = new File(server.dataDir(), "items.tsv");
        // Lines are appended to the items file in the rule's data directory before any screen asks
        // for it.
        List<String> lines = Files.readAllLines(items.toPath(), StandardCharsets.UTF_8);
        for (int i = 1; i <= 10; i++) {
            // Ids run from t6_s0_r61 to t6_s0_r610 and names from 球队1 to 球队10, so the tenth team's
            // id is t6_s0_r610.
            lines.add("6\tt6_s0_r6" + i + "\t球队" + i + "\t城市足球联赛\tteam_b.png\t" + (i + 1) + "\t0\t0\t0\t\t\t\t0\t1\t");
        }
        Files.write(items.toPath(), lines, StandardCharsets.UTF_8);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralInterestActivity.class);
        intent.putExtra("channel", new Channel(6));
        GeneralInterestActivity football = Robolectric.buildActivity(GeneralInterestActivity.class, intent).setup().get();
        // textview_right is the "+" that shows the popup; its first entry starts the team list
        // screen.
        football.findViewById(R.id.textview_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.lv_menu_popup)).performItemClick(null, 0, 0);
        // The intent the football screen started is used as is to build the list screen.
        ChannelDetailListAcitivity screen = Robolectric.buildActivity(ChannelDetailListAcitivity.class,
                shadowOf(football).getNextStartedActivity()).setup().get();
        assertEquals("足球赛况", ((TextView) screen.findViewById(R.id.channel_title_textview)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.channel_detail_list_listview);
        // the ten rows of the first page fit on the screen, so its end is in view and the next page follows
        TestHelp.waitUntil("both pages and the footer", () -> list.getAdapter().getCount() == 12);
        // The served team 东港联 comes first, then 球队1 onward, so 球队9 sits at row 9 and 球队10 at row
        // 10, the only row of the second page.
        assertEquals("东港联", title(list, 0));
        assertEquals("球队9", title(list, 9));
        View last = list.getAdapter().getView(10, null, list);
        assertEquals("球队10", title(list, 10));

        Button follow = (Button) last.findViewById(R.id.channel_detail_add_btn);
        // Following relabels the button at once and stores exactly one followed type-6 interest,
        // the tenth team's.
        follow.performClick();
        assertEquals(screen.getString(R.string.has_follow), follow.getText().toString());
        List followed = CalendarDatabase.getInstance(screen).queryFocusedUserInterestByType(6, false);
        assertEquals(1, followed.size());
        assertEquals("t6_s0_r610", ((UserInterest) followed.get(0)).getId());
    }
}
