/*
 * Tests the city picker and its link to the weather screen. The list holds hot cities first, then
 * every city by pinyin initial. Typed initials or pinyin prefixes filter it, and an empty filter
 * restores it. Choosing a city saves its name and code, starts the location-changed service and
 * closes the picker. The weather screen then loads that city's page and stores today's weather in
 * the database and PM2.5 in the preferences.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** City picker: the list from the assets, the pinyin filter, the choice saved; then that city's weather page. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Reads names from the adapter's current, filtered contents.
     */
    private static List<String> names(SelectCityAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((CityEntry) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void initialsAndPinyinFilterTheCities() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Eleven hot cities under ☆, then the 51 cities of city.dat in pinyin order.
        assertEquals(62, activity.cityAdapter.getCount());
        // Index 10 is the last of the eleven hot cities (0 to 10), and index 11 is the first city
        // under A.
        assertEquals('☆', ((CityEntry) activity.cityAdapter.getItem(10)).getFirstLetter());
        assertEquals("澳门", ((CityEntry) activity.cityAdapter.getItem(11)).getName());
        assertEquals('A', ((CityEntry) activity.cityAdapter.getItem(11)).getFirstLetter());
        assertEquals("北京", ((CityEntry) activity.cityAdapter.getItem(12)).getName());

        EditText search = (EditText) activity.findViewById(R.id.et_select_city_search);
        // Initials match too: s, j, z.
        search.setText("sjz");
        assertEquals(List.of("石家庄"), names(activity.cityAdapter));
        search.setText("chongq");
        // Two entries with the same name both match, so duplicates are kept.
        assertEquals(List.of("重庆", "重庆"), names(activity.cityAdapter));
        search.setText("");
        assertEquals(62, activity.cityAdapter.getCount());
    }

    @Test
    public void theChosenCityIsSavedAndItsWeatherShown() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_select_city_search)).setText("shangh");
        // ListView positions count header views, so the header count is added to the adapter
        // index.
        int position = activity.cityListView.getHeaderViewsCount() + names(activity.cityAdapter).indexOf("上海");
        // The view argument is null; the click is driven by position alone.
        activity.cityListView.performItemClick(null, position, position);

        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        assertEquals("上海", prefs.getCityName());
        assertEquals("101020100", prefs.getCityCode());
        // Saving the city also starts a service with this action.
        assertEquals("action_location_changed", shadowOf(app).getNextStartedService().getAction());
        assertTrue(activity.isFinishing());

        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestHelp.waitUntil("the weather page", () -> shadowOf(weather.browserFragment.webView).getLastLoadedUrl() != null);
        // The city parameter is percent-encoded.
        assertTrue(shadowOf(weather.browserFragment.webView).getLastLoadedUrl()
                .endsWith("/calendar/weather/detail?city=%E4%B8%8A%E6%B5%B7"));
        // Weather is keyed by today's start in milliseconds and the numeric city code.
        WeatherInfo today = CalendarDatabase.getInstance(app).getWeather(CalendarUtils.getTodayStartMillis(), 101020100);
        assertNotNull(today);
        assertEquals("多云", today.getWeather());
        // The stored temperature keeps the ℃ sign.
        assertEquals("28~21℃", today.getTemp());
        assertEquals(42, prefs.getPm25());
    }
}
