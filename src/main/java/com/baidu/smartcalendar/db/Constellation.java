/*
 * Holds one record with an id, name, level, order, stage, index and descriptive strings, plus
 * static lookup tables keyed by twelve sign keys. On the instance side, the twelve-argument
 * constructor fills the core fields once. text1 through text9 are filled separately through
 * setters and read back through getters. On the static side, zodiacKeys lists the keys. Five maps
 * give each key a Chinese name, a bilingual full name, a month.day date range and two drawable
 * ids. All five maps are filled when the class is first loaded.
 */
package com.baidu.smartcalendar.db;

import com.baidu.smartcalendar.R;

import java.util.HashMap;

public class Constellation {
    /**
     * Nine free-form strings with no constructor parameter; they stay null until the matching
     * setTextN call, so callers of getTextN must allow null.
     */
    private String text1, text2, text3, text4, text5;
    private String text6, text7, text8, text9;
    /**
     * Core fields are set only by the twelve-argument constructor and have no setters. An instance
     * built with the no-arg constructor keeps null strings and zero numbers here.
     */
    private long id;
    private String name;
    private int level;
    private int order;

    private int stage;
    private int index;
    private String summary, description;
    private String keyword;
    private String element;
    private String modality;
    private String tag;

    /**
     * Leaves every field at its default; only text1 to text9 can be filled afterwards.
     */
    public Constellation() {
    }
    /**
     * Keys in order r1 to r12, starting from Aries. Iterate this array, not a map, when a fixed
     * order is needed, because HashMap iteration does not follow insertion order.
     */
    static public final String[] zodiacKeys = new String[] {
            "t5_s101_r1",//白羊座Aries
            "t5_s101_r2",//金牛座Taurus
            "t5_s101_r3",//双子座Gemini
            "t5_s101_r4",//巨蟹座Cancer
            "t5_s101_r5",//狮子座Leo
            "t5_s101_r6",//处女座Virgo
            "t5_s101_r7",//天秤座Libra
            "t5_s101_r8",//天蝎座Scorpio
            "t5_s101_r9",//射手座Sagittarius
            "t5_s101_r10",//摩羯座Capricorn
            "t5_s101_r11",//水瓶座Aquarius
            "t5_s101_r12",//双鱼座Pisces
    };
    /**
     * Raw HashMaps, so get returns Object and callers must cast, e.g. (String)
     * chineseNames.get(key) or (Integer) iconRes.get(key); a key not in zodiacKeys yields null.
     */
    public static HashMap chineseNames = new HashMap<>();
    public static HashMap fullNames = new HashMap<>();
    public static HashMap iconRes = new HashMap<>();
    public static HashMap iconBigRes = new HashMap<>();
    public static HashMap dateRanges = new HashMap<>();
    static {
        // Each map receives exactly one entry per key in zodiacKeys, so all five hold twelve
        // entries after class initialization.
        chineseNames.put("t5_s101_r11", "水瓶座");
        chineseNames.put("t5_s101_r1", "白羊座");
        chineseNames.put("t5_s101_r4", "巨蟹座");
        chineseNames.put("t5_s101_r10", "摩羯座");
        chineseNames.put("t5_s101_r3", "双子座");
        chineseNames.put("t5_s101_r5", "狮子座");
        chineseNames.put("t5_s101_r7", "天秤座");
        chineseNames.put("t5_s101_r12", "双鱼座");
        chineseNames.put("t5_s101_r9", "射手座");
        chineseNames.put("t5_s101_r8", "天蝎座");
        chineseNames.put("t5_s101_r2", "金牛座");
        chineseNames.put("t5_s101_r6", "处女座");
        // Each full name is the chineseNames value for the same key, a space, then the English
        // sign name.
        fullNames.put("t5_s101_r11", "水瓶座 Aquarius");
        fullNames.put("t5_s101_r1", "白羊座 Aries");
        fullNames.put("t5_s101_r4", "巨蟹座 Cancer");
        fullNames.put("t5_s101_r10", "摩羯座 Capricorn");
        fullNames.put("t5_s101_r3", "双子座 Gemini");
        fullNames.put("t5_s101_r5", "狮子座 Leo");
        fullNames.put("t5_s101_r7", "天秤座 Libra");
        fullNames.put("t5_s101_r12", "双鱼座 Pisces");
        fullNames.put("t5_s101_r9", "射手座 Sagittarius");
        fullNames.put("t5_s101_r8", "天蝎座 Scorpio");
        fullNames.put("t5_s101_r2", "金牛座 Taurus");
        fullNames.put("t5_s101_r6", "处女座 Virgo");
        // Each range is start month.day, a hyphen, then end month.day. The r10 range 12.22-1.19
        // crosses the year end, so code reading these cannot assume the start comes before the end
        // within one year.
        dateRanges.put("t5_s101_r11", "1.20-2.18");
        dateRanges.put("t5_s101_r1", "3.21-4.19");
        dateRanges.put("t5_s101_r4", "6.22-7.22");
        dateRanges.put("t5_s101_r10", "12.22-1.19");
        dateRanges.put("t5_s101_r3", "5.21-6.21");
        dateRanges.put("t5_s101_r5", "7.23-8.22");
        dateRanges.put("t5_s101_r7", "9.23-10.23");
        dateRanges.put("t5_s101_r12", "2.19-3.20");
        dateRanges.put("t5_s101_r9", "11.23-12.21");
        dateRanges.put("t5_s101_r8", "10.24-11.22");
        dateRanges.put("t5_s101_r2", "4.20-5.20");
        dateRanges.put("t5_s101_r6", "8.23-9.22");
        // Values are R.drawable ids autoboxed to Integer; iconBigRes below maps the same keys to
        // the matching _big drawables.
        iconRes.put("t5_s101_r11", R.drawable.icon_constellation_aquarius);
        iconRes.put("t5_s101_r1", R.drawable.icon_constellation_aries);
        iconRes.put("t5_s101_r4", R.drawable.icon_constellation_cancer);
        iconRes.put("t5_s101_r10", R.drawable.icon_constellation_capricorn);
        iconRes.put("t5_s101_r3", R.drawable.icon_constellation_gemini);
        iconRes.put("t5_s101_r5", R.drawable.icon_constellation_leo);
        iconRes.put("t5_s101_r7", R.drawable.icon_constellation_libra);
        iconRes.put("t5_s101_r12", R.drawable.icon_constellation_pisces);
        iconRes.put("t5_s101_r9", R.drawable.icon_constellation_sagittarius);
        iconRes.put("t5_s101_r8", R.drawable.icon_constellation_scorpio);
        iconRes.put("t5_s101_r2", R.drawable.icon_constellation_taurus);
        iconRes.put("t5_s101_r6", R.drawable.icon_constellation_virgo);
        iconBigRes.put("t5_s101_r11", R.drawable.icon_constellation_aquarius_big);
        iconBigRes.put("t5_s101_r1", R.drawable.icon_constellation_aries_big);
        iconBigRes.put("t5_s101_r4", R.drawable.icon_constellation_cancer_big);
        iconBigRes.put("t5_s101_r10", R.drawable.icon_constellation_capricorn_big);
        iconBigRes.put("t5_s101_r3", R.drawable.icon_constellation_gemini_big);
        iconBigRes.put("t5_s101_r5", R.drawable.icon_constellation_leo_big);
        iconBigRes.put("t5_s101_r7", R.drawable.icon_constellation_libra_big);
        iconBigRes.put("t5_s101_r12", R.drawable.icon_constellation_pisces_big);
        iconBigRes.put("t5_s101_r9", R.drawable.icon_constellation_sagittarius_big);
        iconBigRes.put("t5_s101_r8", R.drawable.icon_constellation_scorpio_big);
        iconBigRes.put("t5_s101_r2", R.drawable.icon_constellation_taurus_big);
        iconBigRes.put("t5_s101_r6", R.drawable.icon_constellation_virgo_big);
    }

