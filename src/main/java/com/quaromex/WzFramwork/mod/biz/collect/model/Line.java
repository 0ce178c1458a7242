/*
 * Parses one log window line once, when constructed, into its text, level letter and tag, so
 * readers get them without matching again.
 */
package com.quaromex.WzFramwork.mod.biz.collect.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志窗口的一行，格式由 MyReader 给出："MM-dd HH:mm:ss.SSS L/TAG: msg"。
 * 内容是整行文本；等级和 TAG 从中解析，解析不到时等级为空格、TAG 为空串。
 */
public class Line {
    /**
     * Anchored at the start: date, time with milliseconds, one capital letter, a slash, then the
     * shortest tag up to ": "; DOTALL lets the tag cross line breaks.
     */
    private static final Pattern PATTERN = Pattern.compile(
            "^\\d{2}-\\d{2}\\s+\\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\s+([A-Z])/(.*?): ", Pattern.DOTALL);

    private final String content;
    private final char level;
    private final String tag;

    public Line(String text) {
        // A null line becomes an empty string, which never matches, so it gets level ' ' and tag
        // "".
        content = text == null ? "" : text;
        Matcher matcher = PATTERN.matcher(content);
        if (matcher.find()) {
            level = matcher.group(1).charAt(0);
            // The tag is trimmed, so "01-02 10:11:12.345 E/Net : fail" gives level E and tag
            // "Net".
            tag = matcher.group(2).trim();
        } else {
            level = ' ';
            tag = "";
        }
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public char getLevel() {
        return level;
    }
}
