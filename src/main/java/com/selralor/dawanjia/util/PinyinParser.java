/*
 * Maps each GB2312 level-one hanzi to its pinyin initial. It encodes the character in GB2312 and
 * finds which CODES interval holds the two-byte code. The singleton holds no state of its own.
 */
package com.selralor.dawanjia.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母，用于按A-Z分组。
 * GB2312一级汉字（B0A1-D7F9）按拼音排序，每个声母区间的起始编码即可确定首字母；
 * 其他字符（英文、数字、二级汉字等）原样保留。
 */
public class PinyinParser {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** 各字母区间起始的GB2312编码：啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝，末尾为一级汉字结束（座）之后 */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * There is one letter per interval, so LETTERS is one shorter than CODES and CODES[i + 1]
     * stays in range.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static PinyinParser sInstance;

    public static synchronized PinyinParser getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinParser();
        }
        return sInstance;
    }

    /**
     * 每个一级汉字换成其拼音首字母（小写），其他字符不变，例："张三abc" --> "zsabc"。null返回""。
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ASCII, capitals included, is kept unchanged without being encoded.
            sb.append(c < 0x80 ? c : getLetter(c));
        }
        return sb.toString();
    }

    private char getLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            // The two bytes join high byte first, so bytes 0xB0 and 0xA1 give 0xB0A1.
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= CODES[i] && code < CODES[i + 1]) {
                    return LETTERS[i];
                }
            }
        }
        // Any character whose GB2312 form is not two bytes, or whose code falls outside the table,
        // comes back unchanged.
        return c;
    }
}
