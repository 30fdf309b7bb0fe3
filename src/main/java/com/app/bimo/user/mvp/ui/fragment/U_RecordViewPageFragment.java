/*
 * Shows two record lists as pages of a ViewPager with a tab strip above them. onLazyBeforeView
 * adds the tab titles. initView then sets up the toolbar, styles the tab strip, builds the two
 * U_RecordFragment pages and attaches an adapter. The adapter reads pages from fragments and
 * titles from titles at the same index, so the two lists must stay in the same order, with at
 * least as many titles as pages. The tab strip is bound to the pager only after the adapter is
 * set.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_RecordContract;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.presenter.U_RecordPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/recordFragment")
public class U_RecordViewPageFragment extends BaseFragment<U_RecordPresenter> implements U_RecordContract.View {

    private TextView title, right;

    private ViewPager viewPager;
    private ViewpagerIndicator tabs;
    private FragmentStatePagerAdapter adapter;
    /**
     * Pages in tab order; the page at each index is paired with the title at the same index in
     * titles.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Titles are appended in tab order: index 0 for the first page and index 1 for the second,
        // matching the pages built in initFragments.
        titles.add("消费记录");
        titles.add("充值记录");
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        initToolbar();
        initTabs();
        // Runs after initTabs because the pager setup ends by binding the tab strip, which must
        // already have been looked up there.
        initView();
        hideLoading();


    }

    private void initFragments() {
        // Cleared first so that a repeated call leaves exactly two pages instead of adding more.
        fragments.clear();
        // The constructor argument selects the record kind of each page: the page at index 0 gets
        // 1 and the page at index 1 gets 2.
        fragments.add(new U_RecordFragment(1));
        fragments.add(new U_RecordFragment(2));
    }

    @Override
    public void rechargeDataNotify(List<RechargeRecordData> data) {
    }


    private void initToolbar() {
        title = getView(R.id.title);

        title.setText("消费记录");


    }

    private void initTabs() {


        tabs = getView(R.id.tabs);
        // Tabs keep their natural width and the indicator spans only the text. The selected tab is
        // drawn larger (18 against 16), bold and in the green accent. Underline and dividers are
        // passed false, so the colors and sizes given with them are not meant to show.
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
                .setTabPadding(21)
                .setSelectedTabTextSize(18)
                .setSelectedTabTextColor(getResources().getColor(R.color.green_00BC7E))
                .setSelectedTabTypeface(null)
                .setSelectedTabTypefaceStyle(Typeface.BOLD)
                .setScrollOffset(0);

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_record_view_page;
    }

    private void initView() {
        initFragments();
        viewPager = getView(R.id.pager);
        // The pages are hosted by this fragment's child manager, so they live and are restored
        // with it.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                // Returns the instance already held in the list instead of creating one, so the
                // pager shows exactly the fragments built in initFragments.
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

                // POSITION_NONE makes the pager treat every page as removed whenever
                // notifyDataSetChanged is called, so pages are rebuilt from the current list.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        // Bound after setAdapter so the strip can read the page count and titles from the adapter.
        tabs.setViewPager(viewPager);


    }


}
