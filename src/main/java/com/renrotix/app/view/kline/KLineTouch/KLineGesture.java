/*
 * Turns a KLineScrollView into a very wide horizontal drag surface and forwards its events to an
 * IKLineGestureListener. The constructor registers itself as scroll listener and installs a touch
 * listener. initKlineGesture pads the inner layout and centres the scroll. Single-pointer touches
 * are split into down, up, move and long-press calls; multi-pointer ones go to onScaleChanged.
 */
package com.renrotix.app.view.kline.KLineTouch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renrotix.app.R;

public class KLineGesture implements IKLineScrollViewListener {
    /**
     * Left padding given to the inner layout; the scroll starts at half of it, 2,500,000 px,
     * leaving that much room to drag either way.
     */
    public float size = 5000000f;
    private KLineScrollView kLineScrollView;
    public boolean isMove = false;
    public int currentPosition = 0;
    private LinearLayout ll_k_scrollview ;
    private IKLineGestureListener kLineGestureListener;
    public KLineGesture(KLineScrollView kLineScrollView, IKLineGestureListener kLineGestureListener) {
        this.kLineScrollView =  kLineScrollView;
        this.kLineScrollView.setScrollViewListener(this);
        this.kLineScrollView.setOnTouchListener(new ScrollViewOnTouchListener());
        this.ll_k_scrollview = (LinearLayout) kLineScrollView.findViewById(R.id.ll_k_scrollview);
        this.kLineGestureListener = kLineGestureListener;
    }

    public void initKlineGesture(){
        isMove = false;
        ll_k_scrollview.setPadding((int) size,0,0,0);
        // Posted so that the scroll runs after the new padding has been laid out.
        kLineScrollView.post(new Runnable() {
            @Override
            public void run() {
                kLineScrollView.scrollTo((int) (size/2),0);
            }
        });
    }


    @Override
    public void onScrollChanged(KLineScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Scrolls from initKlineGesture's centring are not reported, because isMove stays false
        // until the next touch down.
        if(!isMove)return;
        kLineGestureListener.onMove(scrollView,x,y,oldx,oldy);
    }


    private class ScrollViewOnTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getPointerCount()>1){
                kLineGestureListener.onScaleChanged(v,event);
            }else {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    isMove = true;
                    kLineGestureListener.onDown(v,event);
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    kLineGestureListener.onUp();
                }
                if(event.getAction()==MotionEvent.ACTION_MOVE){
                    kLineGestureListener.onTouch(v,event);
                }
                kLineGestureListener.onLongPress(v,event);
            }
            // Returning false leaves the event to HorizontalScrollView, which performs the actual
            // scroll.
            return false;
        }
    }

}
