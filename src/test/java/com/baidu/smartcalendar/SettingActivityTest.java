package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.cal.CalendarView;
import com.baidu.smartcalendar.widget.cal.CustomCalendarContent;
import com.baidu.smartcalendar.widget.cal.DayCell;
import com.baidu.ufosdk.FeedbackActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the week start and calendar style choices; the switch of the weather notification; feedback sent from the
 * settings screen, or not when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Runs around every test, so the feedback tests can read what the server stored; the
     * server-down test overwrites http.proxyPort, and the rule's after() clears that property
     * again.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshState() throws Exception {
        // Waits for pending background work, then clears the singletons, so nothing built on this
        // test's context leaks into the next one.
        TestHelp.freshSingletons();
    }

    @Test
    public void weekStartChoiceChangesTheHomeCalendarsFirstColumn() throws Exception {
        // Written before MainActivity is built, so the home screen reads it at creation.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike waitUntil, this moves the looper clock 2.1 s forward, running posts delayed up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The calendar page is filled after start-up; firstColumn stays null until its first cell
        // has a nonzero year.
        TestHelp.waitUntil("the home calendar", () -> firstColumn(main) != null);
        assertEquals(Calendar.SUNDAY, weekday(firstColumn(main)));

        // The home activity stays alive, so the new week start must reach the existing calendar
        // without rebuilding MainActivity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("周日", text(settings, R.id.weekstart_textview));
        Dialog dialog = openDialog(settings, R.id.weekstart_view);
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioitem_weekstart_sunday)).isChecked());
        // Choosing the radio item alone is not enough; the confirm button applies the choice and
        // updates the row's label.
        dialog.findViewById(R.id.radioitem_weekstart_monday).performClick();
        dialog.findViewById(R.id.btn_weekstart_confirm).performClick();
        assertEquals("周一", text(settings, R.id.weekstart_textview));

        // Polled rather than asserted at once, because the home calendar redraws its page after
        // the change.
        TestHelp.waitUntil("the home calendar on Mondays", () -> weekday(firstColumn(main)) == Calendar.MONDAY);
    }

    @Test
    public void stayNotificationSwitchHidesAndShowsTheWeatherNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).saveSelectedCity("北京", "101010100");
        TestHelp.startService(app);
        // The city and condition text come from the server's stub data and show up only once the
        // service has posted notification 10001.
        TestHelp.waitUntil("today's weather in the notification", () -> "北京,晴".equals(weatherText(R.id.weather_city)));
        assertEquals("26~15℃", weatherText(R.id.weather_temp));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox stay = (CheckBox) settings.findViewById(R.id.notif_checkbox);
        assertTrue(stay.isChecked());
        // Unchecking cancels the notification and checking posts it again; both take effect
        // asynchronously, hence the waits.
        stay.performClick();
        TestHelp.waitUntil("the notification gone", () -> weatherNotification() == null);
        stay.performClick();
        TestHelp.waitUntil("the notification back", () -> "北京,晴".equals(weatherText(R.id.weather_city)));
    }

    /**
     * Looks up id 10001 in the shadow notification manager; returns null while nothing with that
     * id is posted.
     */
    private static Notification weatherNotification() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
    }

    /** A text of the weather notification's view, or null. */
    private static String weatherText(int id) {
        Notification notification = weatherNotification();
        if (notification == null) {
            return null;
        }
        Application app = RuntimeEnvironment.getApplication();
        // The RemoteViews are inflated into a throwaway FrameLayout so the posted texts can be
        // read like ordinary views.
        TextView text = (TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void calendarStyleIsSavedOnlyOnConfirm() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog dialog = openDialog(settings, R.id.calendar_style_view);
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioitem_calendarstyle_full)).isChecked());
        dialog.findViewById(R.id.radioitem_calendarstyle_simple).performClick();
        // Still 0 (full style) after only the radio click, which shows that the choice is saved
        // only on confirm.
        assertEquals(0, AppPreferences.getInstance(settings).getCalendarStyle());
        dialog.findViewById(R.id.btn_calendarstyle_confirm).performClick();
        assertEquals(1, AppPreferences.getInstance(settings).getCalendarStyle());
        assertEquals("简洁模式", text(settings, R.id.calendar_style_textview));

        // Reopening the dialog shows the saved value, so the dialog reads the preference each time
        // it opens.
        assertTrue(((RadioButton) openDialog(settings, R.id.calendar_style_view)
                .findViewById(R.id.radioitem_calendarstyle_simple)).isChecked());
    }

    @Test
    public void feedbackTextReachesTheStandInServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback_view).performClick();
        // The feedback row starts the activity through the application, so the intent is taken
        // from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        ViewGroup content = (ViewGroup) feedback.findViewById(android.R.id.content);
        // The form is found by position: the first child of the content view is a LinearLayout
        // whose children 0 and 1 are the text field and the send button.
        LinearLayout form = (LinearLayout) content.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("希望增加农历生日提醒");
        ((Button) form.getChildAt(1)).performClick();
        File stored = new File(server.dataDir(), "feedback.tsv");
        TestHelp.waitUntil("the message on the server", () -> read(stored).contains("希望增加农历生日提醒"));
    }

    @Test
    public void feedbackWithTheServerDownTellsTheUser() throws Exception {
        // Binds a free port and closes it at once, so the proxy then points at a port where
        // nothing listens and every request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        LinearLayout form = (LinearLayout) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("日历打不开了");
        ((Button) form.getChildAt(1)).performClick();
        // Two toasts are expected: the network error message first, then the send failure once the
        // send has ended.
        TestHelp.waitUntil("the answer", () -> ShadowToast.showedToast("网络连接超时，请检查网络连接。"));
        TestHelp.waitUntil("the send's end", () -> ShadowToast.showedToast("发送失败"));
        // The typed text stays in the field after a failed send, so the user can try again.
        assertEquals("日历打不开了", ((EditText) form.getChildAt(0)).getText().toString());
    }

    private static Dialog openDialog(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // The click only posts the dialog's show; idling runs it, so getLatestDialog returns the
        // new dialog rather than an older one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // The first cell of the visible home calendar page, null before the page is built.
    private static DayCell firstColumn(Activity main) {
        CustomCalendarContent content = (CustomCalendarContent) main.findViewById(R.id.homepage_calendar_view);
        if (content == null) {
            return null;
        }
        try {
            CalendarView page = TestHelp.visiblePage(content);
            // A page whose first cell still has year 0 has not been filled yet and counts as
            // absent.
            return page == null || page.getCell(0, 0).year == 0 ? null : page.getCell(0, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int weekday(DayCell cell) {
        // Starts from the current time; only the date is replaced, and the time of day does not
        // change the weekday.
        Calendar day = Calendar.getInstance();
        // The cell's month goes straight into Calendar, so it is taken as 0-based.
        day.set(cell.year, cell.month, cell.day);
        return day.get(Calendar.DAY_OF_WEEK);
    }
}
