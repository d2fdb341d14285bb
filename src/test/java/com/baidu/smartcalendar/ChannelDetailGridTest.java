/*
 * Opens the channel grid for channel 3 on the data served by StandInServerRule, then reads what
 * the grid shows through shownTitles, which walks the laid-out rows and their cells. A tap on a
 * filter tab must narrow the four first-loaded items to two. The follow button must store the item
 * as a followed interest of type 3 and relabel itself. The cell's picture must open the item's web
 * page in SimpleBrowserActivity.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV channel's grid: a category tab narrows the items, and a follow button stores the item. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailGridTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshSingletons() throws Exception {
        TestHelp.freshSingletons();
    }

    /** The titles of the grid cells shown, in order. */
    static List<String> shownTitles(ListView grid) {
        // Only children the ListView has laid out are read, so items scrolled out of view are not
        // counted.
        List<String> titles = new ArrayList<String>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            View row = grid.getChildAt(r);
            // Children that are not ViewGroups carry no cells and are skipped.
            if (!(row instanceof ViewGroup)) {
                continue;
            }
            for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++) {
                View cell = ((ViewGroup) row).getChildAt(c);
                TextView title = (TextView) cell.findViewById(R.id.title_textview);
                // Cells that are not VISIBLE, or that lack a title view, are left out, so the list
                // matches what a user sees.
                if (title != null && cell.getVisibility() == View.VISIBLE) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void categoryTabShowsItsItemsAndFollowStoresOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailGridActivity.class);
        // The channel is passed three ways: its id, its display name and a Channel object.
        intent.putExtra("id", 3);
        intent.putExtra("name", "电视剧");
        intent.putExtra("channel", new Channel(3));
        final ChannelDetailGridActivity activity = Robolectric.buildActivity(ChannelDetailGridActivity.class, intent)
                .setup().get();
        final ListView grid = (ListView) activity.findViewById(R.id.channel_detail_grid_listview);
        // The first load is ordered by the "order" tab's first entry (hot) and not narrowed.
        TestHelp.waitUntil("the first load", () -> shownTitles(grid).size() == 4);
        assertEquals(Arrays.asList("城南旧事新编", "山河故人记", "雾港谜案", "海边的夏天"), shownTitles(grid));

        // findText locates the tab by its label inside filter_container; the grid reloads
        // asynchronously, so the new titles are polled for.
        findText(activity.findViewById(R.id.filter_container), "内地").performClick();
        TestHelp.waitUntil("the tab's items",
                () -> shownTitles(grid).equals(Arrays.asList("城南旧事新编", "山河故人记")));

        // The title's parent is the cell, which holds that item's follow button and picture.
        View cell = (View) findText(grid, "山河故人记").getParent();
        Button follow = (Button) cell.findViewById(R.id.follow_btn);
        follow.performClick();
        // The follow is checked in the database, not only on screen: exactly one type-3 interest
        // is followed, and it carries the item's id.
        List followed = CalendarDatabase.getInstance(activity).queryFocusedUserInterestByType(3, false);
        assertEquals(1, followed.size());
        assertEquals("t3_s0_r21", ((UserInterest) followed.get(0)).getId());
        assertEquals(activity.getString(R.string.has_follow), follow.getText().toString());

        // Tapping the cell's picture opens the item's page.
        cell.findViewById(R.id.logo_imageview).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page opened is the stored item's own web url, so the follow and the tap refer to the
        // same record.
        assertEquals(((UserInterest) followed.get(0)).getUrlWeb(), page.getStringExtra("url"));
    }
}
