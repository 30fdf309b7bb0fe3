/*
 * Hosts the bookstore home screen: a title showing the hot search term, a channel icon, and five
 * tabbed pages (recommended, male, female, free, VIP) in a ViewPager. The channel comes from the
 * account LoginService in onLazyBeforeView and again on each resume; when it differs from
 * defaultchannel, the presenter switches the pages to it. The content layout comes from
 * getAsycViewLayoutId, so onResume runs resumeData directly only when isAsyn is false. Otherwise
 * it sets haveReusme, and initView runs resumeData once the views exist. The presenter also
 * supplies the hot search term, which is shown in the title and passed to search.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.ViewpagerIndicator;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.home.mvp.model.model.HomeModel;
import com.app.bimo.home.mvp.presenter.HomePresenter;
import com.app.bimo.home.mvp.ui.adapter.BookViewPagerAdapter;
import com.app.bimo.home.util.UiUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/HomeActivity")
public class BookStorViewPageFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.View {
    private TextView title;
    private TextView right;
    private ViewpagerIndicator tabs;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<BookStorListFragment> fragments;
    private FragmentStatePagerAdapter adapter;

    /**
     * channel is the latest value read from LoginService. defaultchannel is the channel the pages
     * were last built or switched for, and resumeData compares the two to detect a change.
     */
    private int channel = 1;
    private int defaultchannel = 1;
    private String searchKey;
    @Autowired(name = "goToPageStyle")
    String goToPageStyle;
    /**
     * One bundle is reused across clicks, so keys put in for one navigation stay in it for the
     * later ones.
     */
    Bundle bundle = new Bundle();
    /**
     * Set when onResume runs before the views are ready. initView then calls resumeData once and
     * clears the flag.
     */
    private boolean haveReusme = false;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        LoginService userService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        channel = userService.getChannel();
        defaultchannel = channel;
        // Tab order matters: index 3 is the page opened for "free", and the last index is the one
        // resumeData asks to reload.
        titles.add("推荐");
        titles.add("男生");
        titles.add("女生");
        titles.add("免费");
        titles.add("VIP");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new HomePresenter(new HomeModel(), this);
        // The answer arrives in hotSearchDataNotify.
        mPresenter.getHotSearchFromModel();
        initToolbar();
        initTabs();
        // This builds fragments and viewPager, which resumeData needs, so the deferred resume can
        // only run after it.
        initView();
        hideLoading();
        if(haveReusme){
            resumeData();
            haveReusme = false;
        }
    }

    private void initToolbar() {
        toolbar = getView(R.id.toolbar);
        toolbar.setNavigationIcon(null);

        title = getView(R.id.title);
        right = getView(R.id.right);
        title.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    private void initTabs() {
        tabs = getView(R.id.tabs);
        tabs.setExpand(true)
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
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                //默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
                .init();
        // resumeData touches viewPager, fragments and right, which do not exist until initView has
        // run.
        if(!isAsyn){
            resumeData();
        }else{
            haveReusme = true;
        }
    }

    private void resumeData(){
        LoginService userService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        channel = userService.getChannel();

        // Only a changed channel reaches the presenter. For example, channel 2 against
        // defaultchannel 1 sets defaultchannel to 2 and hands 2 to the pages; a later resume that
        // still reads 2 does nothing.
        if (channel!=defaultchannel){
            defaultchannel = channel;
            mPresenter.changeFragmentsChannel(fragments,channel);
        }
        // Channel 1 gets one icon and every other value gets the other.
        UiUtil.setImgToTextView(getContext(),channel==1?R.drawable.bookstor_men_b:R.drawable.bookstore_women_r,right,UiUtil.Right);

        // "free" opens the fourth tab. Removing the key from the arguments keeps a later injection
        // from reading it again, and clearing the field keeps a later resume from it.
        if(!DataUtil.isEmpty(goToPageStyle)&&goToPageStyle.equals("free")){
            viewPager.setCurrentItem(3);
            getArguments().remove("goToPageStyle");
            goToPageStyle = null;
        }

        // When the last tab is showing, its setReflash is called on every resume.
        if(viewPager.getCurrentItem()==fragments.size()-1){
            fragments.get(fragments.size()-1).setReflash();
        }
    }

    private void initView() {
        fragments = mPresenter.getFragments(channel);
        viewPager = getView(R.id.pager);
        adapter = new BookViewPagerAdapter(fragments, titles, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        tabs.setViewPager(viewPager);
        // Unlike onResume and initImmersionBar, this call uses the activity, and it passes an
        // inflated empty toolbar layout as the status bar view.
        ImmersionBar.with(getActivity())
                //默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
                .statusBarView(View.inflate(getContext(), R.layout.layout_w_empty_toolbar, null))
                .init();
    }

    @Override
    protected int getViewLayoutId() {
        // Returns 0 while the real content layout comes from getAsycViewLayoutId.
        return 0;
    }

    @Override
    protected int getAsycViewLayoutId() {
        return R.layout.home_fragment_stor;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_empty_toolbar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title) {
            // Passes the current hot term to the search screen; it is null until
            // hotSearchDataNotify sets it.
            bundle.putString("searchKey", searchKey);
            ARUtil.navigationFragment("/bookrack/BookrackSearchFragment", getView(),bundle);
        }

        if (id == R.id.right) {
            LoginService userService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            // A logged-in user goes to preferences, with the "isGotoPreference" value saved first.
            // Anyone else goes to login, with "/home/HomeActivity" passed as ChangeUserData.
            if(userService.isLogin()){
                SharedPreUtils.getInstance(getContext()).putString("isGotoPreference","goto");
                bundle.putBoolean("PreferenceHaveTop", true);
                ARUtil.navigationFragment("/account/PreferenceFragment",v,bundle);
            }else {
                bundle.putString("ChangeUserData", "/home/HomeActivity");
                ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            }
        }
    }

    @Override
    public void channelDataNotify(List<BookStoreData> list) {

    }

    @Override
    public void bannerDataNotify(List<ADData> list) {

    }

    @Override
    public void freeNotify(FreeData freeData) {

    }

    @Override
    public void hotSearchDataNotify(SearchData searchData) {
        // A null result leaves the previous title and searchKey in place.
        if(null!=searchData){
            searchKey = searchData.getNovelName();
            title.setText(searchData.getNovelName());
        }
    }

    @Override
    public void showLogin() {
        ARUtil.navigationFragment("/account/LoginActivity",getView());
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                //默认状态栏字体颜色为黑色
                .statusBarDarkFont(true)
                .init();
    }
}
