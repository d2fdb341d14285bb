/*
 * Walks the discount channel end to end on a 360x640 dp screen: it follows a shop from the
 * channel's popup menu, reads the grouped sale list, expands it, and then sets and cancels one
 * sale's two alarms. The test and the activities share the CalendarDatabase singleton, so rows the
 * UI writes are read back from it directly. Each step that depends on fetched data polls with
 * TestHelp.waitUntil. Singletons are reset after the test.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.RuleParts;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The discount channel: a shop followed from its "+" lists its sales, 展开更多 shows the rest, 提醒我 sets two alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscountChannelTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** The whole list row of the sale with this title. */
    private static View row(View list, String sale) {
        // Three getParent steps climb from the title TextView to the row, so this depends on the
        // title sitting exactly three levels deep in the row layout. A title that findText cannot
        // find, such as a folded sale, makes this throw a NullPointerException.
        return (View) findText(list, sale).getParent().getParent().getParent();
    }

    /** Noon of the day before today + days. */
    private static long noonBefore(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
        day.add(Calendar.DATE, days - 1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day.getTimeInMillis();
    }

    @Test
    public void followedShopsSalesExpandAndOneTakesTwoAlarms() throws Exception {
        // A followed football team's match also has an end time, but is no sale.
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The match is stored as a type-6 event. The later assertNull on 东港联 checks that the
        // channel lists only sales.
        db.addUserInterest(new UserInterest(6, "t6_s0_r51", "东港联", 0L, null, null), true);
        // The query spans all time, so exactly one type-6 event means the follow fetch has
        // finished.
        TestHelp.waitUntil("the match", () -> db.getSCEventByType(0L, Long.MAX_VALUE, 6).size() == 1);

        // Opened as the home card opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralInterestActivity.class);
        Bundle extras = new Bundle();
        // Channel 9 is passed as the serializable "channel" extra, matching how the home card
        // opens the screen.
        extras.putSerializable("channel", new Channel(9));
        intent.putExtras(extras);
        ActivityController<GeneralInterestActivity> controller =
                Robolectric.buildActivity(GeneralInterestActivity.class, intent).setup();
        final GeneralInterestActivity activity = controller.get();

        // "+" → 添加折扣 opens the shops; following one fetches its sales.
        activity.findViewById(R.id.textview_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_menu_popup);
        menu.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailGridActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing the channel activity imitates it being covered by the shop grid. Resuming it
        // later lets it pick up the newly followed shop.
        controller.pause();
        // Robolectric only records the started intent, so the grid activity is built from that
        // intent by hand.
        ChannelDetailGridActivity shops = Robolectric.buildActivity(ChannelDetailGridActivity.class, opened)
                .setup().get();
        final View grid = shops.findViewById(R.id.channel_detail_grid_listview);
        TestHelp.waitUntil("the shops", () -> findText(grid, "京东商城") != null);
        ((View) findText(grid, "京东商城").getParent()).findViewById(R.id.follow_btn).performClick();
        shops.finish();
        controller.resume();

        // The shop's group counts its four sales: two shown, the third with 展开更多, the fourth folded.
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.count_listview);
        TestHelp.waitUntil("the shop's sales", () -> findText(list, "图书日 每满100减50") != null);
        // Child 0 is the shop's group header, and its count includes the folded sale.
        assertEquals("4", ((TextView) list.getChildAt(0).findViewById(R.id.item_count)).getText().toString());
        assertTrue(findText(list, "手机节 以旧换新补贴") != null && findText(list, "周年庆 满199减100") != null);
        // The fourth sale stays hidden until expanded, and the match must never appear because it
        // is not a sale.
        assertNull(findText(list, "冬装季 低至5折"));
        assertNull(findText(list, "东港联"));
        row(list, "图书日 每满100减50").findViewById(R.id.show_more).performClick();
        TestHelp.waitUntil("the folded sale", () -> findText(list, "冬装季 低至5折") != null);
        assertEquals(View.VISIBLE, findText(list, "收起").getVisibility());
        // Each row kind (shop, sale, sale with 展开更多, folded sale, 收起) is recycled only into its own kind.
        ListAdapter rows = list.getAdapter();
        // Every type must be below getViewTypeCount, or the list's recycler would fail or mix
        // rows. Five distinct values mean each row kind got its own type.
        HashSet<Integer> types = new HashSet<Integer>();
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(rows.getItemViewType(i) < rows.getViewTypeCount());
            types.add(rows.getItemViewType(i));
        }
        assertEquals(5, types.size());

        // 提醒我 on the sale starting in 9 days and ending in 11: alarms at noon the day before each.
        row(list, "冬装季 低至5折").findViewById(R.id.item_alarm).performClick();
        // This is the confirmation dialog the click just opened. Its button_right confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否在活动开始和结束前一天提醒？",
                ((TextView) dialog.findViewById(R.id.tv_custom_dialog_content)).getText().toString());
        dialog.findViewById(R.id.button_right).performClick();
        ArrayList<Integer> alarms = new ArrayList<Integer>();
        // The alarm ids are stored as an int list in the sale's extra info, which parseIntList
        // reads. A group's items may be null, hence the guard. If the sale is never found, alarms
        // stays empty and the size check fails.
        for (Object part : db.buildEventGroups()) {
            ArrayList<SCEvent> sales = ((RuleParts) part).items;
            for (int i = 0; sales != null && i < sales.size(); i++) {
                if ("冬装季 低至5折".equals(sales.get(i).getContent())) {
                    alarms = CalendarUtils.parseIntList(sales.get(i).getExtraInfo());
                }
            }
        }
        assertEquals(2, alarms.size());
        // The first id is the alarm before the start and the second the alarm before the end.
        assertEquals(noonBefore(9), db.queryUserSCEvent(alarms.get(0)).getHappenTime());
        assertEquals(noonBefore(11), db.queryUserSCEvent(alarms.get(1)).getHappenTime());

        // Cancelling removes them.
        TestHelp.waitUntil("the set alarm", () -> findText(list, "已提醒") != null);
        findText(list, "已提醒").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        // A deleted id gives null, so both alarms are gone.
        assertNull(db.queryUserSCEvent(alarms.get(0)));
        assertNull(db.queryUserSCEvent(alarms.get(1)));
    }
}
