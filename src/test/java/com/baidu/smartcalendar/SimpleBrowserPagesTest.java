/*
 * Opens the tools screen's web pages and the plain browser under Robolectric and checks which URL
 * each page's WebView loaded last, using the WebView shadow. Each activity hosts a
 * SimpleBrowserFragment under its own tag, which the browser helper looks up to reach the
 * fragment's WebView. The toolbar test fakes history entries and page-load callbacks on the shadow
 * to drive the back and forward buttons. It then compares how the plain browser and the weather
 * page handle a link.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Pages in the in-app browser: dream, holiday plan and today in history from the tools screen; the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SimpleBrowserPagesTest {
    /**
     * Gives every test a proxied local server and a temporary data folder, although these tests
     * only check the URLs handed to the WebView.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Each screen registers its fragment under a different tag (the activity's simple name, or
     * "SimpleBrowserFragment"); a wrong tag returns null and the cast yields null.
     */
    private static SimpleBrowserFragment browser(FragmentActivity activity, String tag) {
        return (SimpleBrowserFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Intent open(LittleToolsActivity tools, int row) {
        // Each tools row starts its page with startActivity; the intent is taken from the tools
        // activity's shadow and fed to buildActivity.
        tools.findViewById(row).performClick();
        return shadowOf(tools).getNextStartedActivity();
    }

    @Test
    public void theToolsOpenTheDreamHolidayAndHistoryPages() throws Exception {
        // The saved city code is appended to the holiday URL as ?city=101010100.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .saveSelectedCity("北京", "101010100");
        LittleToolsActivity tools = Robolectric.buildActivity(LittleToolsActivity.class).setup().get();

        FragmentActivity dream = Robolectric.buildActivity(DreamExplanationActivity.class,
                open(tools, R.id.dream_explanation_view)).setup().get();
        assertEquals(UrlConstants.dreamUrl,
                shadowOf(browser(dream, "DreamExplanationActivity").webView).getLastLoadedUrl());

        FragmentActivity holiday = Robolectric.buildActivity(HolidayPlanActivity.class,
                open(tools, R.id.holiday_plan_view)).setup().get();
        assertEquals(UrlConstants.holidayUrl + "?city=101010100",
                shadowOf(browser(holiday, "HolidayPlanActivity").webView).getLastLoadedUrl());
        // Opening the holiday page also sets the clicked flag in the preferences.
        assertTrue(AppPreferences.getInstance(holiday).isHolidayPlanClicked());

        Intent history = open(tools, R.id.history_today_view);
        // Today's date as, for example, "3月5日", URL-encoded with the platform's default charset,
        // must be the URL's last parameter.
        String word = URLEncoder.encode(new SimpleDateFormat("M月d日").format(new Date()));
        assertTrue(history.getStringExtra("url").endsWith("&word=" + word));
        FragmentActivity page = Robolectric.buildActivity(SimpleBrowserActivity.class, history).setup().get();
        assertEquals(history.getStringExtra("url"),
                shadowOf(browser(page, "SimpleBrowserFragment").webView).getLastLoadedUrl());
    }

    @Test
    public void theToolbarFollowsTheHistoryAndNewPagesOpenWhereAsked() {
        Intent intent = new Intent().putExtra("url", "http://calendar.example/calendar/life/zgjm");
        FragmentActivity activity = Robolectric.buildActivity(SimpleBrowserActivity.class, intent).setup().get();
        WebView webView = browser(activity, "SimpleBrowserFragment").webView;
        ShadowWebView shadow = shadowOf(webView);
        // Back starts disabled because the WebView has no history yet.
        assertFalse(activity.findViewById(R.id.browser_back_button).isEnabled());

        // The next page loads and finishes, with the first one behind it in the history.
        shadow.performSuccessfulPageLoadClientCallbacks();
        shadow.pushEntryToHistory("http://calendar.example/calendar/life/zgjm");
        shadow.pushEntryToHistory("http://calendar.example/calendar/life/zgjm?wd=%E6%A2%A6");
        webView.loadUrl("http://calendar.example/calendar/life/zgjm?wd=%E6%A2%A6");
        // Idling runs the posted load callbacks, after which the toolbar re-reads canGoBack and
        // canGoForward from the pushed history.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.browser_back_button).isEnabled());
        assertFalse(activity.findViewById(R.id.browser_forward_button).isEnabled());

        activity.findViewById(R.id.browser_back_button).performClick();
        // The back button delegates to the WebView's goBack; the shadow only counts the calls.
        assertEquals(1, shadow.getGoBackInvocations());

        // Links load in place here; the weather page (show_in_new_page) opens them in a new screen.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://calendar.example/a"));
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        WebView weatherPage = weather.browserFragment.webView;
        // True means the weather page's client takes over the link and starts a new browser screen
        // with the URL as its "url" extra.
        assertTrue(shadowOf(weatherPage).getWebViewClient().shouldOverrideUrlLoading(weatherPage, "http://calendar.example/a"));
        assertEquals("http://calendar.example/a", shadowOf(weather).getNextStartedActivity().getStringExtra("url"));
    }
}
