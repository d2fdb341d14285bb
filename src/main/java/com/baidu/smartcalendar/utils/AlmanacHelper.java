/*
 * Builds a day's lists of suitable and unsuitable activities from a raw text table that is read
 * once and cached for the process. getYiJi takes the duty-officer line and the day's stem and
 * branch lines, merges their avoid items without duplicates, and then keeps only the suitable
 * items that are not also avoided. getActivityLists returns the same result.
 */
package com.baidu.smartcalendar.utils;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 黄历宜忌。数据在 res/raw/almanac_yiji.txt，每行 "宜项 宜项|忌项 忌项"：
 * 前 12 行按调用方算出的建除序号 0-11（0 开、1 闭、2 建、3 除 … 11 收），
 * 其后 10 行是日干（甲…癸）之忌，再 12 行是日支（子…亥）之忌（彭祖百忌）。
 * 当日之忌为建除之忌加日干、日支之忌；宜中与忌相同的项去掉。
 */
public class AlmanacHelper {

    private static String[] lines;

    /**
     * jianChu is the callers' (day branch - month branch + 2) % 12, which Java's % can leave
     * negative, so it is taken modulo 12 here; dayGanZhi is the day's stem-branch index, modulo
     * 60. Returns {宜, 忌}.
     */
    public String[][] getYiJi(int jianChu, int dayGanZhi) {
        String[] table = getLines();
        // Example: -1 becomes 59, so the stem is 59 % 10 = 9 and the branch 59 % 12 = 11.
        int gz = (dayGanZhi % 60 + 60) % 60;
        // The limit -1 keeps a trailing empty field, so a line ending in '|' still has an
        // officer[1]; each line needs a '|'.
        String[] officer = table[(jianChu % 12 + 12) % 12].split("\\|", -1);
        ArrayList<String> bad = new ArrayList<String>();
        for (String item : (officer[1] + " " + table[12 + gz % 10].split("\\|", -1)[1] + " "
                + table[22 + gz % 12].split("\\|", -1)[1]).trim().split(" +")) {
            // Items shared by the three sources appear once, in first-seen order.
            if (!bad.contains(item)) {
                bad.add(item);
            }
        }
        ArrayList<String> good = new ArrayList<String>();
        // Trimming and splitting on runs of spaces keeps doubled spaces from producing empty
        // items.
        for (String item : officer[0].trim().split(" +")) {
            if (!bad.contains(item)) {
                good.add(item);
            }
        }
        return new String[][] { good.toArray(new String[good.size()]), bad.toArray(new String[bad.size()]) };
    }

    public String[][] getActivityLists(int jianChu, int dayGanZhi) {
        return getYiJi(jianChu, dayGanZhi);
    }

    /**
     * Synchronized so that concurrent first calls read the file only once.
     */
    private static synchronized String[] getLines() {
        if (lines == null) {
            ArrayList<String> read = new ArrayList<String>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(MainApplication.getInstance().getResources()
                        .openRawResource(R.raw.almanac_yiji), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    read.add(line);
                }
            } catch (IOException e) {
                LogUtil.logError("AlmanacHelper", "read almanac failed " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Cached even when reading failed part way, so a short table stays in use and is never
            // read again.
            lines = read.toArray(new String[read.size()]);
        }
        return lines;
    }
}
