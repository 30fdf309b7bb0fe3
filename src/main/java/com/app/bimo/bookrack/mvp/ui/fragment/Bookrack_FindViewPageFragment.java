/*
 * Hosts two Bookrack_FindFragment pages, one per channel, in a ViewPager with a tab strip, and
 * puts the stored user's channel first. onLazyBeforeView reads the user and sets isMen, and
 * initView then builds the titles and fragments from it, so isMen must be set before initView
 * runs. Channel 1 is labelled 男生 and channel 2 女生, and the adapter returns those titles through
 * getPageTitle. The toolbar's right button opens the search route.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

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
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.presenter.Bookrack_FindPresenter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bookrack/BookrackFindFragment")
public class Bookrack_FindViewPageFragment extends BaseFragment<Bookrack_FindPresenter> implements View.OnClickListener {

    private ViewPager viewPager;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TextView right;
    private ViewpagerIndicator tabs;
    private UserData userData;
    /**
     * Defaults to true, so with no stored user, channel 1 comes first.
     */
    private boolean isMen = true;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            // Any channel other than 1 counts as the second group.
            isMen = userData.getChannel() == 1;
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_find_viewpage;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_tabs_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initToolbar();
        viewPager = getView(R.id.viewPager);
        // The user's own channel comes first
        titles.add(isMen ? "男生" : "女生");
        // Titles and fragments are added in matching order, so the same index pairs a title with
        // its channel; for a channel-2 user, index 0 is 女生 with channel 2 and index 1 is 男生 with
        // channel 1.
        titles.add(!isMen ? "男生" : "女生");
        fragments.add(new Bookrack_FindFragment(isMen ? 1 : 2));
        fragments.add(new Bookrack_FindFragment(!isMen ? 1 : 2));
        // The pages are hosted through this fragment's child manager, so they live and are restored
        // with it.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances created above rather than new ones, so each position
                // always maps to the same fragment object.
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

            @Override
            public
            @Nullable
            CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // Selected tabs use 18 bold green text and the others 16 normal text; the underline and
        // divider are turned off.
        tabs.setExpand(false)
                .setIndicatorWrapText(true)
                .setIndicatorColor(getResources().getColor(R.color.green_00BC7E))
                .setIndicatorHeight(3)
                .setShowUnderline(false, Color.parseColor("#dddddd"), 200)
                .setShowDivider(false, Color.parseColor("#000000"), 10, 10)
                .setTabTextSize(16)
                .setTabTextColor(getResources().getColor(R.color.g515767))
                .setTabTypeface(null)
                .setTabTypefaceStyle(Typeface.NORMAL)
                .setTabBackgroundResId(0)
                .setTabPadding(13)
                .setSelectedTabTextSize(18)
                .setSelectedTabTextColor(getResources().getColor(R.color.green_00BC7E))
                .setSelectedTabTypeface(null)
                .setSelectedTabTypefaceStyle(Typeface.BOLD)
                .setScrollOffset(120);
        tabs.setViewPager(viewPager);
        hideLoading();
    }

    private void initToolbar() {
        // Clears the navigation icon, so the toolbar shows no back control.
        toolbar.setNavigationIcon(null);
        tabs = getView(R.id.tabs);
        right = getView(R.id.right);
        right.setOnClickListener(this);
        // Puts the search icon on the right side of the text view.
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right, UiUtil.Right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            // Passes this fragment's root view to the navigation helper, not the clicked view.
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar keeps its dark font setting after returning
        // from another screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
