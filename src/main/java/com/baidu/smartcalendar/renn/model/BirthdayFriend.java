/*
 * Holds one friend's name, id, birth date parts and checked flag, and orders friends by name using
 * pinyin tokens.
 */
package com.baidu.smartcalendar.renn.model;

import com.baidu.smartcalendar.utils.PinyinToken;
import com.baidu.smartcalendar.utils.PinyinUtils;

import java.util.ArrayList;

public class BirthdayFriend implements Comparable {
    private int day;
    private long id;
    private int month;
    private String name;
    /**
     * May be -1 when the year part of the birthday string did not parse.
     */
    private int year;
    private boolean checked;

    /**
     * The last argument becomes the initial checked state.
     */
    public BirthdayFriend(String name, long id, int year, int month, int day, boolean dontInvisble) {
        this.day = day;
        this.id = id;
        this.month = month;
        this.name = name;
        this.year = year;
        this.checked = dontInvisble;
    }

    /**
     * Compares position by position, first by each token's pinyin and then by raw char, for as
     * many positions as both names and this name's token list allow. If all of those match, the
     * shorter name sorts first. Identical names, or a null name or argument, compare equal.
     * Example: a name compared with the same name plus one more character returns -1.
     */
    public int compareTo(BirthdayFriend other) {
        int i;
        ArrayList<PinyinToken> thisFullPinyin = PinyinUtils.getInstance().getTokens(name);
        ArrayList<PinyinToken> otherFullPinyin = PinyinUtils.getInstance().getTokens(other.name);
        if (name == null || other == null || other.name == null || name.equals(other.name)) {
            return 0;
        }

        for (i = 0; i < name.length() && i < other.name.length() && i < thisFullPinyin.size(); i++) {
            int cmp = thisFullPinyin.get(i).pinyin.compareTo(otherFullPinyin.get(i).pinyin);
            if (cmp != 0) {
                return cmp;
            }

            if (name.charAt(i) > other.name.charAt(i)) {
                return 1;
            } else if (name.charAt(i) < other.name.charAt(i)) {
                return -1;
            }
        }

        if (name.length() < other.name.length()) {
            return -1;
        } else if (name.length() > other.name.length()) {
            return 1;
        }

        return 0;
    }

    public String getName() {
        return name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getId() {
        return id;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int compareTo(Object o) {
        // Bridges the raw Comparable interface to the typed comparison; an argument that is not a
        // BirthdayFriend throws ClassCastException.
        return compareTo((BirthdayFriend) o);
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public String toString() {
        return "name=" + name + " id=" + id + " checked=" + checked + " year=" + year + " month=" + month + " day=" + day;
    }
}
