/*
 * Draws one indicator dot per page in a LinearLayout and keeps the highlighted dot in step with a
 * ViewPager. loadViewPagerDot has to be called after construction. With pageSize 0 or 1 it does
 * nothing, so there are no dots and no listener. initView fills the container, then initEvent
 * registers a page listener that redraws the dots by index.
 */
package com.renrotix.app.util.uiUtil;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerDot {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout llDotContainer;
    private int pageSize;
    private int defaultDotImage;
    private int selectDotImage;
    private int dotMargin;

    public ViewPagerDot(Context context, ViewPager viewPager, LinearLayout llDotContainer, int pageSize, int defaultDotImage, int selectDotImage, int dotMargin ) {
        this.context = context;
        this.viewPager = viewPager;
        this.llDotContainer = llDotContainer;
        this.pageSize = pageSize;
        this.defaultDotImage = defaultDotImage;
        this.selectDotImage = selectDotImage;
        this.dotMargin = dotMargin;
    }
    public void loadViewPagerDot(){
        if(pageSize<=1){
            return;
        }
        initView();
        initEvent();
    }

    private void initView() {
        llDotContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Clears earlier dots, so a repeated call rebuilds the row instead of appending to it.
        llDotContainer.removeAllViews();
        for (int i = 0; i < pageSize; ++i) {
            ImageView dotImg = new ImageView(context);
            // Page 0 starts highlighted whatever the pager's current item is.
            if (i == 0) {
                dotImg.setImageResource(selectDotImage);
            } else {
                dotImg.setImageResource(defaultDotImage);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin goes only before dots after the first. With 3 dots and a dotMargin of 10,
            // that gives two 10 px gaps and no leading space.
            if (i > 0) {
                params.leftMargin = dotMargin;
            }
            dotImg.setLayoutParams(params);
            llDotContainer.addView(dotImg);
        }
    }
    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Walks the container's actual children, so a position past the child count
                // highlights nothing. Every dot other than the selected one is reset to the
                // default image.
                for (int i = 0; i < llDotContainer.getChildCount(); ++i) {
                    ImageView dotImg = (ImageView) llDotContainer.getChildAt(i);
                    if (i == position) {
                        dotImg.setImageResource(selectDotImage);
                    } else {
                        dotImg.setImageResource(defaultDotImage);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
