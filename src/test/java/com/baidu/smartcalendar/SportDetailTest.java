package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.widget.NumberPicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A followed football team's schedule: the round filter and adding and cancelling a match alarm. */
@RunWith(RobolectricTestRunner.class)
public class SportDetailTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void freshSingletons() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Builds one tab-separated events.tsv record for team t6_s0_r51: id, the value 5, start and
     * end as day plus 15:30 and 17:30, the title, the round, then key=>value pairs joined by a
     * literal backslash-n, an empty field and the match page path.
     */
    private static String match(String id, String day, String round, int roundId, String home, String away) {
        return "t6_s0_r51\t" + id + "\t5\t" + day + " 15:30\t" + day + " 17:30\t" + home + " vs " + away + "\t" + round
                + "\ttitle=>" + round + "\\nround_name=>" + round + "\\nround_id=>" + roundId
                + "\\nteam_a_id=>1\\nteam_a_name=>" + home + "\\nteam_a_score=>0\\nteam_a_img=>{base}/static/team_a.png"
                + "\\nteam_b_id=>2\\nteam_b_name=>" + away + "\\nteam_b_score=>0\\nteam_b_img=>{base}/static/team_b.png\t\t"
                + "/calendar/remind/page?id=" + id;
    }

    /** The match event (not a round header) of the team's stored schedule. */
    private static SCEvent storedMatch(CalendarDatabase db, String round) {
        // Both time bounds are 0, as in the test's wait for four entries; rows with pid -1 are
        // skipped as headers.
        for (Object o : db.getEventsWithDateHeaders("t6_s0_r51", 0L, 0L)) {
            SCEvent e = (SCEvent) o;
            // The round name passed in is compared with the value getMatchTime returns for each
            // stored match.
            if (e.getPid() != -1 && e.getMatchInfo().getMatchTime().equals(round)) {
                return e;
            }
        }
        // Null when no match fits; callers chain a getter on the result, so a missing match fails
        // the test with an exception.
        return null;
    }

    private static void idle() {
        // Moves the looper clock 100 ms forward, enough for the dialog clicks' posted work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void roundFilterAndMatchAlarm() throws Exception {
        File events = new File(server.dataDir(), "events.tsv");
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(events.toPath(), StandardCharsets.UTF_8)) {
            // Drops every existing record for this team, so only the two matches added below are
            // served for it.
            if (!line.startsWith("t6_s0_r51\t")) {
                lines.add(line);
            }
        }
        lines.add(match("e601", "2", "第8轮", 8, "东港联", "临江队"));
        lines.add(match("e602", "9", "第9轮", 9, "北湖队", "东港联"));
        // The file is rewritten before the team is followed, so the schedule it loads is the two
        // matches below.
        Files.write(events.toPath(), lines, StandardCharsets.UTF_8);
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addUserInterest(new UserInterest(6, "t6_s0_r51", "东港联", 0L, null, null, "城市足球联赛"), true);
        // Four entries means both matches, each with its round header, as the list count below
        // also shows.
        TestHelp.waitUntil("the schedule", () -> db.getEventsWithDateHeaders("t6_s0_r51", 0L, 0L).size() == 4);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportDetailActivity.class);
        intent.putExtra("id", "t6_s0_r51");
        final SportDetailActivity activity = Robolectric.buildActivity(SportDetailActivity.class, intent).setup().get();
        // The round area turns clickable once the activity has built its round list from the
        // schedule.
        TestHelp.waitUntil("the rounds", () -> activity.findViewById(R.id.id_round_setect_area).isClickable());
        ListView list = (ListView) activity.findViewById(R.id.match_detail_list);
        assertEquals(4, list.getCount());

        // Round filter: the picker offers the rounds; choosing the second round leaves its header and match.
        activity.findViewById(R.id.id_round_setect_area).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(activity.rounds.indexOf("第9轮"));
        picker.findViewById(R.id.btn_match_dialog_set_ok).performClick();
        idle();
        // Two rows: the header of the chosen round and its one match.
        assertEquals(2, list.getCount());
        assertEquals("第9轮", ((TextView) list.getChildAt(0).findViewById(R.id.round_info)).getText().toString());
        assertEquals("北湖队", ((TextView) list.getChildAt(1).findViewById(R.id.home_team_name)).getText().toString());
        // Tapping the shown match opens that match's page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The match's page path is joined to the server's placeholder host and opened as a browser
        // page.
        assertEquals("http://calendar.example/calendar/remind/page?id=e602",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Adding the alarm stores an alert linked to the match; cancelling removes the link.
        list.getChildAt(1).findViewById(R.id.sport_alarm_textview).performClick();
        // button_right confirms the dialog that the alarm label opens; the same tap and confirm
        // later cancel the alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        idle();
        // The stored match's display order holds the id of its alert: nonzero while the alarm is
        // set, while the other match stays at 0.
        final int alarmId = storedMatch(db, "第9轮").getDisplayOrder();
        assertNotEquals(0, alarmId);
        assertEquals(0, storedMatch(db, "第8轮").getDisplayOrder());

        list.getChildAt(1).findViewById(R.id.sport_alarm_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        idle();
        // Cancelling resets the link to 0 on the same stored match.
        assertEquals(0, storedMatch(db, "第9轮").getDisplayOrder());
    }
}
