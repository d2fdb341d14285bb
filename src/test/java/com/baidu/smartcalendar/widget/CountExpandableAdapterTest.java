package com.baidu.smartcalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.RuleParts;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The countdown list recycles rows by view type, so its group and child rows must get distinct types. */
@RunWith(RobolectricTestRunner.class)
public class CountExpandableAdapterTest {

    private static RuleParts group(int kind, SCEvent... items) {
        RuleParts part = new RuleParts();
        part.startValue = kind;
        // a title group has no items
        if (items.length > 0) {
            part.items = new ArrayList<SCEvent>();
            for (SCEvent item : items) {
                part.items.add(item);
            }
        }
        return part;
    }

    private static SCEvent event(String subId) {
        SCEvent event = new SCEvent();
        event.setSubEventId(subId);
        return event;
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void eachRowKindHasItsOwnViewType() {
        CountFragment fragment = new CountFragment();
        fragment.events = new ArrayList<RuleParts>();
        fragment.events.add(group(1));
        fragment.events.add(group(2, event("a")));
        // a "show more" group: items[0] is the group row, then one event row and the collapse row
        fragment.events.add(group(3, event("b"), event("c"), new SCEvent()));
        ExpandableListView view = new ExpandableListView(RuntimeEnvironment.getApplication());
        view.setAdapter(new CountExpandableAdapter(fragment, RuntimeEnvironment.getApplication()));
        view.expandGroup(2);

        ListAdapter rows = view.getAdapter();
        assertEquals(5, rows.getCount());
        HashSet<Integer> types = new HashSet<Integer>();
        for (int i = 0; i < rows.getCount(); i++) {
            int type = rows.getItemViewType(i);
            assertTrue(type >= 0 && type < rows.getViewTypeCount());
            types.add(type);
        }
        assertEquals(5, types.size());
    }
}
