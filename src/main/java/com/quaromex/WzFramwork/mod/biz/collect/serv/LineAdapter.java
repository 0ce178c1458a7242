/*
 * Feeds a RecyclerView of log lines. Every added line is kept in linesAll, and the subset passing
 * the tag and keyword filter is kept in linesFiltered, which all positions and counts refer to.
 * Lines arrive in batches through addItems, filter(tag, keyword) rebuilds the visible list, and
 * search only changes highlighting. Binding colours each row by its parity and log level and
 * highlights keyword and search matches, and a long press offers copying the line or viewing it as
 * indented JSON.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ICopyListener;
import com.quaromex.WzFramwork.mod.biz.collect.model.Line;
import com.quaromex.WzFramwork.mod.biz.collect.view.CopyPopupWindow;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.wzframwork.R;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 【日志内容】行适配器
 */
public class LineAdapter extends RecyclerView.Adapter<LineAdapter.LineViewHolder> {

    /**
     * 原始数据
     */
    private List<Line> linesAll = new LinkedList<>();

    /**
     * 过滤后的数据
     */
    private List<Line> linesFiltered = new LinkedList<>();

    /**
     * 关键值
     */
    private String keyword;

    /**
     * TAG过滤
     */
    private String tag;

    /**
     * 搜索词
     */
    private String searchWord;

