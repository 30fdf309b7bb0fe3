/*
 * Shows a bookstore list for one channel and type: a header with an ad banner above a three-column
 * grid of books. The header layout depends on type: buttons, plain, a free-books strip or a VIP
 * header. initView only reads the arguments and creates the presenter. The first onVisible does
 * the rest: it loads the channel, builds the refresh view, header and list, and later visits just
 * refresh. onRefresh asks the presenter for channel modules, banners and, for type 2, free books.
 * These come back through channelDataNotify, bannerDataNotify and freeNotify. presenter.initList
 * turns the modules in mlist into the flat `list` the adapter shows.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.home.mvp.model.model.HomeModel;
import com.app.bimo.home.mvp.presenter.HomePresenter;
import com.app.bimo.home.mvp.ui.adapter.BookStoreListAdapter;
import com.app.bimo.home.util.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BookStorListFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.View, OnRefreshListener {
    /**
     * type picks the header layout and what gets requested. bannerType is worked out from type by
     * the presenter in changeChannel.
     */
    private int channel = 1, type = 1, bannerType = 1;
    private SmartRefreshLayout refresh;
    private HeadFootRecyclerView listView;
    private BookStoreListAdapter adapter;
    private List<BookData> list = new ArrayList<>();
    private List<BookStoreData> mlist = new ArrayList<>();
    private List<ADData> ads = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private Banner banner;
    private View headView;
    private TextView freeTitle, freeTime;
    private LinearLayout freeLayout;
    private VerificationCountDownTimer timer;
    private ImageView vipBtn;
    /**
     * Absolute end of the free period in epoch seconds; 0 means there is no countdown.
     */
    private long endTime = 0;
    /**
     * Shared by banner clicks, free-book clicks and the VIP login route, so keys put in earlier
     * stay in it.
     */
    private Bundle bundle = new Bundle();

    public BookStorListFragment() {
    }

    public BookStorListFragment(int channel, int type) {
        this.channel = channel;
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("channel", channel);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            channel = getArguments().getInt("channel", channel);
            type = getArguments().getInt("type", type);
        }
        mPresenter = new HomePresenter(new HomeModel(), this);
    }

    /**
     * Writes the new channel into the arguments as well, so a restored instance keeps it. It then
     * recomputes bannerType and reloads, using the presenter made in initView.
     */
    public void changeChannel(int channel) {
        this.channel = channel;
        if (getArguments() != null) getArguments().putInt("channel", channel);
        bannerType = mPresenter.getBannerType(type);
        onRefresh(refresh);
    }

    private void initBanner() {
        banner = headView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // Redirect type 2 opens the path as a web URL. Any other type takes the text after the
        // first '=' as the novel id, so "x?id=42" gives "42". With no '=', indexOf returns -1 and
        // the whole path is used.
        banner.setOnBannerListener(position -> {
            ADData data = ads.get(position);
            if (data.getRedirectType() == 2){
                bundle.putString("url",data.getRedirectPath());
                ARUtil.navigationFragment("/home/web",getView(),bundle);
            }else {
                String url = data.getRedirectPath();
                bundle.putString("Novelid",url.substring(url.indexOf("=") + 1,url.length()));
                ARUtil.navigationFragment("/read/bookDetailFragment",getView(),bundle);
            }
        });
    }

    private void initHeadView() {
        // Type 1 gets the header with buttons, 5 or 6 a plain header, 2 the free-books strip, and
        // any other type the VIP header.
        if (type == 1) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head,null);
            headView.findViewById(R.id.hotClass).setOnClickListener(this);
            headView.findViewById(R.id.bookClass).setOnClickListener(this);
            headView.findViewById(R.id.bookFinish).setOnClickListener(this);
            headView.findViewById(R.id.bookSelect).setOnClickListener(this);
        } else if (type == 5 || type == 6) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_nobutton,null);
        } else if (type == 2) {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_free_nobutton,null);
            freeLayout = headView.findViewById(R.id.freeBookLay);
            freeTitle = headView.findViewById(R.id.freeTitle);
            freeTime = headView.findViewById(R.id.freeTime);
        }else {
            headView = View.inflate(getContext(), R.layout.home_view_store_head_vip,null);
            vipBtn = headView.findViewById(R.id.vipBtn);
            vipBtn.setOnClickListener(this);
            // The VIP button is hidden for users who are already VIP.
            if (((LoginService)ARouter.getInstance().build("/account/Account").navigation()).isVip()){
                vipBtn.setVisibility(View.GONE);
            }else
                vipBtn.setVisibility(View.VISIBLE);
        }
        // Every header variant has a banner view, so the banner is set up in all cases.
        initBanner();
    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshListener(this);
    }

    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(),3);
        // Items whose novel id is "setting" or "head", or whose mType is 2, fill all three
        // columns. Other books take one column each, three to a row. Positions past the list, such
        // as footers, also fill the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < list.size()) {
                    BookData data = list.get(position);
                    if (data.getNovelid().equals("setting") || data.getNovelid().equals("head")) {
                        return gridLayoutManager.getSpanCount();
                    } else if (data.getmType() == 2) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                } else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initlistView() {
        listView = getView(R.id.list);
        initLinearView();
        // The header has to be built already, which is why onVisible calls initHeadView before
        // this method.
        listView.addHeaderView(headView);
        // The adapter shares the list instance that presenter.initList fills.
        adapter = new BookStoreListAdapter(list, getContext(),type);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_bookstore_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bookFinish) {
            ARUtil.navigationFragment("/home/bookfinish",getView());
        }
        if (id == R.id.hotClass) {
            ARUtil.navigationFragment("/home/bookhot",getView());
        }
        if (id == R.id.bookClass) {
            ARUtil.navigationFragment("/home/class",getView());
        }
        if (id == R.id.bookSelect) {
            // This local bundle hides the shared field, so the selection route gets only these two
            // keys.
            Bundle bundle = new Bundle();
            bundle.putString("moduleName", "精选");
            bundle.putInt("type", 2);
            ARUtil.navigationFragment("/home/otherListFragment",getView(),bundle);
        }
        if (id == R.id.vipBtn){
            // Logged-in users go to the VIP page. Others go to login, with ChangeUserData naming
            // the route to come back to.
            if (((LoginService)ARouter.getInstance().build("/account/Account").navigation()).isLogin()){
                ARUtil.navigationFragment("/user/vipFragment",v);
            }else {
                bundle.putString("ChangeUserData","/home/HomeActivity");
                ARUtil.navigationFragment("/account/LoginActivity",v,bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String gotoPreference = SharedPreUtils.getInstance(getContext()).getString("isGotoPreference");
        // The "goto" flag rebuilds the list once; changing it to "reflash" stops it from running
        // again on the next resume.
        if (!DataUtil.isEmpty(gotoPreference) && gotoPreference.equals("goto")) {
            SharedPreUtils.getInstance(getContext()).putString("isGotoPreference", "reflash");
            mPresenter.initList(getContext(), list, mlist);
        }
        // Reloads when no module data has arrived yet and the loading state is still showing.
        if (mlist.size() == 0 && isLoading())
            onRefresh(refresh);
    }

    /**
     * Guards the one-time setup in onVisible.
     */
    private boolean isInit = false;

    @Override
    public void onVisible() {
        super.onVisible();
        if (!isInit) {
            // changeChannel sends the first request, and havePreference is worked out before any
            // channel response can read it. The header is built before initlistView attaches it.
            changeChannel(channel);
            havePreference = havePreference();
            initRefresh();
            initHeadView();
            initlistView();
            isInit = true;
        } else {
            setReflash();
        }
    }

    public void setReflash() {
        onRefresh(refresh);
        if (vipBtn != null)
            if (((LoginService)ARouter.getInstance().build("/account/Account").navigation()).isVip()){
                vipBtn.setVisibility(View.GONE);
            }else
                vipBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stops the free-book countdown while the fragment is hidden.
        if (timer != null)
            timer.mcancle();
    }

    /**
     * Hides the strip when there is no data or no novel list. Otherwise it shows up to three books
     * and resets the countdown from endTime.
     */
    public void changeFreeLay(LinearLayout freeLayout, TextView freeTitle, TextView freeTime, FreeData freeData) {
        if (freeData != null) {
            if (freeData.getNovelList() == null) {
                freeLayout.setVisibility(View.GONE);
                freeTitle.setVisibility(View.GONE);
                freeTime.setVisibility(View.GONE);
            } else {
                freeLayout.setVisibility(View.VISIBLE);
                freeTitle.setVisibility(View.VISIBLE);
                freeTime.setVisibility(View.VISIBLE);
                int size = freeData.getNovelList().size();
                // Caps the strip at three books.
                if (size > 3) {
                    size = 3;
                }
                // Clears the old book views so repeated responses do not pile up.
                freeLayout.removeAllViews();
                for (int i = 0; i < size; i++) {
                    final BookData data = freeData.getNovelList().get(i);
                    View view = View.inflate(getContext(), R.layout.home_bookstor_list_adapter_grid, null);
                    ImageView book = view.findViewById(R.id.book);
                    TextView bookName = view.findViewById(R.id.bookName);
                    TextView auther = view.findViewById(R.id.auther);
                    TextView bookTop = view.findViewById(R.id.bookTop);
                    // Forces the cover width to the value SystemUtil gives.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) book.getLayoutParams();
                    params.width = SystemUtil.getImgW122(getContext());
                    book.setLayoutParams(params);

                    bookName.setText(data.getNovelName());
                    auther.setText(data.getAuthorName());
                    GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(),book, SystemUtil.dip2px(getContext(),2));
                    // Promotion type 1 shows the tag on the cover; any other type hides it.
                    if (data.getPromotionType() == 1) {
                        bookTop.setText("限免");
                        bookTop.setVisibility(View.VISIBLE);
                    } else {
                        bookTop.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(v -> {
                        bundle.putSerializable("Novelid", data.getNovelid());
                        ARUtil.navigationFragment("/read/bookDetailFragment",getView(),bundle);
                    });
                    freeLayout.addView(view);

                }
                long time = 0;
                if (endTime > 0)
                    time = (endTime - System.currentTimeMillis() / 1000) * 1000;
                // The previous timer is cancelled before it is replaced, whether or not a new one
                // gets made.
                if (timer != null)
                    timer.mcancle();
                if (time > 0) {
                    timer = new VerificationCountDownTimer(time, 1000);
                    timer.setListener(new VerificationCountDownTimer.Listener() {
                        @Override
                        public void listener(int time) {
                            freeTime.setText(DataUtil.getTime(time));
                        }

                        @Override
                        public void finish() {
                            freeTime.setText("00  :  00  :  00");
                        }
                    });
                }
            }
        } else {
            freeLayout.setVisibility(View.GONE);
            freeTitle.setVisibility(View.GONE);
            freeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void channelDataNotify(List<BookStoreData> mlist) {
        // The copy is taken before the placeholder is inserted below, so this.mlist never holds
        // it.
        this.mlist.clear();
        this.mlist.addAll(mlist);
        refresh.finishRefresh();
        // Without the preference setting, an empty BookStoreData is inserted after the first
        // module if there is one, else after the second. For example, [A,B,C] becomes
        // [A,B,empty,C].
        if (havePreference && mlist != null && mlist.size() > 0) {
            BookStoreData data = new BookStoreData();
            if (mlist.size() == 1) {
                mlist.add(1, data);
            } else {
                mlist.add(2, data);
            }
        }
        mPresenter.initList(getContext(), list, mlist);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void bannerDataNotify(List<ADData> mlist) {
        ads.clear();
        ads.addAll(mlist);
        // The banner is given the new ads, then restarted.
        banner.update(ads);
        banner.start();
    }
    @Override
    public void hotSearchDataNotify(SearchData data) {

    }

    @Override
    public void freeNotify(FreeData data) {
        // Rest time is in seconds and gets turned into an absolute end time; zero or less means no
        // countdown.
        if (data.getRestTime() <= 0)
            endTime = 0;
        else
            endTime = data.getRestTime() + System.currentTimeMillis() / 1000;
        changeFreeLay(freeLayout, freeTitle, freeTime, data);
        // A timer exists only when changeFreeLay found time left.
        if (timer != null && endTime > 0) {
            timer.timerStart(true);
        }
    }

    private boolean havePreference;

    /**
     * Only type 1 shows the preference entry, and only while USER_PRE_SETTING is still false.
     */
    private boolean havePreference() {
        if (type != 1)
            return false;
        return !SharedPreUtils.getInstance(getContext()).getBoolean("USER_PRE_SETTING", false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // No requests are sent before the presenter exists. Free books are fetched only for type
        // 2.
        if (mPresenter != null) {
            mPresenter.requestFromModel(channel, type);
            mPresenter.getBannerFromModel(ads,bannerType);
            if(type == 2)
                mPresenter.getFree();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Errors here just end the pull-to-refresh animation.
        refresh.finishRefresh();
    }

    @Override
    public void onStart() {
        // Banner autoplay follows the fragment's start and stop.
        super.onStart();
        //开始轮播
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        if (banner != null)
            banner.stopAutoPlay();

    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return false;
    }
    @Override
    protected void retry() {
        // Shows the dialog opened by retry and reloads; showError hides it again on failure.
        showDialogLoading();
        onRefresh(refresh);
    }

    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }
}
