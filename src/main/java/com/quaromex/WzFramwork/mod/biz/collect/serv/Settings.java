/*
 * Keeps three newline-joined history strings in one private preferences file, one key each for
 * tags, keywords and search words. Readers split the stored string back into an array. Writers
 * start from the array the caller passes, not from a fresh read, put the new word in front, drop
 * blanks and older copies of it, cap the length and store the result with apply().
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志窗口的过滤与搜索历史，存于 SharedPreferences；最新的在前，去重，最多保留 MAX_HISTORY 条。
 */
public class Settings {
    private static final String PREFS_NAME = "wz_log_settings";
    private static final String KEY_TAG_HISTORY = "tag_history";
    private static final String KEY_KEYWORD_HISTORY = "keyword_history";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String SEPARATOR = "\n";
    /**
     * The new word counts toward this limit, so a stored list never holds more than 20 entries.
     */
    private static final int MAX_HISTORY = 20;

    public static String[] getTagHistory(Context context) {
        return getHistory(context, KEY_TAG_HISTORY);
    }

    public static String[] getKeywordHistory(Context context) {
        return getHistory(context, KEY_KEYWORD_HISTORY);
    }

    public static String[] getSearchHistory(Context context) {
        return getHistory(context, KEY_SEARCH_HISTORY);
    }

    /**
     * 把 tag 和 keyword 分别加到各自的历史前面；空值不记录。
     */
    public static void appendTagHistory(Context context, String[] tagHistory, String[] keywordHistory, String tag, String keyword) {
        // One editor serves both keys, so a tag and a keyword are written by a single apply();
        // when both are empty nothing is put and apply() changes nothing.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (!TextUtils.isEmpty(tag)) {
            editor.putString(KEY_TAG_HISTORY, join(append(tagHistory, tag)));
        }
        if (!TextUtils.isEmpty(keyword)) {
            editor.putString(KEY_KEYWORD_HISTORY, join(append(keywordHistory, keyword)));
        }
        editor.apply();
    }

    public static void appendSearchHistory(Context context, String[] searchHistory, String searchWord) {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        getPrefs(context).edit().putString(KEY_SEARCH_HISTORY, join(append(searchHistory, searchWord))).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String[] getHistory(Context context, String key) {
        String value = getPrefs(context).getString(key, "");
        // A missing key reads as the "" default and gives an empty array rather than an array with
        // one empty entry.
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split(SEPARATOR);
    }

    private static List<String> append(String[] history, String word) {
        // Line breaks would split the stored entry, so they become spaces.
        String item = word.replace(SEPARATOR, " ");
        List<String> list = new ArrayList<>();
        list.add(item);
        if (history != null) {
            for (String s : history) {
                // The size is checked before each older entry is added, so with 20 entries stored
                // and a new word, the oldest entry falls off.
                if (list.size() >= MAX_HISTORY) {
                    break;
                }
                // Dropping the earlier copy moves a repeated word to the front: history [a, b, c]
                // with word b becomes [b, a, c].
                if (!TextUtils.isEmpty(s) && !s.equals(item)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private static String join(List<String> list) {
        return TextUtils.join(SEPARATOR, list);
    }
}
