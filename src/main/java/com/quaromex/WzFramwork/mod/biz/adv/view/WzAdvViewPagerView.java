/*
 * Shows ad images in a ViewPager, with an optional title bar, a dot indicator and autoplay driven
 * by a main-looper Handler. setData replaces the three lists, rebuilds the dots, installs a fresh
 * adapter, selects page 0 and restarts autoplay. After that, page changes call select to recolour
 * the dots and set the title. The adapter reads mImages, mTitles and mUrls by the same position,
 * so a tap on page i needs a title and a url at index i. Autoplay runs only while the view is
 * attached and holds more than one image.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaromex.WzFramwork.mod.biz.adv.serv.OnWzAdvViewPagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus slider: one image page per ad, with an optional title bar, dot indicator and autoplay.
 */
public class WzAdvViewPagerView extends AdvView {
    private static final int AUTO_PLAY_DELAY = 3000;

    private final ViewPager vp_adv;
    private final TextView tv_title;
    private final LinearLayout ll_indicator;
    private final List<View> mDots = new ArrayList<>();

    private List<String> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<String> mUrls = new ArrayList<>();
    private OnWzAdvViewPagerListener mListener;
    private boolean mShowTitle;
    private boolean mAutoPlay;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wraps to the first page. With 3 images, page 2 goes to (2 + 1) % 3 = 0, and the runnable
     * then posts itself again after 3000 ms. If the count is 1 or less, it stops reposting.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                vp_adv.setCurrentItem((vp_adv.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public WzAdvViewPagerView(Context context) {
        super(context);
        vp_adv = new ViewPager(context);
        addView(vp_adv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setBackgroundColor(0x66000000);
        tv_title.setPadding(dp(10), dp(6), dp(10), dp(6));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tv_title, titleParams);

        ll_indicator = new LinearLayout(context);
        ll_indicator.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator is added after the title, so it is drawn over the title bar. It has no
        // bottom rule until setData gives it one.
        addView(ll_indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        vp_adv.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * @param indicatorType     0 no indicator, otherwise dots
     * @param indicatorLocation horizontal Gravity of the dots (e.g. 5 = Gravity.RIGHT)
     * @param indicatorBottom   dp between the dots and the bottom edge
     */
    public void setData(List<String> images, List<String> titles, List<String> urls, boolean showTitle,
                        int indicatorType, int indicatorLocation, int indicatorBottom,
                        boolean autoPlay, OnWzAdvViewPagerListener listener) {
        mImages = images;
        mTitles = titles;
        mUrls = urls;
        mShowTitle = showTitle;
        mAutoPlay = autoPlay;
        mListener = listener;

        ll_indicator.removeAllViews();
        mDots.clear();
        // Dots are built only for a non-zero indicatorType and more than one image. Otherwise
        // mDots stays empty, and select only sets the title.
        if (indicatorType != 0 && images.size() > 1) {
            LayoutParams params = (LayoutParams) ll_indicator.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.bottomMargin = dp(indicatorBottom);
            ll_indicator.setLayoutParams(params);
            // A location of 0 falls back to centred dots. Any other Gravity value, such as 5, is
            // combined with vertical centring inside the strip.
            ll_indicator.setGravity((indicatorLocation != 0 ? indicatorLocation : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
            ll_indicator.setPadding(dp(10), 0, dp(10), 0);
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.setMargins(dp(3), 0, dp(3), 0);
                ll_indicator.addView(dot, dotParams);
                mDots.add(dot);
            }
        }
        tv_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        // A new adapter makes the pager build its pages from the new lists. select(0) is called
        // directly because moving to the page that is already current does not report a page
        // change.
        vp_adv.setAdapter(new AdvPagerAdapter());
        vp_adv.setCurrentItem(0, false);
        select(0);
        restartAutoPlay();
    }

    /**
     * Each dot gets a new oval drawable: white for the current page, translucent for the others.
     * The title is only set when titles are shown and the list reaches that position.
     */
    private void select(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mDots.get(i).setBackground(dot);
        }
        if (mShowTitle && position < mTitles.size()) {
            tv_title.setText(mTitles.get(position));
        }
    }

    /**
     * Removing the callback first keeps repeated calls from stacking two runnables. Checking
     * attachment makes a setData call made before attach wait for onAttachedToWindow to start
     * playing.
     */
    private void restartAutoPlay() {
        mHandler.removeCallbacks(mNext);
        if (mAutoPlay && mImages.size() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mNext, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Autoplay stops while the view is off the window and resumes through onAttachedToWindow.
        mHandler.removeCallbacks(mNext);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each page is a new CENTER_CROP ImageView whose image loading is left to the listener.
     * isViewFromObject compares identity because instantiateItem returns the view itself, and
     * destroyItem removes that same view.
     */
    private class AdvPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            if (mListener != null) {
                mListener.displayImage(container.getContext(), mImages.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is the one captured when the page was built, so it indexes
                        // the titles and urls of the list set at that time.
                        mListener.onItemClick(position, mTitles.get(position), mUrls.get(position), null);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
