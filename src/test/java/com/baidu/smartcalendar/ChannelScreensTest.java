/*
 * Opens the movie and TV channel screens the way a user does. openCard follows an item in
 * CalendarDatabase, waits for its events to be stored, builds MainActivity and taps the channel's
 * card, then builds the GeneralInterestActivity that the tap started. The tests read every row
 * through texts, which asks the adapter for each position. They check the movie list's order and
 * labels, the browser opened for a movie, and the TV screen's followed series, suggestions header
 * and suggestion follow. One test first appends a movie event to the served events file.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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

/** The movie and the TV channel screens, opened from their home cards. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** Follows the item as the app does (its events are fetched), then taps the channel's home card. */
    private GeneralInterestActivity openCard(UserInterest item, int events, String card) throws Exception {
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Adding the interest as followed leads to its events being fetched; the count waited for
        // is how many the served data holds for that type.
        db.addUserInterest(item, true);
        TestHelp.waitUntil("the item's events",
                () -> db.getSCEventByType(0L, Long.MAX_VALUE, item.getType()).size() == events);
        // The preference is written before MainActivity is built, so the screen reads it during
        // setup.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper 2.1 seconds so that delayed posts from the main screen have run
        // before the cards are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ListView cards = (ListView) home.findViewById(R.id.homepage_channels_listview);
        TestHelp.waitUntil("the card", () -> TestHelp.findText(cards, card) != null);
        View row = TestHelp.findText(cards, card);
        // findText returns the text view, and walking up to the list's direct child gives the row
        // the click must name.
        while (row.getParent() != cards) {
            row = (View) row.getParent();
        }
        // The position comes from the list itself, and the id passed is 0.
        cards.performItemClick(row, cards.getPositionForView(row), 0);
        GeneralInterestActivity screen = Robolectric.buildActivity(GeneralInterestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(card, ((TextView) screen.findViewById(R.id.channel_title_textview)).getText().toString());
        return screen;
    }

    /** The text of the view with this id in each row of the list, null where a row has none. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no reused view builds each row afresh, so rows off screen are read too;
            // a row without the id, such as a header, yields null.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    @Test
    public void movieCardListsTheFollowedMoviesLatestFirstAndOpensOne() throws Exception {
        String page = "http://calendar.example/calendar/remind/page?id=t2_s0_r1";
        GeneralInterestActivity screen = openCard(new UserInterest(2, "t2_s0_r1", "近期上映", 0L, null, page), 5, "电影");
        ListView list = (ListView) screen.findViewById(R.id.movie_listview);
        // The five served movies come in this fixed order, and the first row's score and director
        // label are checked.
        assertEquals(Arrays.asList("追风少年", "星际远航", "小城之春", "夜航船", "长安夜雨"), texts(list, R.id.movie_name));
        assertEquals("7.2", texts(list, R.id.douban_score).get(0));
        assertEquals("导演：马驰", texts(list, R.id.movie_director).get(0));

        // Clicking the first row opens the followed item's page, the url given to UserInterest, in
        // SimpleBrowserActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimpleBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
    }

    @Test
    public void aMovieWithoutDirectorActorOrSummaryShowsTheBareLabels() throws Exception {
        File events = new File(server.dataDir(), "events.tsv");
        List<String> lines = Files.readAllLines(events.toPath(), StandardCharsets.UTF_8);
        // The appended line adds a sixth event for t2_s0_r1 with a score but no director, actor or
        // summary, so openCard waits for 6 events.
        lines.add("t2_s0_r1\te206\t1\t4 10:00\t\t无名之辈 上映\t无名之辈\tscore=>6.5\tposter_red.png\t");
        Files.write(events.toPath(), lines, StandardCharsets.UTF_8);
        String page = "http://calendar.example/calendar/remind/page?id=t2_s0_r1";
        GeneralInterestActivity screen = openCard(new UserInterest(2, "t2_s0_r1", "近期上映", 0L, null, page), 6, "电影");
        ListView list = (ListView) screen.findViewById(R.id.movie_listview);
        // The row is found by name, because the appended movie's place in the order is not
        // asserted.
        int row = texts(list, R.id.movie_name).indexOf("无名之辈");
        // Each empty field still shows its label with nothing after it.
        assertEquals("导演：", texts(list, R.id.movie_director).get(row));
        assertEquals("主演：", texts(list, R.id.movie_actor).get(row));
        assertEquals("简介：", texts(list, R.id.movie_message).get(row));
    }

    @Test
    public void tvCardListsTheFollowedSeriesAndFollowsASuggestion() throws Exception {
        // Following t3_s0_r21 brings two events.
        GeneralInterestActivity screen = openCard(new UserInterest(3, "t3_s0_r21", "山河故人记", 0L, null, null), 2,
                "电视剧");
        ListView list = (ListView) screen.findViewById(R.id.tab_detail_listview);
        // the followed series, the suggestions' header, then the hottest series not followed
        TestHelp.waitUntil("the suggestions", () -> list.getAdapter().getCount() == 5);
        // The header row has no interest_name_textview, hence the null in second place.
        assertEquals(Arrays.asList("山河故人记", null, "城南旧事新编", "雾港谜案", "海边的夏天"),
                texts(list, R.id.interest_name_textview));
        View suggestion = list.getAdapter().getView(2, null, list);
        // The suggestion's second line shows the update text served for that series.
        assertEquals("更新至第30集", ((TextView) suggestion.findViewById(R.id.interest_title_textview)).getText().toString());

        Button follow = (Button) suggestion.findViewById(R.id.tab_add_btn);
        // Following the suggestion relabels the button, stores t3_s0_r22 as enabled, and drops
        // 城南旧事新编 from the suggestions, leaving four rows.
        follow.performClick();
        assertEquals(screen.getString(R.string.has_follow), follow.getText().toString());
        assertTrue(CalendarDatabase.getInstance(screen).getUserInterestById("t3_s0_r22").isEnabled());
        assertEquals(Arrays.asList("山河故人记", null, "雾港谜案", "海边的夏天"), texts(list, R.id.interest_name_textview));
    }
}
