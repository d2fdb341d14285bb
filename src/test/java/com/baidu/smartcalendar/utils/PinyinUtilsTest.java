/*
 * Sorts BirthdayFriend objects by their natural order and checks that the names come out in pinyin
 * order, with 北海 before 北京 because hai sorts before jing.
 */
package com.baidu.smartcalendar.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.renn.model.BirthdayFriend;

/** The pinyin order of names. */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {
    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void namesSortByPinyin() {
        List<BirthdayFriend> friends = new ArrayList<BirthdayFriend>();
        for (String name : new String[] { "上海", "深圳", "北京", "广州", "北海" }) {
            // Every friend has the same other fields, so the order depends on the name alone.
            friends.add(new BirthdayFriend(name, 0, 2000, 1, 1, false));
        }
        Collections.sort(friends);
        List<String> names = new ArrayList<String>();
        for (BirthdayFriend friend : friends) {
            names.add(friend.getName());
        }
        assertEquals(Arrays.asList("北海", "北京", "广州", "上海", "深圳"), names);
    }
}
