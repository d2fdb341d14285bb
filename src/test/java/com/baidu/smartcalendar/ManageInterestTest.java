/*
 * Two channel 3 items are followed directly in the database. The portal's right-hand title text,
 * which reads the manage string, opens the my-interests screen. That screen loads in the
 * background and lists both items as children of one channel group. Clicking one item's
 * cancel-follow button removes it from the followed query and relabels the button follow.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The portal's 管理 entry opens my interests, which lists the followed items under their channel and unfollows one. */
@RunWith(RobolectricTestRunner.class)
public class ManageInterestTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void manageEntryOpensTheFollowedSeriesAndOneIsUnfollowed() throws Exception {
        final CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addUserInterest(new UserInterest(3, "t3_s0_r21", "山河故人记", 0L, null, null), true);
        db.addUserInterest(new UserInterest(3, "t3_s0_r22", "城南旧事新编", 0L, null, null), true);

        ChannelProtalActivity portal = Robolectric.buildActivity(ChannelProtalActivity.class).setup().get();
        TextView manage = (TextView) portal.findViewById(R.id.textview_right);
        assertEquals(View.VISIBLE, manage.getVisibility());
        assertEquals(portal.getString(R.string.manage), manage.getText().toString());
        manage.performClick();
        Intent opened = shadowOf(portal).getNextStartedActivity();
        assertEquals(ManageInterestActivity.class.getName(), opened.getComponent().getClassName());

        final ManageInterestActivity activity = Robolectric.buildActivity(ManageInterestActivity.class, opened)
                .setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.my_interest_listview);
        // Rows appear only after the background load, so the test polls for them. findText
        // searches the list's views for the text.
        TestHelp.waitUntil("the followed series", () -> findText(list, "城南旧事新编") != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Both items are under group 0.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.VISIBLE, findText(list, "山河故人记").getVisibility());

        // The row is the grandparent of the title TextView, and the button is looked up within
        // that row.
        View row = (View) findText(list, "山河故人记").getParent().getParent();
        Button follow = (Button) row.findViewById(R.id.channel_detail_add_btn);
        assertEquals(activity.getString(R.string.cancel_follow), follow.getText().toString());
        follow.performClick();
        // Checked without waiting, so the click must update the database before it returns.
        List followed = db.queryFocusedUserInterestByType(3, false);
        assertEquals(1, followed.size());
        assertEquals("t3_s0_r22", ((UserInterest) followed.get(0)).getId());
        // The same button is relabeled in place.
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
    }
}
