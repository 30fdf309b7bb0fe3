/*
 * Feeds a ViewPager fragments and tab titles from two parallel lists. addDatas replaces both, and
 * getItem and getPageTitle read them at the same position. getCount follows the fragments alone,
 * so titles needs at least as many entries.
 */
package com.app.bimo.home.mvp.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.bimo.commonui.base.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinishViewPageAdapter extends BaseFragmentPagerAdapter {
    private List<Fragment> list = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FinishViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addDatas(List<Fragment> fragments, List<String> titles) {
        list.clear();
        list.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    /**
     * Keeps only the tag at index position of the inherited tags, stores it again under key
     * position, then refreshes the pager.
     */
    public void notifyChangeWithoutPosition(int position) {
        String tag = tags.valueAt(position);
        tags.clear();
        tags.put(position, tag);
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
