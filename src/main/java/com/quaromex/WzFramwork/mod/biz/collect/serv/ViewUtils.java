/*
 * Fills an input's suggestion dropdown from a history array.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * 日志窗口弹窗用的视图工具。
 */
public class ViewUtils {

    /**
     * 用历史记录作为输入框的自动完成候选；输入 1 个字符即提示。
     */
    public static void setAutoCompleteTextViewAdapter(Context context, AutoCompleteTextView view, String[] items) {
        if (view == null) {
            return;
        }
        // A null array becomes an empty adapter, so the view shows no suggestions instead of
        // failing.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                items == null ? new String[0] : items);
        view.setAdapter(adapter);
        view.setThreshold(1);
    }
}
