/*
 * A full-width strip, 180dp high, holding an inflated layout with a return region and a select
 * region; it starts hidden. startAnim shows the strip and, over 250 ms, slides the two regions 360
 * px apart in opposite directions. stopAnim slides them back to zero and hides the strip only when
 * that animation ends. The calls work as a pair: stopAnim always starts from the offsets that
 * startAnim ends on.
 */
package com.renrotix.app.util.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renrotix.app.R;
import com.renrotix.app.util.video.Utils;

public class SendView extends RelativeLayout {

    public RelativeLayout backLayout;
    public RelativeLayout selectLayout;

    public SendView(Context context) {
        super(context);
        init(context);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // The same params object sizes both this view and the inflated child, so both get the
        // screen width and 180dp height.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(Utils.getInstance(context).getWidthPixels(),
                Utils.getInstance(context).dp2px(180.0F));
        setLayoutParams(layoutParams);

        // Inflating with a null root drops the root's own layout attributes, which is why the
        // computed size is set on the next line.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_view_send_btn, null, false);
        layout.setLayoutParams(layoutParams);
        backLayout = (RelativeLayout) layout.findViewById(R.id.return_layout);
        selectLayout = (RelativeLayout) layout.findViewById(R.id.select_layout);

        this.addView(layout);
        // Stays hidden until startAnim makes it visible.
        setVisibility(GONE);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(
                ObjectAnimator.ofFloat(backLayout, "translationX", 0, -360),
                ObjectAnimator.ofFloat(selectLayout, "translationX", 0, 360)
        );
        animators.setDuration(250).start();
    }

    public void stopAnim() {
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(
                ObjectAnimator.ofFloat(backLayout, "translationX", -360, 0),
                ObjectAnimator.ofFloat(selectLayout, "translationX", 360, 0)
        );
        // Hiding waits for the animation's end so the slide back can be seen.
        animators.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animators.setDuration(250).start();
    }
}
