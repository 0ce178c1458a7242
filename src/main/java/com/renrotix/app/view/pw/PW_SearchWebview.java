/*
 * Popup search bar for finding text in a web page: it does no searching itself but forwards each
 * text change, the up and down arrow taps, the close tap and the keyboard request to one
 * onPWSearchClick listener set by the host. The constructor inflates the layout, wires the
 * listeners and then configures the popup, so the views exist before any listener touches them.
 * The last text seen is kept in mStr for the arrows. The isShowSoftInput flag is set by
 * showSoftKeyboard and cleared by hideSoftKeyboard, and it decides whether a touch on the field
 * asks the host for the keyboard.
 */
package com.renrotix.app.view.pw;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.Timer;
import java.util.TimerTask;

public class PW_SearchWebview extends PopupWindow {
    private Context context;
    private TextView tv_success;
    private EditText et_search_webview;
    View pwSearchView;
    /**
     * Single host callback; it must be set with setOnPWSearchClickListener before the user types
     * or taps an arrow, because those paths call it directly.
     */
    private onPWSearchClick mItemClick;
    /**
     * Holds the Editable from the latest afterTextChanged; it is null until the first edit, so the
     * arrows do nothing before typing, and after clearing it is an empty Editable rather than
     * null.
     */
    private Editable mStr;
    /**
     * True between showSoftKeyboard and hideSoftKeyboard; while it is true, touches on the field
     * no longer ask the host to show the keyboard.
     */
    private boolean isShowSoftInput;
    private ImageView iv_up;
    private ImageView iv_down;
    private ImageView iv_search_clear;
    private LinearLayout ll_search_num_clear;
    private TextView tv_search_num;

    public PW_SearchWebview(Context mContext) {
        super(mContext);
        this.context = mContext;
        // initEvent must follow initView because every listener it attaches goes on a view found
        // there.
        initView();
        initEvent();

        setAnimationStyle(R.style.popwindow_anim);

        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(pwSearchView);
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pwSearchView = mLayoutInflater.inflate(R.layout.pw_search_webview, null);
        tv_success = pwSearchView.findViewById(R.id.tv_success);
        et_search_webview = pwSearchView.findViewById(R.id.et_search_webview);
        iv_down = pwSearchView.findViewById(R.id.iv_down);
        iv_search_clear = pwSearchView.findViewById(R.id.iv_search_clear);
        iv_up = pwSearchView.findViewById(R.id.iv_up);
        ll_search_num_clear = pwSearchView.findViewById(R.id.ll_search_num_clear);
        tv_search_num = pwSearchView.findViewById(R.id.tv_search_num);
        /** 设置字体样式 */
        setBtColor();
    }

    private void setBtColor() {

        FontUtils.setFontStyle(context, tv_success, FontEnum.PingFang);
        FontUtils.setFontStyle(context, et_search_webview, FontEnum.PingFang);
    }

    private void initEvent() {
        tv_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                if (mItemClick != null) mItemClick.onClose();
                dismiss();
            }
        });

        et_search_webview.requestFocus();
        // Places the cursor after any text the field holds at construction.
        Selection.setSelection(et_search_webview.getText(), et_search_webview.getText().length());

        et_search_webview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including the setText("") calls from the clear icon and
                // from clearSearchView, so clearing also hides the count and clear row and sends
                // an empty Editable to onSearch.
                mStr = editable;
                if (editable != null && editable.length() > 0) {
                    ll_search_num_clear.setVisibility(View.VISIBLE);
                }else{
                    ll_search_num_clear.setVisibility(View.GONE);
                }
                mItemClick.onSearch(editable);
            }
        });

        et_search_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Instead of the field's own touch handling, the host's onShowSoftInput is called,
                // but only while isShowSoftInput is false; any exception it throws is handed to
                // catchException rather than propagating.
                if (mItemClick != null) {
                    if (!isShowSoftInput) {
                        try {
                            mItemClick.onShowSoftInput();
                        } catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "et_search_webview");
                        }
                    }
                }
                // Returning true consumes every touch, so the EditText's default handling, such as
                // cursor placement, does not run.
                return true;
            }
        });
        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("向上搜索");
                // The arrows reuse the last stored Editable rather than reading the field, so they
                // search for whatever text was current at the last edit.
                if (mStr != null) {
                    mItemClick.onUpSearch(mStr);
                }
            }
        });
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("向下搜索");
                if (mStr != null) {
                    mItemClick.onDownSearch(mStr);
                }
            }
        });
        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("删除");
                // Empties the field; the text watcher then hides the row and reports an empty
                // search.
                et_search_webview.setText("");
            }
        });
    }

    /**
     * The keyboard is requested 350 ms later from a Timer thread, but isShowSoftInput is set at
     * once, so touches during that delay already count as the keyboard being shown.
     */
    public void showSoftKeyboard() {
        //软键盘延时弹出
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_search_webview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search_webview, 0);
            }
        }, 350);
        isShowSoftInput = true;
    }

    /**
     * Only resets the flag and does not touch the keyboard; after it, the next touch on the field
     * calls onShowSoftInput again.
     */
    public void hideSoftKeyboard() {
        isShowSoftInput = false;
    }

    public void setOnPWSearchClickListener(onPWSearchClick listener) {
        mItemClick = listener;
    }

    /**
     * Host callbacks: onSearch on every text change, onUpSearch and onDownSearch on arrow taps
     * with the last text, onClose just before the popup dismisses itself, and onShowSoftInput on
     * field touches while the keyboard flag is off.
     */
    public static interface onPWSearchClick {
        //关闭
        void onClose();

        //添加、修改
        void onSearch(Editable mString);

        //向上搜索
        void onUpSearch(Editable mString);

        //向下搜索
        void onDownSearch(Editable mString);

        void onShowSoftInput();
    }

    public void setSearchViewFocus() {
        if (et_search_webview != null) {
            // Makes the field focusable in both touch and non-touch modes before asking for focus,
            // so the request can be granted.
            et_search_webview.setFocusable(true);
            et_search_webview.setFocusableInTouchMode(true);
            et_search_webview.requestFocus();
        }
    }

    public void clearSearchView() {
        if (et_search_webview != null) {
            et_search_webview.setText("");
        }
    }

    public void setSearchNum(String searchNumStr) {
        if (tv_search_num != null) {
            // Null or empty input is ignored and the previous count stays shown; for example,
            // setSearchNum("2") followed by setSearchNum("") still shows 2.
            if (searchNumStr != null && searchNumStr.length() > 0) {
                tv_search_num.setText(searchNumStr);
            }
        }
    }
}
