/*
 * Robolectric tests for the life detail screen. The first test drives the weather and
 * constellation screens so that they fetch and store today's data. It then opens the life screen
 * and checks the stored values, and checks that the almanac terms match those on the almanac
 * screen it opens. The second test starts with the empty-state texts showing, then turns off the
 * settings screen's checkboxes one at a time. After each change the life screen is resumed, which
 * hides blocks and finally finishes the screen.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Life page: the weather and constellation the pages fetched and stored, today's almanac; its settings' switches. */
@RunWith(RobolectricTestRunner.class)
public class LifeDetailActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        // JUnit runs this after every test, passed or failed, so one test's singleton-held
        // preferences and database state do not carry into the next.
        TestHelp.freshSingletons();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysStoredWeatherConstellationAndAlmanac() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The weather screen needs a saved city. Its load is what stores the weather the life
        // screen reads later.
        AppPreferences.getInstance(app).saveSelectedCity("北京", "101010100");
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The URL is set asynchronously, so the test polls for it instead of asserting right after
        // setup.
        TestHelp.waitUntil("the weather page", () -> shadowOf(weather.browserFragment.webView).getLastLoadedUrl() != null);

        ConstellationActivity constellation = Robolectric.buildActivity(ConstellationActivity.class).setup().get();
        // No sign has been chosen yet, so the sign picker is shown.
        assertEquals(View.VISIBLE, constellation.selectionsLayout.getVisibility());
        constellation.findViewById(R.id.layout_constellation_aries).performClick();
        // The click stores the sign id in the preferences at once, before any page loads.
        assertEquals("t5_s101_r1", AppPreferences.getInstance(app).getSelectedConstellation());
        // The detail URL carries the same id as signid, which shows the fetch was for the chosen
        // sign.
        TestHelp.waitUntil("the sign's page", () -> String.valueOf(shadowOf(((SimpleBrowserFragment) constellation
                .getSupportFragmentManager().findFragmentByTag("SimpleBrowserFragment")).webView).getLastLoadedUrl())
                .contains("/calendar/life/astrology/detail?signid=t5_s101_r1"));

        // Built only after both fetches finished, so its setup finds the stored weather and sign.
        LifeDetailActivity life = Robolectric.buildActivity(LifeDetailActivity.class).setup().get();
        assertEquals("北京", text(life, R.id.tv_life_detail_city));
        assertEquals("26~15", text(life, R.id.tv_life_detail_temp));
        assertEquals("晴 北风3-4级", text(life, R.id.tv_life_detail_weather));
        // Checked with startsWith because the PM2.5 text continues after the number.
        assertTrue(text(life, R.id.tv_life_detail_pm25_content).startsWith("75"));
        assertEquals("白羊座 Aries", text(life, R.id.tv_life_detail_constellation_name));
        assertEquals("白羊座今天干劲十足，工作上有新的机会，把握好节奏。", text(life, R.id.tv_life_detail_desc));
        assertEquals(View.VISIBLE, life.findViewById(R.id.rl_life_detail_constelation_content).getVisibility());

        String yi = text(life, R.id.tv_life_detail_yi);
        // The message argument prints the almanac text if it turns out to be blank.
        assertTrue(yi, yi.trim().length() > 0);
        life.findViewById(R.id.rl_life_detail_almanac).performClick();
        Intent almanac = shadowOf(life).getNextStartedActivity();
        // The date is passed in milliseconds in the time extra. A missing extra reads as 0, which
        // would fail this check.
        assertEquals(life.selectedDate.getTimeInMillis(), almanac.getLongExtra("time", 0));
        AlmanacActivity page = Robolectric.buildActivity(AlmanacActivity.class, almanac).setup().get();
        // Spaces are removed on both sides, so only the terms and their order have to match.
        assertEquals(yi.trim().replace(" ", ""), text(page, R.id.tv_yellow_page_yi).replace(" ", ""));
        assertEquals(text(life, R.id.tv_life_detail_ji).replace(" ", ""),
                text(page, R.id.tv_yellow_page_ji).replace(" ", ""));
    }

    @Test
    public void theSettingsSwitchesHideBlocksAndAllOffClosesThePage() {
        // The controller is kept so the life screen can be paused and resumed later.
        ActivityController<LifeDetailActivity> controller = Robolectric.buildActivity(LifeDetailActivity.class).setup();
        LifeDetailActivity life = controller.get();
        assertEquals(View.VISIBLE, life.findViewById(R.id.rl_life_detail_weather).getVisibility());
        // Nothing is saved after the reset, so the no-weather and no-sign texts show.
        assertEquals(View.VISIBLE, life.findViewById(R.id.tv_life_detail_no_weather).getVisibility());
        assertEquals(View.VISIBLE, life.findViewById(R.id.tv_life_detail_constellation_no).getVisibility());
        // Without a city the weather block opens the city picker.
        life.findViewById(R.id.rl_life_detail_weather).performClick();
        assertEquals(SelectCityActivity.class.getName(),
                shadowOf(life).getNextStartedActivity().getComponent().getClassName());

        // Menu item 1 starts the settings screen. Its intent is captured and built below.
        life.detailChangeListener.onMenuItemSelected(life, 1);
        Intent settings = shadowOf(life).getNextStartedActivity();
        ActivityController<LifeSettingActivity> settingsController =
                Robolectric.buildActivity(LifeSettingActivity.class, settings).setup();
        settingsController.get().findViewById(R.id.checkbox_life_setting_weather).performClick();
        settingsController.get().findViewById(R.id.checkbox_life_setting_constellation).performClick();
        // Settings is paused first, then life is paused and resumed, so the life screen rereads
        // the switches on resume.
        settingsController.pause();
        controller.pause().resume();
        assertEquals(View.GONE, life.findViewById(R.id.rl_life_detail_weather).getVisibility());
        assertEquals(View.GONE, life.findViewById(R.id.rl_life_detail_constellation).getVisibility());
        assertEquals(View.VISIBLE, life.findViewById(R.id.rl_life_detail_almanac).getVisibility());
        // The almanac is still on, so the screen must stay open.
        assertTrue(!life.isFinishing());

        // Settings is resumed before the click. The almanac switch, the last one left on, is then
        // turned off.
        settingsController.resume().get().findViewById(R.id.checkbox_life_setting_almanac).performClick();
        settingsController.pause();
        controller.pause().resume();
        // With all three blocks off, the life screen finishes itself on resume.
        assertTrue(life.isFinishing());
    }
}
