/*
 * Full-width popup with two radio buttons for choosing the list order, by newest post or by reply.
 * setData marks the current choice. A tap on either button selects it, tells the optional listener
 * which one was picked and closes the popup. With no listener set, a tap still closes the window.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.renrotix.app.R;

public class BBSAlertPopupWindow extends PopupWindow {
    private View itemView;

    private RadioButton rb_publish;
    private RadioButton rb_reply;

    private IBBSAlertClickListener mListener;

    public BBSAlertPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.pop_bbs_alert, null);
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(itemView);

        initView();
        initEvent();
    }

    private void initView() {
        rb_publish = itemView.findViewById(R.id.rb_publish);
        rb_reply = itemView.findViewById(R.id.rb_reply);
    }

    /**
     * Only the exact text "按最新发表" selects the publish button; any other value, an unknown label
     * included, selects reply. sortType must not be null.
     */
    public void setData(String sortType) {
        if (sortType.equals("按最新发表")) {
            rb_publish.toggle();
        } else {
            rb_reply.toggle();
        }
    }

    private void initEvent() {
        rb_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioButton.toggle does not uncheck a button that is already checked, so the
                // tapped button stays selected.
                rb_publish.toggle();
                if(mListener != null){
                    mListener.onPublishClick();
                }
                dismiss();
            }
        });

        rb_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_reply.toggle();
                if(mListener != null){
                    mListener.onReplyClick();
                }
                dismiss();
            }
        });
    }

    public void setListener(IBBSAlertClickListener listener) {
        this.mListener = listener;
    }

    public interface IBBSAlertClickListener {
        void onPublishClick();

        void onReplyClick();
    }
}
