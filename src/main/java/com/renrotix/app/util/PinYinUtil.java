package com.renrotix.app.util;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin.
 */
public class PinYinUtil {

    /**
     * The pinyin of the text, lower case, without tones or spaces ("确定" gives "queding");
     * letters and digits stay as they are.
     */
    public static String getPingYin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String latin;
        try {
            latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        } catch (Exception e) {
            latin = text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
