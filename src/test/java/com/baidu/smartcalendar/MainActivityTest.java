/*
 * Tests the launcher start of MainActivity under two values of the educated_version preference. At
 * 0, the main screen finishes and starts the slides. The last slide's enter button works only
 * while the agreement box is checked, and entering sets the value to 1 and starts the main screen
 * again. At 1, the main screen shows the cover stored in the database for the current time. After
 * three seconds the cover and splash are removed, leaving the home calendar. A separate test
 * checks that stored push ids get reported.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.BackgroundDescription;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher: the slides on a first start, the cover story and the home calendar later. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * The shared preferences instance. Each test writes educated_version through it before
     * launching.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    /**
     * The same action and category as a launcher tap, aimed explicitly at MainActivity.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void firstStartShowsTheSlidesAndTheEnterButtonOpensTheHomeCalendar() {
        // 0 marks the slides as not yet seen.
        prefs.putInt("educated_version", 0);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        // The main screen hands off to the slides at once and finishes.
        assertTrue(first.isFinishing());
        Intent slidesIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(SlidesActivity.class.getName(), slidesIntent.getComponent().getClassName());

        SlidesActivity slides = Robolectric.buildActivity(SlidesActivity.class, slidesIntent).setup().get();
        ViewPager pager = (ViewPager) slides.findViewById(R.id.workspace);
        // Jumps to the last slide, which holds the agreement box and the enter button. Idling runs
        // the pending page change.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox agreement = (CheckBox) slides.findViewById(R.id.agreement_checkbox);
        // The box starts checked. One click unchecks it and disables the button; the second click
        // checks it again.
        agreement.performClick();
        assertFalse(slides.findViewById(R.id.enter_main_btn).isEnabled());
        agreement.performClick();
        slides.findViewById(R.id.enter_main_btn).performClick();
        assertTrue(slides.isFinishing());
        // Entering records version 1, so later starts skip the slides.
        assertEquals(1, prefs.getInt("educated_version", 0));

        Intent mainIntent = shadowOf(slides).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertFalse(main.isFinishing());
        // Advances the main looper three seconds so the delayed switch to the home fragment runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void laterStartShowsTheDaysCoverFromTheDatabaseThenSlidesItAwayOverTheHomeCalendar() throws Exception {
        prefs.putInt("educated_version", 1);
        // The row's range runs one hour (3600000 ms) either side of now, so it is the cover for
        // the current time.
        long now = System.currentTimeMillis();
        ArrayList<BackgroundDescription> rows = new ArrayList<BackgroundDescription>();
        rows.add(new BackgroundDescription(3, "摄影 小林", "http://calendar.example/static/cover_1.png", "",
                now - 3600000, now + 3600000, "杭州", "雨后西湖", "山色空蒙雨亦奇"));
        // Replaces all stored backgrounds with this single row.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).replaceBackgrounds(rows);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        TextView title = (TextView) main.findViewById(R.id.cover_story_title);

        // The picture is not cached yet: it comes over the network 30 ms after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        final ImageView next = (ImageView) main.findViewById(R.id.cover_story_next_image);
        // The image arrives asynchronously, so the test polls for the drawable before checking the
        // texts.
        TestHelp.waitUntil("the picture", () -> next.getDrawable() != null);
        assertEquals("雨后西湖", title.getText().toString());
        assertEquals("山色空蒙雨亦奇", ((TextView) main.findViewById(R.id.cover_story_description)).getText().toString());
        // The location and the credit are joined by two spaces.
        assertEquals("杭州  摄影 小林", ((TextView) main.findViewById(R.id.cover_story_location)).getText().toString());

        // Three more seconds let the cover slide away and the splash go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(main.coverStoryFragment);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SplashFragment"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isVisible());
        // The browser's user agent is built when the first screen resumes.
        assertNotNull(MainApplication.tag);
    }

    @Test
    public void laterStartReportsThePushIdsOnce() throws Exception {
        prefs.putInt("educated_version", 1);
        // The ids are stored but not yet reported, so the start has to send them.
        // shouldReportPushBind turning false marks the report as done.
        prefs.setPushIds("channel-1", "user-1");
        prefs.setPushBindReport(false);
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        TestHelp.waitUntil("the report", () -> !prefs.shouldReportPushBind());
    }
}
