package com.baidu.smartcalendar.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Hanzi to pinyin for sorting and filtering, through the Han-Latin transliterator that ships with
 * android.icu. Each hanzi takes its most common reading, so a name is split into one token per
 * character.
 */
public class PinyinUtils {

    private static PinyinUtils instance = null;
    private final Transliterator transliterator;

    private PinyinUtils() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
    }

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    /**
     * One token per character of the text, so token i belongs to character i. A null text gives
     * an empty list. The whole text is transliterated first, since some readings depend on the
     * next character (重庆 is chong qing); when that does not give one syllable per character,
     * each character is transliterated alone.
     */
    public synchronized ArrayList<PinyinToken> getTokens(String text) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (text == null) {
            return tokens;
        }
        String[] syllables = transliterator.transliterate(text).trim().split(" ");
        if (syllables.length == text.length()) {
            for (String syllable : syllables) {
                tokens.add(new PinyinToken(syllable));
            }
            return tokens;
        }
        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            String pinyin = transliterator.transliterate(character).trim();
            tokens.add(new PinyinToken(pinyin.length() > 0 ? pinyin : character));
        }
        return tokens;
    }

    public ArrayList<PinyinToken> toPinyin(String text) {
        return getTokens(text);
    }
}
