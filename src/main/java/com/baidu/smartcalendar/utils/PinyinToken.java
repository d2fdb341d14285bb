package com.baidu.smartcalendar.utils;

/**
 * The pinyin of one character: toneless and lower-case for a hanzi, the character itself
 * (lower-case) otherwise. Callers read it as pinyin or as text; both hold the same value.
 */
public class PinyinToken {
    public final String pinyin;
    public final String text;

    PinyinToken(String pinyin) {
        this.pinyin = pinyin;
        this.text = pinyin;
    }
}
