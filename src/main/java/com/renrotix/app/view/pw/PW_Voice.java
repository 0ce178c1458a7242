/*
 * Full-width popup that only displays the pw_voice layout and closes itself: a touch that starts
 * anywhere on its content dismisses it, and cancle() dismisses it from code.
 */
package com.renrotix.app.view.pw;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrotix.app.R;

public class PW_Voice extends PopupWindow {
    private Context context;
    View pwSearchView;

    public PW_Voice(Context mContext) {
        super(mContext);
        this.context = mContext;
        initView();
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(pwSearchView);
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pwSearchView = mLayoutInflater.inflate(R.layout.pw_voice, null);

        // Dismisses on ACTION_DOWN, the first contact, and returns false so the touch is not
        // consumed and the content view still handles it.
        pwSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Programmatic close, with the same effect as a touch on the content.
     */
    public void cancle(){
        dismiss();
    }
}
