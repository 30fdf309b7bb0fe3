/*
 * Shows a search button and two tabbed pages of book categories, one per channel, with the user's
 * own channel first. onLazyBeforeView reads the stored user and sets isMen from its channel.
 * initView then builds the titles and BookClassFragment pages from isMen, so the order follows the
 * user only when onLazyBeforeView has run first. The titles and fragments lists are index-aligned
 * and feed the pager adapter, and the tab indicator is bound to that pager.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.home.R;
import com.app.bimo.home.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/class")
public class BookClassViewPageFragment
        extends BaseFragment<com.app.bimo.base.mvp.IPresenter>
        implements View.OnClickListener {

    private TextView right;

    private List<BaseFragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private FragmentStatePagerAdapter adapter;
    private ViewpagerIndicator tabs;

    private List<String> titles = new ArrayList<>();

    private UserData userData;
    private TextView title;
    /**
     * Stays true when no user is found, which puts channel 1 first.
     */
    private boolean isMen = true;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            isMen = (userData.getChannel() == 1);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Titles and fragments are added in the same order because the adapter reads both by the
        // same position. Example: a user on channel 2 gives isMen false, so the pages become
        // BookClassFragment(2) then BookClassFragment(1), and the two titles swap places to match.
        titles.add(isMen ? "\u7537\u751f" : "\u5973\u751f");
        titles.add(!isMen ? "\u7537\u751f" : "\u5973\u751f");

        fragments.add(new BookClassFragment(isMen ? 1 : 2));
        fragments.add(new BookClassFragment(!isMen ? 1 : 2));
        initToolbar();
        initTabs();
        initView();
        hideLoading();

    }

    private void initToolbar() {
        right = getView(R.id.right);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right, UiUtil.Right);
    }

    private void initTabs() {
        tabs = getView(R.id.tabs);
        // Unselected tabs use text size 16 in normal style, and the selected tab grows to 18, bold
        // and green. It is marked by a green indicator of height 3 that wraps the text, and the
        // underline and dividers are turned off.
        tabs.setExpand(false)
                .setIndicatorWrapText(true)
                .setIndicatorColor(getResources().getColor(R.color.green_00BC7E))
                .setIndicatorHeight(3)
                .setShowUnderline(false, Color.parseColor("#dddddd"), 200)
                .setShowDivider(false, Color.parseColor("#000000"), 10, 10)
                .setTabTextSize(16)
                .setTabTextColor(getResources().getColor(R.color.g0F132D))
                .setTabTypeface(null)
                .setTabTypefaceStyle(Typeface.NORMAL)
                .setTabBackgroundResId(0)
                .setTabPadding(24)
                .setSelectedTabTextSize(18)
                .setSelectedTabTextColor(getResources().getColor(R.color.green_00BC7E))
                .setSelectedTabTypeface(null)
                .setSelectedTabTypefaceStyle(Typeface.BOLD)
                .setScrollOffset(120);
    }

    private void initView() {
        viewPager = getView(R.id.pager);
        // getItem hands back the instances built in initView instead of creating new ones.
        // POSITION_NONE makes the adapter treat every page as removed whenever the data set
        // changes, so the pages are recreated at that point.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_bookclass_viewpage;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_tabs_toolbar;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
    }

}
