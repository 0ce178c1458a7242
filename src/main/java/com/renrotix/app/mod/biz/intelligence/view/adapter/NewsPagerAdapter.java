/*
 * Serves a fragment pager one page per entry of the fragment list given at construction, reading
 * that list on every call. getItem returns the fragment at the asked position and getCount reports
 * the list size.
 */
package com.renrotix.app.mod.biz.intelligence.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renrotix.app.base.BaseFragment;

import java.util.List;

/**
 * One page per news column, in the order of the columns.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments;

    public NewsPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks getItem for no position at all.
        return fragments == null ? 0 : fragments.size();
    }
}
