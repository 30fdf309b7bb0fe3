/*
 * Builds the screen at route /home/bookfinish: a toolbar with a search button, a tab strip and a
 * view pager. initView creates the presenter, sets up the toolbar, tabs and pager adapter, then
 * asks the presenter for the module list for the current channel. That answer arrives in
 * channelDataNotify. It makes one BookStorFinishFragment page per module, up to two, and binds the
 * adapter to the pager and the pager to the tabs. channel starts at 1 until onLazyBeforeView
 * replaces it with the account service's channel.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeFinishContract;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.model.HomeFinishModel;
import com.app.bimo.home.mvp.presenter.HomeFinishPresenter;
import com.app.bimo.home.mvp.ui.adapter.FinishViewPageAdapter;
import com.app.bimo.home.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BookStorListFragment's bookFinish button opens this screen through this path.
 */
@Route(path = "/home/bookfinish")
public class BookStorFinishViewPageFragment extends BaseFragment<HomeFinishPresenter> implements View.OnClickListener, HomeFinishContract.View {
    private TextView title, right;
    private ViewpagerIndicator tabs;
    private ViewPager viewPager;
    private FinishViewPageAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    private List<BookStoreData> list = new ArrayList<>();
    /**
     * Sent with the module-list request and handed to every page fragment.
     */
    private int channel = 1;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Looks up the account service by its ARouter path and casts it to LoginService to read
        // the user's channel.
        channel = ((LoginService)(ARouter.getInstance().build("/account/Account").navigation())).getChannel();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new HomeFinishPresenter(new HomeFinishModel(),this);
        initToolbar();
        initTabs();
        initView();
        // The matching response is delivered to channelDataNotify.
        mPresenter.getModuleList(channel,7);
    }
    private void initToolbar(){
        title = getView(R.id.title);
        title.setText("完结");
        right = getView(R.id.right);
        right.setOnClickListener(this);
        // Puts the search drawable on the right side of the right-hand text view.
        UiUtil.setImgToTextView(getContext(), R.drawable.res_search_b,right,UiUtil.Right);
    }
    private void initTabs() {
        tabs = getView(R.id.tabs);
        // Tabs only take the width of their text. The indicator wraps the text, with no underline
        // or divider. The selected tab is shown larger, bold and in the green colour.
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
    private void initView() {
        viewPager = getView(R.id.pager);
        // The child fragment manager is used because the pages live inside this fragment.
        adapter = new FinishViewPageAdapter(getChildFragmentManager());
        hideLoading();
    }
    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_finish;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.right){
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment",getView());
        }
    }
    @Override
    public void channelDataNotify(List<BookStoreData> mlist) {
        // The list, the pages and their titles are replaced on each response.
        list.clear();
        list.addAll(mlist);
        fragments.clear();
        titles.clear();
        int size = list.size();
        // Shows at most two tabs. Five modules give two tabs, while a single module gives one.
        if (list.size() > 2){
            size = 2;
        }
        for (int i = 0; i<size; i++ ){
            titles.add(list.get(i).getModuleName());
            // Each page gets its module id and the channel in use right now.
            fragments.add(new BookStorFinishFragment(list.get(i).getModuleid(),channel));
        }
        // The adapter is filled before it is set on the pager, and the tabs are bound only once
        // the pager has its adapter.
        adapter.addDatas(fragments,titles);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void bookDataNotify(List<BookData> mlist) {

    }

}
