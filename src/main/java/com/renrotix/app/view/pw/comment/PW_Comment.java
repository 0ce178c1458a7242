/*
 * Bottom popup with a comment field, a send button, a close button and a remaining-characters tip.
 * Typing updates the tip to 500 minus the current length and switches the send button color
 * between its empty and non-empty states. Send hands non-empty text to the single
 * onCommentListener, and close or hide() drops the keyboard, dismisses the popup and empties the
 * field. The owner must call setOnCommentListener before the user can tap send, and
 * showSoftKeyboard after showing the popup.
 */
package com.renrotix.app.view.pw.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：评论弹窗
 */
public class PW_Comment extends PopupWindow {
    /**
     * Base of the remaining-count tip shown under the field.
     */
    private final int WORDS_MAX_COUNT=500;
    private View commentView;
    private TextView tv_close;
    private EditText et_comment;
    private TextView tv_btn_save;
    private TextView tv_tips;

    private onCommentListener commentListener;

    private Activity context;

    public PW_Comment(Activity context) {
        super(context);
        this.context = context;

        commentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_comment, null);

        initView();

        setAnimationStyle(R.style.popwindow_anim);
        setBackgroundDrawable(new BitmapDrawable()); // 背景透明 点popwindow外面才会dismiss
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //确保键盘不遮挡输入框
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(commentView);
    }

    private void initView() {
        et_comment = commentView.findViewById(R.id.et_comment);
        tv_btn_save = commentView.findViewById(R.id.tv_btn_save);
        tv_tips = commentView.findViewById(R.id.tv_tips);
        tv_close = commentView.findViewById(R.id.tv_close);

        FontUtils.setFontStyle(context,et_comment, FontEnum.PingFang,17, Color.parseColor("#7B7B7B"));
        FontUtils.setFontStyle(context,tv_btn_save, FontEnum.PingFang,16, Color.parseColor("#7B7B7B"));
        FontUtils.setFontStyle(context,tv_tips, FontEnum.PingFang,18, Color.parseColor("#4C4C4C"));
        FontUtils.setFontStyle(context,tv_close, FontEnum.PingFang,16, Color.parseColor("#7B7B7B"));
        FontUtils.setFontStyle(context,tv_tips, FontEnum.PingFang,16, Color.parseColor("#DE3031"));

        // The tip starts at the full 500 before any typing.
        tv_tips.setText(String.format("还可以输入%d个字", WORDS_MAX_COUNT));
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining count is recomputed from the whole text on every change; for
                // example, 120 characters give 500 - 120 = 380.
                int leaveCount = WORDS_MAX_COUNT - editable.length();
                tv_tips.setText(String.format("还可以输入%d个字", leaveCount));

                // The send color reflects only whether the field holds any characters, so
                // whitespace counts as content.
                if (editable.length() > 0) {
                    tv_btn_save.setTextColor(Color.parseColor("#DE3031"));
                } else {
                    tv_btn_save.setTextColor(Color.parseColor("#7B7B7B"));
                }
            }
        });

        tv_btn_save.setOnClickListener(new MyOnClickListener(context.getClass(),"发送评论", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("发送评论");
                // TextUtils.isEmpty checks length only, so whitespace-only text is forwarded,
                // while an empty field sends nothing.
                if(et_comment.getText()!=null&&!TextUtils.isEmpty(et_comment.getText().toString())) {
                    commentListener.onSendClick(et_comment.getText().toString());
                }
            }
        }));

        tv_close.setOnClickListener(new MyOnClickListener(context.getClass(),"取消评论", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("取消");
                // Cancel reuses hide(), so the draft is discarded rather than kept for the next
                // opening.
                hide();
            }
        }));
    }

    public void setOnCommentListener(onCommentListener listener) {
        commentListener = listener;
    }

    /**
     * 延时弹出软键盘
     */
    public void showSoftKeyboard() {
        // Focus is taken at once so that the delayed keyboard request targets this field.
        et_comment.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //显示软键盘
                InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_comment, 0);
                // Cancelling the Timer after its single run ends its background thread.
                timer.cancel();
            }
        }, 350);
    }

    public void hide(){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        dismiss();
        // Clearing after dismiss runs the text watcher, so the next opening starts with the full
        // 500 count and the empty-state send color.
        et_comment.setText("");
    }


    /**
     * Single-method callback; PWCommentManager implements it to post the text.
     */
    public static interface onCommentListener {
        //发送评论
        void onSendClick(String mString);
    }

}