    /**
     * Returns the live filtered list, not a copy, so a caller's changes reach the adapter without
     * any notify call.
     */
    public List<Line> getLines() {
        return linesFiltered;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        // Only the lines are cleared; tag, keyword and search word stay set, so later addItems
        // calls are still filtered.
        linesAll.clear();
        linesFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * 增加一些数据
     */
    public void addItems(List<String> texts) {
        // Only the new batch is filtered and appended, so a range insert is enough. E.g. with 10
        // rows visible, adding 5 lines of which 3 pass makes 13 rows and calls
        // notifyItemRangeInserted(10, 3).
        List<Line> newLines = new LinkedList<>();
        for (String text : texts) {
            newLines.add(new Line(text));
        }
        linesAll.addAll(newLines);

        List<Line> filteredNewLines = filter(newLines);
        linesFiltered.addAll(filteredNewLines);
        notifyItemRangeInserted(linesFiltered.size() - filteredNewLines.size(), filteredNewLines.size());
    }

    /**
     * 按tag和关键词过滤行
     */
    private List<Line> filter(List<Line> targetLines) {
        // Returns a new list. With tag and keyword both empty every line passes; otherwise a line
        // must pass each non-empty check, the tag against the line's tag and the keyword against
        // its content.
        List<Line> res = new LinkedList<>();

        boolean hasKw = !TextUtils.isEmpty(keyword);
        boolean hasTag = !TextUtils.isEmpty(tag);
        if (!hasKw && !hasTag) {
            res.addAll(targetLines);
            return res;
        }

        for (Line l : targetLines) {
            if (hasTag && !ToolSystemMain.getInstance().servApi.compile(tag, l.getTag())) {
                continue;
            }
            if (hasKw && !ToolSystemMain.getInstance().servApi.compile(keyword, l.getContent())) {
                continue;
            }
            res.add(l);
        }

        return res;
    }

    /**
     * 过滤器，只展示匹配tag和关键词的行
     */
    public void filter(String tag, String keyword) {
        // The fields are set first because the private filter reads them; the visible list is then
        // replaced and every row refreshed, since positions can shift anywhere.
        this.tag = tag;
        this.keyword = keyword;

        linesFiltered = filter(linesAll);
        notifyDataSetChanged();
    }

    /**
     * 搜索过滤后的日志
     */
    public void search(String searchWord) {
        // Removes no rows; the refresh only rebinds rows so that matches get highlighted.
        this.searchWord = searchWord;
        notifyDataSetChanged();
    }

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * Compiles the text as a case-insensitive regex; text that is not a valid regex is matched
     * literally instead.
     */
    private static Pattern compileHighlightPattern(String text) {
        try {
            return Pattern.compile(text, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            return Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        }
    }

    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_list_item, parent, false);
        return new LineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LineViewHolder holder, int position) {
        Line line = linesFiltered.get(position);
        // Stores the Line on the row so the shared long-click listener can get it back without a
        // position lookup.
        holder.itemView.setTag(line);

        // 对item设置监听
        holder.itemView.setOnLongClickListener(onItemLongClickListener);

        String lineText = line.getContent();

        Context context = holder.getTextView().getContext();

        // With nothing to highlight, plain text is set; otherwise a SpannableString collects one
        // background span per match.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(searchWord)) {
            holder.getTextView().setText(lineText);
        } else {
            SpannableString newSpannableText = new SpannableString(lineText);

            // Highlighting goes through compileHighlightPattern, so it is case-insensitive with a
            // literal fallback, e.g. keyword "net" marks both "NET" and "Net".
            if (!TextUtils.isEmpty(keyword)) {
                int bgColor = context.getResources().getColor(R.color.filtered_keyword_background);

                Pattern pattern = compileHighlightPattern(keyword);
                Matcher matcher = pattern.matcher(lineText);
                while (matcher.find()) {
                    newSpannableText.setSpan(
                            new BackgroundColorSpan(bgColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 搜索词的匹配结果。
            if (!TextUtils.isEmpty(searchWord)) {
                // Runs on the same text after the keyword pass, so one range can carry spans from
                // both passes.
                int bgColor = context.getResources().getColor(R.color.search_word_background);

                Pattern pattern = compileHighlightPattern(searchWord);
                Matcher matcher = pattern.matcher(lineText);
                while (matcher.find()) {
                    newSpannableText.setSpan(
                            new BackgroundColorSpan(bgColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.getTextView().setText(newSpannableText);
        }

        // 每一行的交替背景色
        holder.itemView.setBackgroundColor(context.getResources().getColor(
                position % 2 == 0 ? R.color.row_bg_color_even : R.color.row_bg_color_odd));

        // Each branch below sets a text colour, so a recycled holder never keeps the previous
        // row's colour.
        char level = line.getLevel();

        // 日志等级为A或E时用错误色，W时用警告色
        switch (level) {
            case 'E':
            case 'A':
                holder.getTextView().setTextColor(
                        context.getResources().getColor(R.color.colorError));
                break;
            case 'W':
                holder.getTextView().setTextColor(
                        context.getResources().getColor(R.color.colorWarning));
                break;
            default:
                holder.getTextView().setTextColor(
                        context.getResources().getColor(R.color.colorNormal));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return linesFiltered.size();
    }

    /**
     * One listener serves every row and reads the Line that binding stored in the view tag; for
     * any other view it returns false, leaving the long press unconsumed.
     */
    private final View.OnLongClickListener onItemLongClickListener
            = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object data = v.getTag();
            if (!(data instanceof Line)) {
                // 不是预期的子项
                return false;
            }
            final Line line = (Line) data;
            Context context = v.getContext();
            // In this popup the positive action shows the line as indented JSON, and the negative
            // action copies the raw line.
            CopyPopupWindow copyPopupWindow = new CopyPopupWindow(context, v);
            copyPopupWindow.setData("复制文本", "json格式");
            copyPopupWindow.setOnCopyListener(new ICopyListener() {
                @Override
                public void onPositiveClick() {
                    showPrettyJsonDialog(context, line.getContent(), v);
                }

                @Override
                public void onNegativeClick() {
                    setClipboardText(context, line.getContent());
                }
            });
            return true;
        }
    };


    /**
     * 复制文本到系统粘贴板
     */
    private void setClipboardText(Context context, String text) {
        // Replaces the system's primary clip with plain text labelled "label", then shows a short
        // toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * 格式化json文本（从第一个"{"开始）
     */
    private void showPrettyJsonDialog(Context context, String text, View v) {
        try {
            // Parses from the first "{", e.g. "D/Net: {\"a\":1}" gives {"a":1}. With no "{",
            // indexOf returns -1 and substring throws a StringIndexOutOfBoundsException, caught
            // below as an IndexOutOfBoundsException; invalid JSON throws JSONException, and both
            // show the same toast.
            JSONObject jsonobject = new JSONObject(text.substring(text.indexOf("{")));
            // 缩进两格
            final String indentText = jsonobject.toString(2);
            // Here only the negative action does anything: it copies the indented text.
            CopyPopupWindow copyPopupWindow = new CopyPopupWindow(context, v);
            copyPopupWindow.setData("复制文本", "关闭");
            copyPopupWindow.setOnCopyListener(new ICopyListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                    setClipboardText(context, indentText);
                }
            });
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(context, "不是json格式", Toast.LENGTH_SHORT)
                    .show();
        } catch (JSONException e) {
            Toast.makeText(context, "不是json格式", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * ViewHolder对象
     */
    public static class LineViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public LineViewHolder(View v) {
            super(v);
            // Looks up android.R.id.text1, so line_list_item must contain a TextView with that id.
            textView = (TextView) v.findViewById(android.R.id.text1);
        }

        public TextView getTextView() {
            return textView;
        }
    }

}
