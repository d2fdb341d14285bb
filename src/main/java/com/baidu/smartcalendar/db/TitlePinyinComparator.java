/*
 * Orders events by name, comparing pinyin tokens from PinyinUtils position by position, ignoring
 * case. At each position it falls back to the raw character, and when all compared positions
 * match, the shorter name sorts first. Null events or null names compare equal to anything.
 */
package com.baidu.smartcalendar.db;

import java.util.ArrayList;
import java.util.Comparator;

import com.baidu.smartcalendar.utils.PinyinToken;
import com.baidu.smartcalendar.utils.PinyinUtils;

class TitlePinyinComparator implements Comparator<SCEvent>
{
    TitlePinyinComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        int results = 0;

        if (event1 == null || event2 == null)
        {
            return results;
        }
        
        if (event2.getName() == null || event1.getName() == null)
        {
        	return results;
        }

        String title1 = event1.getName();
        String title2 = event2.getName();

        ArrayList<PinyinToken> pinyins1 = PinyinUtils.getInstance().toPinyin(title1);
        ArrayList<PinyinToken> pinyins2 = PinyinUtils.getInstance().toPinyin(title2);

        // Identical names return 0 before the per-position loop.
        if (title1.equals(title2))
        {
            return results;
        }

        for (int index = 0; (index < title1.length() && index < title2.length() && index < pinyins1.size()); index++)
        {
            // Token index is paired with character index, and a difference returns whatever int
            // compareToIgnoreCase gives, not only 1 or -1.
            int compare = pinyins1.get(index).pinyin.compareToIgnoreCase(pinyins2.get(index).pinyin);
            if (compare != 0)
            {
                return compare;
            }

            if (title1.charAt(index) > title2.charAt(index))
            {
                return 1;
            }
            else if (title1.charAt(index) < title2.charAt(index))
            {
                return -1;
            }
        }

        // For example, a two-character name whose positions all matched a three-character name
        // returns -1 and sorts first.
        if (title1.length() < title2.length())
        {
            return -1;
        }
        else if (title1.length() > title2.length())
        {
            return 1;
        }

        return results;
    }
}
