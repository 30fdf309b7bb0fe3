/*
 * Hosts two HotFragment pages, one per channel, under a "热榜" title with a search button. The
 * stored user's channel sets the order. Channel 1, or no stored user, puts the male tab and
 * channel 1 first; any other channel puts the female tab and channel 2 first. initView fills
 * titles and fragments in matching order before the pager and tab strip are set up, and the
 * adapter reads both lists by position.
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
import androidx.viewpager.widget.PagerAdapter;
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

@Route(path = "/home/bookhot")
public class HotViewPageFragment extends BaseFragment<com.app.bimo.base.mvp.IPresenter> implements View.OnClickListener {
    private TextView title;
    private TextView right;
    private ViewpagerIndicator tabs;
    private ViewPager viewPager;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList();
    private FragmentStatePagerAdapter adapter;
    private UserData userData;
    /**
     * Stays true when no user is stored; otherwise it is true only for channel 1.
     */
    private boolean isMen = true;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        if(userData!=null){
            isMen = userData.getChannel()==1;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Titles and fragments are added in the same order, so the title at position i names the
        // page at position i.
        titles.add(isMen?"男生":"女生");
        titles.add(!isMen?"男生":"女生");

        // HotFragment's channel constructor also stores the channel in its arguments, so a page
        // recreated by the system keeps its channel.
        fragments.add(new HotFragment(isMen?1:2));
        fragments.add(new HotFragment(!isMen?1:2));
        initToolbar();
        initTabs();
        initView();
        hideLoading();
    }

    private void initToolbar() {
        title = getView(R.id.title);
        title.setText("热榜");
        right = getView(R.id.right);
        right.setOnClickListener(this);
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b, right,UiUtil.Right);
    }

    private void initTabs() {
        tabs = getView(R.id.tabs);
        tabs.setExpand(false)
                .setIndicatorWrapText(true)
                .setIndicatorColor(getResources().getColor(R.color.green_00BC7E))
                .setIndicatorHeight(3)
                .setShowUnderline(false,Color.parseColor("#dddddd"),200)
                .setShowDivider(false,Color.parseColor("#000000"),10,10)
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
        // The pages are nested in this fragment, so they use its child fragment manager.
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
                // POSITION_NONE makes the pager drop and re-add every page whenever
                // notifyDataSetChanged runs.
                return PagerAdapter.POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_hot;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            // The search icon opens the bookrack search screen.
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment",getView());

        }
    }
}
