package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.PinyinToken;
import com.baidu.smartcalendar.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * One city of the picker: its name, its code and the pinyin of the name, one token per character.
 * Hot cities sort under '☆', the others under the first letter of their pinyin.
 */
class CityEntry implements Comparable<CityEntry> {

    public final String name;
    public final ArrayList<PinyinToken> tokens;
    private final String code;
    private final boolean hot;

    CityEntry(String name, String code, boolean hot) {
        this.name = name;
        this.code = code;
        this.hot = hot;
        this.tokens = PinyinUtils.getInstance().getTokens(name);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public char getFirstLetter() {
        if (hot) {
            return '☆';
        }
        return tokens.isEmpty() ? '☆' : Character.toUpperCase(tokens.get(0).pinyin.charAt(0));
    }

    /**
     * By pinyin, then by name.
     */
    @Override
    public int compareTo(CityEntry another) {
        int result = pinyin().compareTo(another.pinyin());
        return result != 0 ? result : name.compareTo(another.name);
    }

    private String pinyin() {
        StringBuilder sb = new StringBuilder();
        for (PinyinToken token : tokens) {
            sb.append(token.pinyin).append(' ');
        }
        return sb.toString();
    }
}
