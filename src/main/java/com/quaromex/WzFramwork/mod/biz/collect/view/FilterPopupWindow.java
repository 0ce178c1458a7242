/*
 * Drop-down popup for editing a log filter made of a tag and a keyword. Both fields auto-complete
 * from stored histories read once in initView. The owner fills the fields with setTag and
 * setKeyword, reads them back with getTag and getKeyword when the listener's positive callback
 * fires, and calls saveTagKeyword to store them. Confirm and cancel each notify the optional
 * listener and then dismiss, while the two clear buttons only empty their own field.
 */
package com.quaromex.WzFramwork.mod.biz.collect.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.quaromex.WzFramwork.mod.biz.collect.interfaces.IFilterListener;
import com.quaromex.WzFramwork.mod.biz.collect.serv.Settings;
import com.quaromex.WzFramwork.mod.biz.collect.serv.ViewUtils;
import com.quaromex.WzFramwork.mod.tool.common.system.view.WZBasePopupWindow;
import com.quaromex.wzframwork.R;

public class FilterPopupWindow extends WZBasePopupWindow {

    private AutoCompleteTextView inputTag;

    private AutoCompleteTextView inputKeyword;

    private String[] tagHistory;

    private String[] keywordHistory;

    private IFilterListener mListener;

    public void setOnFilterListener(IFilterListener listener) {
        this.mListener = listener;
    }

    /**
     * Opens below the anchor view straight from the constructor, before the caller has set a
     * listener or prefilled the fields.
     */
    public FilterPopupWindow(Context context, View anchor) {
        super(context);
        showAsDropDown(anchor);
    }

    @Override
    protected int initFlate() {
        return R.layout.dialog_filter;
    }

    @Override
    protected void initView() {
        inputTag = (AutoCompleteTextView) baseView.findViewById(R.id.tag);
        inputKeyword = (AutoCompleteTextView) baseView.findViewById(R.id.keyword);

        baseView.findViewById(R.id.clear_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputTag.setText("");
            }
        });

        baseView.findViewById(R.id.clear_keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputKeyword.setText("");
            }
        });

        baseView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
                dismiss();
            }
        });

        baseView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
                dismiss();
            }
        });

        // Both history arrays are kept in fields because saveTagKeyword hands them back to
        // Settings along with the new values.
        tagHistory = Settings.getTagHistory(mContext);
        ViewUtils.setAutoCompleteTextViewAdapter(mContext, inputTag, tagHistory);
        keywordHistory = Settings.getKeywordHistory(mContext);
        ViewUtils.setAutoCompleteTextViewAdapter(mContext, inputKeyword, keywordHistory);

    }

    public View getBaseView() {
        return baseView;
    }

    /**
     * Null and empty both end as an empty field, so a missing filter shows as blank rather than as
     * text.
     */
    public void setTag(String tag){
        if(!TextUtils.isEmpty(tag)){
            inputTag.setText(tag);
        }else{
            inputTag.setText("");
        }
    }

    /**
     * Returns the text as typed, which is the empty string when the field was cleared.
     */
    public String getTag(){
        return inputTag.getText().toString();
    }

    public void setKeyword(String keyword){
        if(!TextUtils.isEmpty(keyword)){
            inputKeyword.setText(keyword);
        }else{
            inputKeyword.setText("");
        }
    }

    public String getKeyword(){
        return inputKeyword.getText().toString();
    }

    /**
     * Relies on initView having loaded both histories; the current tag and keyword are appended
     * through Settings in one call.
     */
    public void saveTagKeyword(String tag, String keyword){
        Settings.appendTagHistory(mContext, tagHistory, keywordHistory, tag, keyword);
    }
}
