package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CoverFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cover stories: the covers begun so far, newest first shown, each page's source button opening its link; sharing; the
 * "cover" push message syncing the days' covers.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverStoryActivityTest {
    /**
     * Files written into this rule's dataDir change what the server returns, as the single-cover
     * test shows by replacing covers.tsv before opening the screen.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        TestHelp.freshSingletons();
    }

    private static CoverStoryActivity openCovers() throws InterruptedException {
        CoverStoryActivity activity = Robolectric.buildActivity(CoverStoryActivity.class).setup().get();
        // The enabled state of the button is how this helper knows the list is loaded. An
        // assertion made before that point could see an empty pager.
        TestHelp.waitUntil("the cover list", () -> activity.downloadButton.isEnabled());
        return activity;
    }

    /** The page's share button: shown once its picture is there, when the cover has a share link. */
    private static View shareButton(CoverStoryActivity activity, int page) {
        // The tag has the form android:switcher:<pager id>:<position>, so page 2 is the third
        // cover. findFragmentByTag returns null for a page the pager has not created, and getView
        // would then fail.
        CoverFragment fragment = (CoverFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        return fragment.getView().findViewById(R.id.to_share_btn);
    }

    @Test
    public void aCoverPageOpensItsSourceLink() throws Exception {
        CoverStoryActivity activity = openCovers();
        Button source = activity.downloadButton;
        // By default three covers load and the pager starts on the last index, 2.
        assertEquals(3, activity.covers.size());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.pager.getVisibility());
        // Today's cover names its source but links nowhere: a tap does nothing.
        assertEquals("摄影 小林", source.getText().toString());
        source.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Passing false for smoothScroll switches the page at once, so the label can be checked on
        // the next line.
        activity.pager.setCurrentItem(1, false);
        assertEquals("摄影 阿远", source.getText().toString());
        // Page 0 names the same photographer as page 2 but carries a link, so the same label leads
        // to different results depending on the page.
        activity.pager.setCurrentItem(0, false);
        assertEquals("摄影 小林", source.getText().toString());
        source.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The relative source_url from the data is joined to the server address, giving this
        // absolute url extra.
        assertEquals("http://calendar.example/calendar/remind/page?id=t2_s0_r1", page.getStringExtra("url"));
    }

    @Test
    public void aSingleCoverAlsoGetsItsSourceButton() throws Exception {
        // The header line plus one tab-separated row leave the pager with a single page. The empty
        // last field leaves share_url blank.
        Files.write(new File(server.dataDir(), "covers.tsv").toPath(), List.of(
                "order\tstart\tend\ttitle\tsubtitle\tcity\timg\tsource\tsource_url\tshare_url",
                "1\t0\t0\t秋日银杏\t金黄的落叶\t北京\tcover_1.png\t摄影 小林\t/calendar/remind/page?id=t2_s0_r1\t"));
        CoverStoryActivity activity = openCovers();
        assertEquals(1, activity.covers.size());
        assertEquals("摄影 小林", activity.downloadButton.getText().toString());
        activity.downloadButton.performClick();
        assertEquals("http://calendar.example/calendar/remind/page?id=t2_s0_r1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aCoverWithAShareLinkOffersSharingAlsoFromTheCache() throws Exception {
        CoverStoryActivity first = openCovers();
        // Waiting here lets the picture's first download finish, and that download fills the cache
        // the second open relies on.
        TestHelp.waitUntil("today's picture", () -> shareButton(first, 2).getVisibility() == View.VISIBLE);

        // With the picture gone from the server, only Volley's cache can show it.
        assertTrue(new File(server.dataDir(), "files/cover_1.png").delete());
        CoverStoryActivity second = openCovers();
        // The check runs without waiting, so the cached picture must already be showing by the
        // time the list is in.
        assertEquals(View.VISIBLE, shareButton(second, 2).getVisibility());
    }

    @Test
    public void coverPushMessageSyncsTheDaysCovers() throws Exception {
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // No cover is stored for this moment beforehand, so a non-null value later can only come
        // from the push.
        assertNull(db.getBackgroundDescription(now));
        // The intent imitates the push service's message broadcast, and its JSON type field
        // selects the cover sync.
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        push.putExtra("message", "{\"type\":\"cover\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        TestHelp.waitUntil("today's cover", () -> db.getBackgroundDescription(now) != null);
        assertEquals("山色空蒙雨亦奇", db.getBackgroundDescription(now).getDescription());
        // 86400000 ms is one day, so this checks that tomorrow's cover was stored as well as
        // today's.
        assertEquals("银河挂在雪山之上", db.getBackgroundDescription(now + 86400000L).getDescription());
    }
}
