package com.baidu.smartcalendar.utils;

import static org.junit.Assert.assertArrayEquals;

import com.baidu.smartcalendar.TestHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 宜/忌 lists of two days, one of them with the negative 建除 index the callers' formula gives. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacHelperTest {

    /** The callers' index: (day branch - month branch + 2) % 12, negative when Java's % is. */
    private static String[][] listsOf(int year, int month, int day) {
        int[] ganzhi = LunarCalendar.getGanZhiIndexes(year, month, day);
        return new AlmanacHelper().getYiJi((ganzhi[2] - (ganzhi[1] - 2) % 12) % 12, ganzhi[2] % 60);
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void daysGetTheirOfficersListsLessTheStemAndBranchTaboos() {
        // 2024-01-01: 甲子 day in 甲子 month, index 2 (建), 甲 forbids 开仓, 子 forbids 问卜.
        String[][] newYear = listsOf(2024, 1, 1);
        assertArrayEquals(new String[] {"出行", "上任", "会友", "祈福", "求医"}, newYear[0]);
        assertArrayEquals(new String[] {"动土", "开仓", "嫁娶", "安葬", "破土", "问卜"}, newYear[1]);

        // 2024-04-30: 甲子 day in 戊辰 month, index (0 - 2) % 12 = -2, which stands for 10 (成).
        String[][] lateApril = listsOf(2024, 4, 30);
        assertArrayEquals(new String[] {"嫁娶", "开市", "入宅", "出行", "立券", "交易"}, lateApril[0]);
        assertArrayEquals(new String[] {"词讼", "开仓", "问卜"}, lateApril[1]);
    }
}