    /**
     * Assigns the twelve core fields as given, with no validation or null checks; text1 to text9
     * remain null.
     */
    public Constellation(long id, String name, int level, int order, int stage, int index, String summary,
                         String description, String keyword, String element, String modality, String tag) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.order = order;
        this.stage = stage;
        this.index = index;
        this.summary = summary;
        this.description = description;
        this.keyword = keyword;
        this.element = element;
        this.modality = modality;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    /**
     * Each setTextN writes only its own field and changes no other state.
     */
    public void setText1(String string) {
        this.text1 = string;
    }

    public String getName() {
        return name;
    }

    public void setText2(String string) {
        this.text2 = string;
    }

    public int getLevel() {
        return level;
    }

    public void setText3(String string) {
        this.text3 = string;
    }

    public int getOrder() {
        return order;
    }

    public void setText4(String string) {
        this.text4 = string;
    }

    public int getStage() {
        return stage;
    }

    public void setText5(String string) {
        this.text5 = string;
    }

    public int getIndex() {
        return index;
    }

    public void setText6(String string) {
        this.text6 = string;
    }

    public String getModality() {
        return modality;
    }

    public void setText7(String string) {
        this.text7 = string;
    }

    public String getSummary() {
        return summary;
    }

    public void setText8(String string) {
        this.text8 = string;
    }

    public String getDescription() {
        return description;
    }

    public void setText9(String string) {
        this.text9 = string;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getElement() {
        return element;
    }

    public String getTag() {
        return tag;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public String getText7() {
        return text7;
    }

    public String getText8() {
        return text8;
    }

    public String getText9() {
        return text9;
    }
}
