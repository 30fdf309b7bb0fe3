package com.app.bimo.commonui.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter that remembers the tag of each page's fragment. A fragment whose tag is no
 * longer in tags is rebuilt on the next notifyDataSetChanged.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    protected SparseArray<String> tags = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tags.put(position, fragment.getTag());
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return tags.indexOfValue(((Fragment) object).getTag()) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
