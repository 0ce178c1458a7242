/*
 * Serves a list of prebuilt FindRecommendView pages to a ViewPager, adding the same view objects
 * again instead of creating new pages.
 */
package com.renrotix.app.mod.biz.find.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renrotix.app.view.FindRecommendView;

import java.util.List;

public class FindRcommendPagerAdapter extends PagerAdapter {

    private List<FindRecommendView> headerImages;

    public FindRcommendPagerAdapter(List<FindRecommendView> headerImages) {
        this.headerImages = headerImages;
    }

    @Override
    public int getCount() {
        return headerImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions wrap around the list: with 3 views, position 7 shows index 1. The list must be
        // non-empty, otherwise the modulo divides by zero.
        position %= headerImages.size();
        FindRecommendView view = headerImages.get(position);
        // A view still attached to this container is removed first, because ViewGroup.addView
        // rejects a child that already has a parent.
        if (view.getParent() != null)
            container.removeView(view);
        container.addView(view);
        return view;
    }

    /**
     * Nothing is removed here, so pages stay in the container until instantiateItem detaches them
     * and adds them again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
    }
}
