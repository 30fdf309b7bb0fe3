/*
 * Feeds a ViewPager with the given tab fragments and labels them from a title list of the same
 * positions. FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of pages
 * it removes.
 */
package com.app.bimo.home.mvp.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;

import java.util.List;

/**
 * Pager over the store's tab pages with a parallel title list.
 */
public class BookViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is stored as passed in, not copied, so changing it outside also changes the pager's
     * contents.
     */
    private List<BookStorListFragment> fragments;
    private List<String> titles;

    public BookViewPagerAdapter(List<BookStorListFragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as fragments, because the count comes from
        // fragments and a shorter list throws here.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows only the fragment list.
        return fragments.size();
    }
}
