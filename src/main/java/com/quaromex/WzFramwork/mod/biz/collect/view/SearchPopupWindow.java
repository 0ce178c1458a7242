/*
 * Drop-down popup for entering one search word, auto-completed from the stored search history. The
 * owner prefills it with setSearchWord, reads getSearchWord in the listener's positive callback
 * and stores the word with saveSearchWord. Confirm calls the listener and dismisses, while cancel
 * only dismisses.
 */
package com.quaromex.WzFramwork.mod.biz.collect.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ISearchListener;
import com.quaromex.WzFramwork.mod.biz.collect.serv.Settings;
import com.quaromex.WzFramwork.mod.biz.collect.serv.ViewUtils;
import com.quaromex.WzFramwork.mod.tool.common.system.view.WZBasePopupWindow;
import com.quaromex.wzframwork.R;

public class SearchPopupWindow extends WZBasePopupWindow {

    private AutoCompleteTextView inputSearch;

    private ISearchListener mListener;

    public void setSearchListener(ISearchListener listener) {
        this.mListener = listener;
    }

    private String[] searchHistory;

    /**
     * Shown below the anchor as soon as it is built; the listener and initial word are set
     * afterwards.
     */
    public SearchPopupWindow(Context context, View anchor) {
        super(context);
        showAsDropDown(anchor);
    }

    @Override
    protected int initFlate() {
        return R.layout.dialog_search;
    }

    @Override
    protected void initView() {
        inputSearch = (AutoCompleteTextView) baseView.findViewById(R.id.input_search);
        baseView.findViewById(R.id.clear_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSearch.setText("");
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
        // Unlike confirm, cancel never calls the listener's onNegativeClick.
        baseView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The history array is kept so saveSearchWord can pass it back to Settings with the new
        // word.
        searchHistory = Settings.getSearchHistory(mContext);
        ViewUtils.setAutoCompleteTextViewAdapter(mContext, inputSearch, searchHistory);

    }

    public View getBaseView() {
        return baseView;
    }

    /**
     * A null or empty word leaves the field blank.
     */
    public void setSearchWord(String searchWord){
        if(!TextUtils.isEmpty(searchWord)){
            inputSearch.setText(searchWord);
        }else{
            inputSearch.setText("");
        }
    }

    /**
     * May return the empty string; callers pass it on unchanged.
     */
    public String getSearchWord(){
        return inputSearch.getText().toString();
    }

    /**
     * Needs initView to have loaded searchHistory first.
     */
    public void saveSearchWord(String searchWord){
        Settings.appendSearchHistory(mContext, searchHistory, searchWord);
    }
}
