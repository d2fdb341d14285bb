/*
 * Tests the channel search screen against the server rule. The screen receives the channel both as
 * a string id and as a Channel extra. The search button is disabled until text is entered, and the
 * loading view hides when an answer is handled. A match fills the result list, no match shows the
 * channel's no-result view, and an error answer shows the error view. A search left pending while
 * the screen is stopped is sent again on restart.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Searching a channel's items by key, as the grid's search button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchInterestTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshSingletons() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Sets both extras, with the id as a string.
     */
    private SearchInterestActivity open(int channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInterestActivity.class);
        intent.putExtra("channel_id", String.valueOf(channelId));
        intent.putExtra("channel", new Channel(channelId));
        return Robolectric.buildActivity(SearchInterestActivity.class, intent).setup().get();
    }

    /**
     * Enters the key, checks that it enables the button, then clicks. The loading view going away
     * marks the answer.
     */
    private void search(final SearchInterestActivity activity, String key) throws Exception {
        ((EditText) activity.findViewById(R.id.search_edittext)).setText(key);
        assertTrue(activity.findViewById(R.id.search_button).isEnabled());
        activity.findViewById(R.id.search_button).performClick();
        TestHelp.waitUntil("the answer", () -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void keyListsMatchesAndUnknownKeyShowsNoResult() throws Exception {
        SearchInterestActivity activity = open(7);
        assertFalse(activity.findViewById(R.id.search_button).isEnabled());

        search(activity, "双色");
        ListView results = (ListView) activity.findViewById(R.id.search_result_listview);
        assertEquals(1, results.getCount());
        assertEquals("t7_s0_r1", ((UserInterest) results.getItemAtPosition(0)).getId());
        assertEquals(View.GONE, activity.findViewById(R.id.no_result_view).getVisibility());

        search(activity, "无此彩票");
        // The same list view is reused, and its count drops to 0.
        assertEquals(0, results.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_result_view).getVisibility());
        // The lottery channel's own no-result text.
        assertEquals(activity.getString(R.string.loto_not_found),
                ((TextView) activity.findViewById(R.id.no_result_text)).getText().toString());
    }

    @Test
    public void searchLeftUnansweredIsSentAgainOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInterestActivity.class);
        intent.putExtra("channel_id", "7");
        intent.putExtra("channel", new Channel(7));
        ActivityController<SearchInterestActivity> controller =
                Robolectric.buildActivity(SearchInterestActivity.class, intent).setup();
        SearchInterestActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.search_edittext)).setText("双色");
        activity.findViewById(R.id.search_button).performClick();
        // The screen is stopped before the answer is handled, then restarted. The list fills only
        // if the search is sent again.
        controller.pause().stop();
        controller.restart().resume();
        TestHelp.waitUntil("the answer", () -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(1, ((ListView) activity.findViewById(R.id.search_result_listview)).getCount());
    }

    @Test
    public void serverErrorShowsTheErrorView() throws Exception {
        // The server knows no channel 1: it answers errno 2.
        SearchInterestActivity activity = open(1);
        search(activity, "双色");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        // The no-result view stays hidden, so an error is not shown as zero results.
        assertEquals(View.GONE, activity.findViewById(R.id.no_result_view).getVisibility());
    }
}
