/*
 * Drives the birthday and anniversary features end to end under Robolectric. Activities are built
 * through their controllers, and the main looper is run by hand, so posted work and
 * database-change reloads happen only at idle() or idleFor(). Results are read back from
 * CalendarDatabase and from rows that the list adapters render on demand. Expected values are
 * computed from today's date, so day counts and leap-day targets move with the clock. The helpers
 * addBirthday, openAnniversaryTab and rowText set up that state and read it back.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.DatePicker;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;
import com.baidu.smartcalendar.widget.TimePicker;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Birthdays and anniversaries: the editor, the anniversary tab, the detail screen, the day counts and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayJobsTest {

    /**
     * Robolectric's application context, used for intents, the database and the preferences in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, so UI work posted by
     * a click, such as showing a dialog, has run before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens GeneralInterestActivity with the channel extra that these tests use for the
     * anniversary list, then idles so queued work has run before rows are read.
     */
    private ActivityController<GeneralInterestActivity> openAnniversaryTab() {
        Intent intent = new Intent(app, GeneralInterestActivity.class);
        intent.putExtra("channel", new Channel(8));
        ActivityController<GeneralInterestActivity> tab = Robolectric.buildActivity(GeneralInterestActivity.class, intent).setup();
        idle();
        return tab;
    }

    private static ListView list(ActivityController<GeneralInterestActivity> tab) {
        return (ListView) tab.get().findViewById(R.id.listview_anniversary_tab_fragment_new);
    }

    /**
     * Builds a fresh row view through the adapter, with a null convertView, and returns one
     * TextView from it, so rows can be checked without layout or scrolling. Position 0 is the
     * list's header row, which is why the tests read position 1. The result is null when that
     * row's layout has no view with the id.
     */
    private static TextView rowText(ListView list, int position, int id) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Fails unless the database holds exactly one birthday, then returns it. The raw ArrayList
     * needs the cast.
     */
    private SCEvent onlyBirthday() {
        ArrayList all = CalendarDatabase.getInstance(app).getAllBirthdays();
        assertEquals(1, all.size());
        return (SCEvent) all.get(0);
    }

    @Test
    public void birthdayAddedInEditorIsListedOpenedEditedAndDeleted() {
        // Ten days ahead, so the days-left count expected later is 10.
        LocalDate target = LocalDate.now().plusDays(10);
        BirthdayEditActivity editor = Robolectric.buildActivity(BirthdayEditActivity.class, new Intent(app, BirthdayEditActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.et_birthday_edit_name)).setText("小明");
        editor.findViewById(R.id.tv_birthday_edit_date).performClick();
        idle();
        // The picker is added under an empty tag and is looked up only after idle(), once the
        // fragment transaction has run.
        DateTimePickerDialog picker = (DateTimePickerDialog) editor.getSupportFragmentManager().findFragmentByTag("");
        ((DatePicker) picker.getDialog().findViewById(R.id.picker_date))
                .setDate(target.getYear() - 28, target.getMonthValue() - 1, target.getDayOfMonth(), null);
        picker.getDialog().findViewById(R.id.btn_date_time_picker_ok).performClick();
        idle();
        editor.findViewById(R.id.tv_birthday_edit_time).performClick();
        idle();
        DateTimePickerDialog clock = (DateTimePickerDialog) editor.getSupportFragmentManager().findFragmentByTag("");
        TimePicker time = (TimePicker) clock.getDialog().findViewById(R.id.picker_time);
        // 7:30 is what the detail and edit screens later show as 07:30.
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        clock.getDialog().findViewById(R.id.btn_date_time_picker_ok).performClick();
        // Toggles the two checkboxes. With them, the saved birthday has calendar type 1 and a
        // 30-day advance, as the assertions below check.
        editor.findViewById(R.id.checkbox_anniversary_edit_isbirth).performClick();
        editor.findViewById(R.id.checkbox_anniversary_edit_advance).performClick();
        editor.findViewById(R.id.btn_birthday_edit_save).performClick();
        idle();
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
        SCEvent saved = onlyBirthday();
        assertEquals("小明", saved.getName());
        assertEquals(target.getMonthValue(), saved.getBirthdayMonth());
        assertEquals(target.getDayOfMonth(), saved.getBirthdayDay());
        // 30 days in milliseconds: 30 * 86400000 = 2592000000, which exceeds the int range, so the
        // long literal is needed.
        assertEquals(30 * 86400000L, saved.getBirthdayAdvanceTime());
        assertEquals(1, saved.getCalendarType());

        // the anniversary tab lists it below the header row with its days left
        ActivityController<GeneralInterestActivity> tab = openAnniversaryTab();
        ListView list = list(tab);
        // Days left to the next birthday: target is today plus 10, and the birth year plays no
        // part.
        assertEquals("10", rowText(list, 1, R.id.tv_annversary_tab_count_down).getText().toString());
        assertTrue(rowText(list, 1, R.id.tv_annversary_tab_name).getText().toString().startsWith("小明"));

        // Position 1 is the birthday row. The detail activity is only recorded as started, so it
        // is then built by hand from that intent.
        list.performItemClick(null, 1, 1);
        Intent detailIntent = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(BirthdayDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        BirthdayDetailActivity detail = Robolectric.buildActivity(BirthdayDetailActivity.class, detailIntent).setup().get();
        // The detail screen shows the saved name, the advance and the 07:30 reminder time, each in
        // its own format.
        assertEquals("小明的生日", ((TextView) detail.findViewById(R.id.tv_birthday_detail_name)).getText().toString());
        assertEquals("30天", ((TextView) detail.findViewById(R.id.tv_birthday_detail_advance)).getText().toString());
        assertEquals("07:30", ((TextView) detail.findViewById(R.id.tv_birthday_detail_time)).getText().toString());

        // The change button passes the event to a new editor through the intent. Building the
        // editor from that intent shows whether its fields come prefilled.
        detail.findViewById(R.id.img_anniversary_detail_change).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        BirthdayEditActivity edit = Robolectric.buildActivity(BirthdayEditActivity.class, editIntent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_birthday_edit_name);
        assertEquals("小明", name.getText().toString());
        assertEquals("07:30", ((TextView) edit.findViewById(R.id.tv_birthday_edit_time)).getText().toString());
        // Only the name changes, so the 30-day advance must survive an edit and save.
        name.setText("小红");
        edit.findViewById(R.id.btn_birthday_edit_save).performClick();
        idle();
        assertEquals("小红", onlyBirthday().getName());
        assertEquals(30 * 86400000L, onlyBirthday().getBirthdayAdvanceTime());
        // the open tab reloads on the database change
        assertTrue(rowText(list, 1, R.id.tv_annversary_tab_name).getText().toString().startsWith("小红"));

        // A long press opens a confirm dialog, and button_right confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        idle();
        assertEquals(0, CalendarDatabase.getInstance(app).getAllBirthdays().size());
        // Adapter count minus header views is the number of data rows, so zero means the list
        // emptied after the delete.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /**
     * Recreating the activity makes the picker restore from saved state. It must come back in
     * date-only form: the tab row hidden, the year checkbox shown and the year wheel on the
     * current year.
     */
    @Test
    public void datePickerKeepsItsDateOnlyWheelsWhenTheEditorIsRecreated() {
        ActivityController<BirthdayEditActivity> editor = Robolectric.buildActivity(BirthdayEditActivity.class,
                new Intent(app, BirthdayEditActivity.class)).setup();
        editor.get().findViewById(R.id.tv_birthday_edit_date).performClick();
        idle();
        editor.recreate();
        idle();
        Dialog picker = ((DateTimePickerDialog) editor.get().getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals(View.GONE, picker.findViewById(R.id.ll_date_time_picker_tab).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.checkbox_date_time_picker_year).getVisibility());
        assertEquals(String.valueOf(LocalDate.now().getYear()), ((TextView) picker.findViewById(R.id.year)
                .findViewById(R.id.numberpicker_input)).getText().toString());
    }

    @Test
    public void feb29CountsToTheNextLeapYearInANonLeapYear() {
        LocalDate today = LocalDate.now();
        int leap = today.getYear();
        // Finds the first leap year whose 29 February is not before today. Once that day has
        // passed in a leap year, the loop moves on to the next leap year, four years later.
        while (!LocalDate.of(leap, 1, 1).isLeapYear() || LocalDate.of(leap, 2, 29).isBefore(today)) {
            leap++;
        }
        // Stored with birth year 2000, a leap year, at 09:00 with no advance.
        addBirthday("闰日", 2000, 2, 29, 9, 0, 0L);
        ListView list = list(openAnniversaryTab());
        long days = ChronoUnit.DAYS.between(today, LocalDate.of(leap, 2, 29));
        assertEquals(String.valueOf(days), rowText(list, 1, R.id.tv_annversary_tab_count_down).getText().toString());
    }

    @Test
    public void homeCardCountsAFeb29BirthdayToTheLeapDayItself() {
        LocalDate today = LocalDate.now();
        int leap = today.getYear();
        while (!LocalDate.of(leap, 1, 1).isLeapYear() || LocalDate.of(leap, 2, 29).isBefore(today)) {
            leap++;
        }
        addBirthday("闰日", 2000, 2, 29, 9, 0, 0L);
        // Both preferences are written before MainActivity is built, so its setup sees them.
        AppPreferences.getInstance(app).setBirthdayFollowed(true);
        AppPreferences.getInstance(app).putInt("educated_version", 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the looper clock 2.1 s forward, so delayed posts due within that time run, unlike
        // idle(), which runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ListView cards = (ListView) home.findViewById(R.id.homepage_channels_listview);
        String card = null;
        // Scans every card. Cards without the description view give null and are skipped, and the
        // last match wins.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            TextView text = rowText(cards, i, R.id.homepage_channels_desp);
            if (text != null && text.getText().toString().startsWith("闰日")) {
                card = text.getText().toString();
            }
        }
        // The home card counts days to the leap day itself, the same count the anniversary tab
        // shows.
        assertEquals("闰日的生日还有" + ChronoUnit.DAYS.between(today, LocalDate.of(leap, 2, 29)) + "天", card);
    }

    @Test
    public void nextDateRollsOverTheYearEndAndKeepsTheAdvance() {
        CalendarDatabase db = CalendarDatabase.getInstance(app);
        Calendar time = Calendar.getInstance();
        // Only the time of day, 07:45:00.000, is expected to carry into the results. The date
        // comes from the month and day arguments.
        time.set(1990, Calendar.MAY, 3, 7, 45, 0);
        time.set(Calendar.MILLISECOND, 0);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // yesterday's date has passed: the next one is a year later, at the same time of day
        Calendar expected = Calendar.getInstance();
        // Calendar months are 0-based, hence getMonthValue() - 1, while getBirthdayNextTime is
        // given the 1-based month.
        expected.set(yesterday.getYear() + 1, yesterday.getMonthValue() - 1, yesterday.getDayOfMonth(), 7, 45, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), db.getBirthdayNextTime(time.getTimeInMillis(), 0L,
                1990, yesterday.getMonthValue(), yesterday.getDayOfMonth()));
        // an advance moves the alert before the date, but not into the past
        LocalDate inFive = LocalDate.now().plusDays(5);
        // Reuses expected, still at 07:45, moved to five days ahead.
        expected.set(inFive.getYear(), inFive.getMonthValue() - 1, inFive.getDayOfMonth());
        // With a 2-day advance, the alert falls 2 days before the date, 3 days from today.
        assertEquals(expected.getTimeInMillis() - 2 * 86400000L, db.getBirthdayNextTime(time.getTimeInMillis(),
                2 * 86400000L, -1, inFive.getMonthValue(), inFive.getDayOfMonth()));
        // A 30-day advance would land 25 days in the past, so the date itself is expected instead.
        assertEquals(expected.getTimeInMillis(), db.getBirthdayNextTime(time.getTimeInMillis(),
                30 * 86400000L, -1, inFive.getMonthValue(), inFive.getDayOfMonth()));
    }

    @Test
    public void alarmForTomorrowsBirthdayIsScheduledAtItsReminderTime() throws Exception {
        // Started before the insert, so the alarm checked below has to appear after the insert
        // with no further call.
        TestHelp.startService(app);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        addBirthday("妈妈", 1960, tomorrow.getMonthValue(), tomorrow.getDayOfMonth(), 8, 30, 0L);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        Calendar expected = Calendar.getInstance();
        expected.set(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth(), 8, 30, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm[] found = new ShadowAlarmManager.ScheduledAlarm[1];
        // Polls until an alarm exists at exactly tomorrow 08:30:00.000. The milliseconds are
        // zeroed because triggerAtTime is compared for equality. found is a one-element array so
        // the lambda can record the match.
        TestHelp.waitUntil("the alarm at the reminder time", () -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.triggerAtTime == expected.getTimeInMillis()) {
                    found[0] = alarm;
                }
            }
            return found[0] != null;
        });
        assertEquals(AlarmManager.RTC_WAKEUP, found[0].type);
        // The saved intent of the alarm's PendingIntent carries the action and the event list.
        Intent fired = shadowOf(found[0].operation).getSavedIntent();
        assertEquals("com.baidu.smartcalendar.receiver.anniversaryalarm", fired.getAction());
        // Gives the extras SCEvent's class loader so the parcelled events can be read back.
        fired.setExtrasClassLoader(SCEvent.class.getClassLoader());
        ArrayList<SCEvent> events = fired.getParcelableArrayListExtra("scevent_list");
        assertEquals("妈妈", events.get(0).getName());
    }

    private void addBirthday(String name, int year, int month, int day, int hour, int minute, long advance) {
        Calendar time = Calendar.getInstance();
        // The time is 1 January of the given year at hour:minute, with seconds and milliseconds
        // zeroed. The month and day are passed separately to the SCEvent constructor.
        time.set(year, Calendar.JANUARY, 1, hour, minute, 0);
        time.set(Calendar.MILLISECOND, 0);
        ArrayList<SCEvent> list = new ArrayList<SCEvent>();
        list.add(new SCEvent(name, time.getTimeInMillis(), advance, year, month, day, 1, null, 0L, 1));
        CalendarDatabase.getInstance(app).insertBirthdays(list);
    }
}
