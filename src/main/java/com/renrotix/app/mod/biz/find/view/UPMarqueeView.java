/*
 * Uses ViewFlipper's own timer to cycle child views, one slide every INTERVAL ms. setViews clears
 * the old children and adds each new view with a tap handler that reports its index. startPlay and
 * stopPlay only start and stop that timer, so a caller sets views first and then calls startPlay.
 */
package com.renrotix.app.mod.biz.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A vertical marquee: shows one view at a time and, while playing, moves the next one up every
 * few seconds; a tap reports the view's position.
 */
public class UPMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming view slides from one own height below up into place, while the outgoing one
        // slides from its place to one height above, so the new line seems to push the old one up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /** Replaces the shown views with views (in order). */
    public void setViews(final List<View> views) {
        // Flipping is stopped before the children are removed, and setViews does not restart it,
        // so startPlay must be called again afterwards.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            // Copied into a final local so each click handler keeps its own index: the first view
            // reports 0, the second 1.
            final int position = i;
            final View view = views.get(i);
            // A View that already has a parent cannot be added again (addView throws), so it is
            // first detached from its old parent.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after setViews still
                    // receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
    }

    public void startPlay() {
        // With zero or one child there is nothing to cycle to, so the timer is not started.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopPlay() {
        stopFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
