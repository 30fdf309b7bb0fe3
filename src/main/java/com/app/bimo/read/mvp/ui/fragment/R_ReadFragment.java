/*
 * A reading screen that builds a page loader over a PageView, asks the presenter for book detail,
 * local and remote chapters, and shows chapter text with a buy view laid over chapters that still
 * need buying. The presenter answers through the R_ReadContract.View callbacks. Downloaded and
 * purchased chapter content is saved to a per-user cache path and, when it belongs to the chapter
 * on screen, reopened through mHandler. Views, mPageLoader, viewDrawUtil and one shared Bundle are
 * shared state across all listeners. Lifecycle pairs must stay matched: the receiver is registered
 * in initView and removed in onDestroy, and the brightness observer follows onStart and onStop.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavOptions;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.model.R_ReadModel;
import com.app.bimo.read.mvp.presenter.R_ReadPresenter;
import com.app.bimo.read.util.BookRecordUtil;
import com.app.bimo.read.util.BrightnessUtils;
import com.app.bimo.read.util.FontTypeDialog;
import com.app.bimo.read.util.ReadBook;
import com.app.bimo.read.util.ReadBookBuilder;
import com.app.bimo.read.util.ShareUtil;
import com.app.bimo.read.util.ViewDrawUtil;
import com.app.bimo.read.view.BuyView;
import com.app.bimo.read.view.ReadBottomView;
import com.app.bimo.read.view.ReadTopPopView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.model.BookInterface;
import com.valrera.reader.model.BookRecordInterface;
import com.valrera.reader.model.PageLoaderInterface;
import com.valrera.reader.model.ViewDrawInterface;
import com.valrera.reader.page.NetPageLoader;
import com.valrera.reader.page.PageLoader;
import com.valrera.reader.page.PageMode;
import com.valrera.reader.page.PageStyleInterface;
import com.valrera.reader.page.PageView;
import com.valrera.reader.page.TxtChapter;
import com.valrera.reader.util.FileUtils;
import com.valrera.reader.util.ReadSettingManager;
import com.valrera.reader.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under this route so other screens can open it by path; its Autowired fields are
 * filled by the generated injector class.
 */
@Route(path = "/read/readFragment")
public class R_ReadFragment extends BaseFragment<R_ReadPresenter> implements
        View.OnClickListener, R_ReadContract.View, PlatformActionListener

{

    /**
     * Keys every presenter request in this screen as well as the chapter cache path and the
     * share-preference flag.
     */
    @Autowired(name = "Novelid")
    String novelid;

    /**
     * Created lazily inside the PageLoaderInterface callback in initPageLoadListener, then closed
     * and set to null in onDestroy, so it must not be used after that point.
     */
    PageLoader mPageLoader;
    private Toolbar toolbar;
    ReadBottomView bottomView;
    ImageView commentBtn;
    private ImageView chapterBack;
    private TextView chapterName;
    private TextView chapterProgressTv;
    View changeChapter;
    PageView mpageView;
    BuyView buy;
    /**
     * Built from novelid in initView; getChaptersNotify replaces its chapter list before the
     * loader is refreshed.
     */
    private ReadBook bookInterface;
    /**
     * Receives the chapter data lists and single purchases, answers canBuy(pos) for a chapter
     * index, and calls back so that the current page is redrawn.
     */
    private ViewDrawUtil viewDrawUtil;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        userData = UserHelper.getsInstance().findUser();
        dataUploadService = (DataUploadService) ARouter.getInstance().build("/service/upload").navigation();
    }

    /**
     * Default -1 and only honoured when haveChapterInt is true; parseChapterInt overwrites it with
     * the index it finds for chapterid.
     */
    @Autowired(name = "chapterInt")
    int chaptetInt = -1;
    @Autowired(name = "chapterIntHave")
    boolean haveChapterInt = false;
    /**
     * One-shot jump target. parseChapterInt clears it and removes the argument after use, so later
     * calls do not jump again.
     */
    @Autowired(name = "chapterId")
    String chapterid;
    /**
     * When set, the route that navigation goes back to after the book is added from the back
     * dialog.
     */
    @Autowired(name = "pagename")
    String pageName;
    private TextView addBookToBookRack;
    /**
     * Set from the book detail (true when not on the shelf) and cleared after a successful add;
     * toggleMenu shows the add button only while it is true.
     */
    private boolean isShowAddBook = false;
    /**
     * One Bundle is reused for every navigation and dialog argument, so keys put by an earlier
     * action, such as "chapterId" or "downLoad", stay in it for later ones.
     */
    Bundle bundle = new Bundle();
    private static final int WHAT_CHAPTER = 2;
    private int y = 0;
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    private ImageView readDown, readPaytour, readMore;
    private ShareDialog shareDialog;
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so openChapter runs on
     * that thread in a later message turn rather than inside the presenter callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CHAPTER) {
                mPageLoader.openChapter();
            }
        }
    };
    private BookDetailData mBookDetail;
    private DialogFragment playtourDialog;
    private ReadTopPopView moreDialog;
    /**
     * These three URIs are the ones watched by mBrightObserver; the third uses a raw settings key
     * name.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Keeps registration and unregistration of the brightness observer paired across onStart and
     * onStop, so the observer is never registered twice.
     */
    private boolean isRegistered = false;
    private Dialog backDioalg;
    DataUploadService dataUploadService;
    private UserData userData;


    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // The presenter is created here, so any method that reaches mPresenter must not run before
        // initView.
        mPresenter = new R_ReadPresenter(new R_ReadModel(), this);

        if (DataUtil.isEmpty(novelid)) {
            ARUtil.navigationUp(getView());
        }
        mPresenter.getBookDetail(novelid);
        mpageView = getView(R.id.read_pv_page);

        buy = getView(R.id.buy);
        buy.setNovelid(novelid);
        viewDrawUtil = new ViewDrawUtil();
        // When the draw helper signals its end, the current page is redrawn with
        // drawCurPage(false).
        viewDrawUtil.init(buy, new ViewDrawUtil.EndListener() {

            @Override
            public void end() {
                mpageView.drawCurPage(false);
            }
        });
        // Below API 18 the page view is forced onto a software layer; newer versions keep the
        // default layer type.
        if (Build.VERSION.SDK_INT < 18) {
            mpageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        bookInterface = ReadBookBuilder.createBuilder().setId(novelid).build();
        // Order matters: initPageLoadListener creates mPageLoader, which initDefaultSetting uses,
        // and initOtherUI looks up the toolbar and icon views that changeMenu styles inside
        // initDefaultSetting.
        initPageListener();

        initPageLoadListener();
        initDialog();

        initData();
        initOtherUI();
        initDefaultSetting();

        hideLoading();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Battery and minute-tick broadcasts feed the loader's status line; see mReceiver.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        getAppActivity().registerReceiver(mReceiver, intentFilter);
        // Auto mode restores the default window brightness; otherwise the saved manual level is
        // applied.
        if (ReadSettingManager.getInstance(getContext()).isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(getAppActivity());
        } else {
            BrightnessUtils.setBrightness(getAppActivity(), ReadSettingManager.getInstance(getContext()).getBrightness());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView; the loader is closed and dropped after
        // it.
        getAppActivity().unregisterReceiver(mReceiver);
        mPageLoader.closeBook();
        mPageLoader = null;
    }


    private void initOtherUI() {
        readDown = getView(R.id.readDown);
        readDown.setOnClickListener(this);
        readPaytour = getView(R.id.readPaytour);
        readPaytour.setOnClickListener(this);
        readMore = getView(R.id.readMore);
        readMore.setOnClickListener(this);

        toolbar = getView(R.id.toolbar);
        bottomView = getView(R.id.bottomView);
        commentBtn = getView(R.id.mcommentBtn);
        chapterName = getView(R.id.chapterName);
        changeChapter = getView(R.id.changeChapter);
        chapterProgressTv = getView(R.id.chapterProgressTv);
        chapterBack = getView(R.id.chapterBack);
        addBookToBookRack = getView(R.id.addBookToBookRack);
        commentBtn.setOnClickListener(this);
        addBookToBookRack.setOnClickListener(this);
        chapterBack.setOnClickListener(this);
        initOterSetting();
    }

    private void initPageLoadListener() {
        // Builds the loader only while the page view reports isDetachedFromWindow() as true; the
        // method runs from initView and again from every onResume.
        if (mpageView.isDetachedFromWindow()) {
            // Local chapters come back through loadLocal.
            mPresenter.loaclChapters(novelid);
            // The flag is read again after the local chapter request; when still set,
            // parseChapterInt applies a pending chapter id at the end.
            boolean isFirst = mpageView.isDetachedFromWindow();
            // The lines below dereference mPageLoader, so this call must invoke getPageLoader
            // synchronously; the null check makes the loader a single instance reused on later
            // calls.
            mpageView.getPageLoader(new PageLoaderInterface() {
                @Override
                public PageLoader getPageLoader(PageView bv) {
                    if (mPageLoader == null) {
                        mPageLoader = new NetPageLoader(bv, this);
                    }
                    return mPageLoader;
                }

                @Override
                public BookInterface getBookInterface() {
                    return bookInterface;
                }

                @Override
                public BookRecordInterface getBookRecordInterface() {
                    // The record starts at chaptetInt only when haveChapterInt is set; otherwise
                    // -1 is passed to BookRecordUtil.
                    int chapter = haveChapterInt ? chaptetInt : -1;
                    // userData must be non-null here, since its uuid keys the reading record.
                    return new BookRecordUtil(novelid, chapter, userData.getUuid());
                }

                @Override
                public ViewDrawInterface getViewDrawInterface() {
                    return viewDrawUtil;
                }
            });
            mPageLoader.setPageMode(PageMode.COVER);
            mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
                @Override
                public void onChapterChange(int pos) {
                    // The buy view receives the new chapter's price, the user's coin balance and
                    // the chapter index, and the chapter link is logged as a reading record for
                    // this novel.
                    buy.initData(mPageLoader.getChapterCategory().get(pos).getPrice(),
                            getUserBookcoin(), pos);
                    dataUploadService.addRecord(mPageLoader.getChapterCategory().get(pos).getLink(), novelid);
                }

                @Override
                public void requestChapters(List<TxtChapter> requestChapters) {
                    // The loader asks for content it lacks; results arrive in
                    // finishChapterContentLoad or chapterError.
                    mPresenter.getChatpterContent(novelid, requestChapters);
                }

                @Override
                public void onCategoryFinish(List<TxtChapter> chapters) {
                    // Each title becomes "第N章" plus four spaces and the file name, with N taken
                    // from getStart(), and is then passed through convertCC. For example, start 12
                    // and name "Rain" give "第12章    Rain" before conversion.
                    for (TxtChapter chapter : chapters) {
                        chapter.setTitle(StringUtils.convertCC("第" + chapter.getStart() + "章    " +
                                chapter.getFileName(), mpageView.getContext()));
                    }
                }

                @Override
                public void onPageCountChange(int count) {
                    // The slider's maximum is count - 1 so that positions map to page indices 0 to
                    // count-1; 5 pages give max 4, and 0 pages give 0 instead of -1.
                    bottomView.setMax(Math.max(0, count - 1));
                    bottomView.setProgress(0);
                    // STATUS_LOADING is also the state in which finished content reopens the
                    // chapter and a load failure is passed to the loader. While loading and after
                    // an error the page slider is disabled.
                    if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
                        bottomView.setProgressEnabled(false);
                    } else {
                        bottomView.setProgressEnabled(true);
                    }
                }

                @Override
                public void onPageChange(int pos) {
                    // Posted to the slider's queue so the progress is set in a later UI turn.
                    bottomView.post(() -> bottomView.setProgress(pos));
                }
            });

            // Lifts the buy view by the loader's margin height so that it sits inside the page
            // area.
            RelativeLayout.LayoutParams bottomlayoutParams = (RelativeLayout.LayoutParams) buy.getLayoutParams();
            bottomlayoutParams.bottomMargin = mPageLoader.getMarginHeight();
            buy.setLayoutParams(bottomlayoutParams);
            if (isFirst) {
                parseChapterInt();
            }
        }
    }

    /**
     * Looks up the account service through ARouter on each call and returns its coin balance as a
     * string.
     */
    final String getUserBookcoin() {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        return loginService.getUserBookcoin();
    }

    private void initPageListener() {
        //设置点击监听
        mpageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // hideReadMenu always hides the system bar first. The result is false when an open
                // menu was just closed and true when the menu was already hidden.
                return !hideReadMenu();
            }

            @Override
            public boolean isChildTouch(MotionEvent event) {
                // The buy view takes the touch only in STATUS_FINISH, when the current chapter
                // still needs buying and the event lands inside the buy view; otherwise the page
                // view handles it.
                return mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH &&
                        viewDrawUtil.canBuy(mPageLoader.getChapterPos()) && buy.isTouch(event);
            }

            @Override
            public void center() {
                // A centre tap opens or closes the menu and passes true, so the status bar is
                // hidden again on close.
                toggleMenu(true);
            }

            @Override
            public void prePage() {
                // The page view's previous and next callbacks move by whole chapters through the
                // loader.
                mPageLoader.skipPreChapter();
            }

            @Override
            public void nextPage() {
                mPageLoader.skipNextChapter();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void end() {
                // Ignored until book detail has loaded. A finished book (getIsComplete() == 1)
                // opens its comments with the slide animations; otherwise a last-page toast is
                // shown.
                if (mBookDetail != null) {
                    if (mBookDetail.getIsComplete() == 1) {
                        bundle.putString("Novelid", novelid);
                        ARUtil.navigationFragment("/read/commentFragment", getView(), bundle, new NavOptions.Builder().setEnterAnim(R.anim.r_enter).setExitAnim(R.anim.r_exit));
                    } else {
                        showMessage("亲，这已经是最后一页了");
                    }
                }
            }
        });
    }

    /**
     * Jumps once to the chapter named by chapterid after the chapter list is non-empty, and
     * returns whether it did. indexOf finds it only if TxtChapter equality matches a chapter
     * carrying just the link; an unknown id gives -1, which becomes 0, the first chapter.
     */
    private boolean parseChapterInt() {
        if (!DataUtil.isEmpty(chapterid) && mPageLoader.getChapterCategory().size() > 0) {
            TxtChapter txtChapter = new TxtChapter();
            txtChapter.setLink(chapterid);
            chaptetInt = mPageLoader.getChapterCategory().indexOf(txtChapter);
            if (chaptetInt == -1) chaptetInt = 0;
            // Clearing both the field and the argument keeps a later call from jumping again.
            chapterid = "";
            getArguments().remove("chapterId");
            mPageLoader.skipToChapter(chaptetInt);
            return true;
        }
        return false;
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_read;
    }

    @Override
    protected Toolbar getViewToolBar(View view) {
        return view.findViewById(R.id.toolbar);
    }

    private void initData() {
        // The chapter list arrives in getChaptersNotify.
        mPresenter.getChapters(novelid, null);
    }

    /**
     * Handles both the toolbar icons and the back-dialog buttons, because initBackDialog registers
     * this fragment as their listener. Separate if blocks test the id, and the account service is
     * looked up on every click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
        boolean isLogin = loginService.isLogin();
        if (id == R.id.readPaytour) {
            // Without login, the login screen opens with "ChangeUserData" set to the book detail
            // route, and the action stops.
            if (!isLogin) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                return;
            }
            if (playtourDialog != null) {
                // The tip dialog gets the novel id and, when chapters exist, the current chapter
                // link, all through the shared bundle, and uses the novel id as its fragment tag.
                bundle.putString("Novelid", novelid);

                // With an empty list, no "chapterId" is put, so a value from an earlier call can
                // still be in the bundle.
                if (mPageLoader.getChapterCategory().size() > 0)
                    bundle.putString("chapterId", mPageLoader.getChapterCategory().get(mPageLoader.getChapterPos()).getLink());
                playtourDialog.setArguments(bundle);
                playtourDialog.show(getFragmentManager(), novelid);
            }
        }
        if (id == R.id.readMore) {
            // Toggles the popup, anchored under the toolbar at the right edge and shifted left by
            // 15dp converted to pixels.
            if (!moreDialog.isShowing()) {
                moreDialog.showAsDropDown(toolbar, -SystemUtil.dip2px(getContext(), 15), 0, Gravity.RIGHT);
            } else {
                moreDialog.dismiss();
            }
        }
        if (id == R.id.readDown) {
            if (!isLogin) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                return;
            }
            bundle.putString("Novelid", novelid);
            ARUtil.navigationFragment("/read/downLoadFragment", getView(), bundle);
        }
        if (id == R.id.mcommentBtn) {
            LoginService accountService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            // Commenting is gated on a bound phone number rather than on login, and that check
            // navigates from the clicked view.
            if (DataUtil.isEmpty(accountService.getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", v, bundle);
                return;
            }

            bundle.putString("Novelid", novelid);
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);
        }
        if (id == R.id.addBookToBookRack) {
            if (!isLogin) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                return;
            } else {
                // false marks a toolbar add, so addToBookrackNotify hides the button but does not
                // leave.
                mPresenter.addToBookrack(novelid, false);
            }
        }
        if (id == R.id.chapterBack) {
            bottomView.refreshPrgress();
        }
        // The back dialog's cancel button closes the dialog and leaves without adding.
        if (id == R.id.dialogLeft) {
            backDioalg.dismiss();
            ARUtil.navigationUp(getView());
        }
        if (id == R.id.dialogRight) {
            backDioalg.dismiss();
            // true makes addToBookrackNotify navigate away once the add succeeds.
            mPresenter.addToBookrack(novelid, true);

        }
    }

    @Override
    public void detailDataNotify(BookDetailData mdetail) {
        mBookDetail = mdetail;
        // A value of 0 means the book is not on the shelf; onBackPressed also reads it to decide
        // whether to offer the add dialog.
        isShowAddBook = mBookDetail.getInBookshelf() == 0;
    }

    @Override
    public void buyOneChapterNotify(ChapterData chapterData) {
        // The cache directory is the book cache root, then the user's uuid, then the novel id; for
        // uuid "u1" and novel "n9" that is the root followed by "u1" and "n9". The content is
        // saved there and handed to the draw helper.
        mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + userData.getUuid() + File.separator + novelid, chapterData.getChapterTitle(), chapterData.getContent());
        viewDrawUtil.setChaterData(chapterData);
        //判断是否更新当前Page
        if (mPageLoader.getCurrentChapter() != null && mPageLoader.getCurrentChapter().getLink().equals(chapterData.getChapterid())) {
            // Only a purchase of the chapter on screen reopens it, through mHandler.
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
    }

    @Override
    public boolean canRead(TxtChapter chapter) {
        // When buy.isBuyNext() is false every chapter reads. Otherwise a chapter missing from the
        // list (indexOf -1) reads, and a listed chapter reads only when canBuy is false for its
        // index.
        if (!buy.isBuyNext()) {
            return true;
        } else {
            int pos = mPageLoader.getChapterCategory().indexOf(chapter);
            if (pos == -1) {
                return true;
            }
            return !viewDrawUtil.canBuy(pos);
        }
    }


    @Override
    public void getChaptersNotify(List<BookChapterInterface> bookChapters, List<ChapterData> chapterDataList) {
        viewDrawUtil.setChapterDataList(chapterDataList);
        if (bookChapters != null && bookChapters.size() > 0) {
            // The current record chapter is used as an index into bookChapters, so it must lie
            // within the list; the buy view is then initialised with that chapter's price and
            // position 0.
            int currentPos = mPageLoader.getPageLoaderInterface().getBookRecordInterface().getChapter();
            buy.initData(bookChapters.get(currentPos).getPrice(), getUserBookcoin(), 0);
        }
        // The chapter list is replaced before the loader refreshes, and parseChapterInt runs last
        // so that it searches the new list.
        bookInterface.setBookChapters(bookChapters);
        mPageLoader.refreshChapterList();

        parseChapterInt();
    }

    @Override
    public void buyMoreChapterNotify(List<ChapterData> chapterDatas) {

        // After a multi-chapter purchase the draw helper gets the new data, and the buy view is
        // refreshed with true.
        viewDrawUtil.setChapterDataList(chapterDatas);
        viewDrawUtil.refreshView(buy, true);

    }

    @Override
    public void finishChapterContentLoad(ChapterData chapterData) {
        mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + userData.getUuid() + File.separator + novelid, chapterData.getChapterTitle(), chapterData.getContent());
        // Reopens only in STATUS_LOADING and only when the loaded chapter is the one on screen;
        // other chapters are just saved to the cache.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING && mPageLoader.getCurrentChapter() != null && mPageLoader.getCurrentChapter().getLink().equals(chapterData.getChapterid())) {
            mHandler.sendEmptyMessage(WHAT_CHAPTER);

        }
    }

    @Override
    public void chapterError(boolean isExp) {
        // The loader gets the error only while it is still loading; the network toast is shown in
        // every case.
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
        showMessage("网络异常");
    }

    @Override
    protected void retry() {
        // Retrying only hides the loading state; no request is repeated.
        hideLoading();
    }


    @Override
    public void addToBookrackNotify(Object object, boolean isFromDialog) {
        showMessage("已加入书架");
        addBookToBookRack.setVisibility(View.GONE);
        isShowAddBook = false;
        // A dialog-initiated add leaves the screen and passes "addtobookRack" true, to pageName
        // when one was given and otherwise to the previous destination.
        if (isFromDialog) {
            bundle.putBoolean("addtobookRack", true);
            if (!DataUtil.isEmpty(pageName)) {
                ARUtil.navigationUp(getView(), bundle, pageName);
            } else {
                ARUtil.navigationUp(getView());
            }

        }
    }


    @Override
    public void loadLocal(BookChapterInterface bookChapter) {
        // Each locally found chapter is handed straight to the loader.
        mPageLoader.refreshChapter(bookChapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the reading position and stops upload recording; onResume starts recording again.
        mPageLoader.saveRecord();
        dataUploadService.stopRecord();


    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer lives between onStart and onStop.
        registerBrightObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    @Override
    public boolean onBackPressed() {
        // Until book detail has loaded, back simply leaves. A book not on the shelf gets the add
        // dialog, and the method always reports the press as handled.
        if (mBookDetail == null) {
            ARUtil.navigationUp(getView());
            return true;
        }

        if (mBookDetail.getInBookshelf() == 0) {
            initBackDialog();
        } else {
            ARUtil.navigationUp(getView());
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming closes the menu, refreshes the coin total, restarts recording, retries loader
        // setup and reapplies typeface and reading settings that may have changed on other
        // screens.
        hideReadMenu();
        buy.refreshTotal(getUserBookcoin());
        dataUploadService.startRecord(novelid);
        initPageLoadListener();
        mPageLoader.refreshTypeFace();
        initDefaultSetting();
        hideDialogLoading();
    }

    private void initDefaultSetting() {
        ReadSettingManager settingManager = ReadSettingManager.getInstance(getContext());

        // Text size, system-bar hiding, manual brightness, page style and the chapter panel
        // colours are all applied from saved reading settings.
        mPageLoader.setTextSize(settingManager.getTextSize(getContext()));

        // Posted to the page view's queue so that the bars are hidden in a later UI turn.
        mpageView.post(() -> hideSystemBar());
        // Only manual brightness is reapplied here; the auto case is left to initView and the
        // observer.
        if (!settingManager.isBrightnessAuto()) {
            BrightnessUtils.setBrightness(getActivity(), settingManager.getBrightness());
        }
        PageStyleInterface pageStyleInterface = settingManager.getPageStyle();
        changeMenu(pageStyleInterface);
        chapterChangeView(pageStyleInterface.isNight());
    }

    private void chapterChangeView(boolean night) {
        // Switches the chapter panel, back button and text colours between night and day
        // resources.
        changeChapter.setBackground(getResources().getDrawable(night ? R.drawable.bg_green_166c4f_r2dp : R.drawable.bg_green_00bc7e_r_2dp));
        chapterBack.setBackground(getResources().getDrawable(night ? R.drawable.bg_green_10533c_tr_br_r2dp : R.drawable.bg_green_03a570_tr_br_r2dp));
        chapterBack.setImageDrawable(getResources().getDrawable(night ? R.drawable.r_chapter_back_g : R.drawable.r_chapter_back_w));
        chapterName.setTextColor(getResources().getColor(night ? R.color.gc4c4c4 : R.color.white));
        chapterProgressTv.setTextColor(getResources().getColor(night ? R.color.gc4c4c4 : R.color.white));
    }

    /**
     * pos feeds only the percentage; the name always comes from the loader's current chapter. The
     * percentage is StringUtils.div(pos, max), and a max of 0 shows 0% without dividing.
     */
    final void chapterChangeSetData(final int pos) {
        TxtChapter txtChapter = mPageLoader.getChapterCategory().get(mPageLoader.getChapterPos());

        int max = bottomView.getMax();
        if (max > 0) {
            chapterProgressTv.setText("本章进度" + StringUtils.div(pos, max) + "%");
        } else {
            chapterProgressTv.setText("本章进度0%");
        }

        chapterName.setText(StringUtils.convertCC("第" + txtChapter.getStart() + "章" +
                txtChapter.getFileName(), mpageView.getContext()));
    }


    private void initOterSetting() {
        bottomView.setListener(new ReadBottomView.BottomChangeListener() {
            @Override
            public void fontAdd(int size) {
                // Both font buttons pass the new size straight to the loader.
                mPageLoader.setTextSize(size);
            }

            @Override
            public void fontSub(int size) {
                mPageLoader.setTextSize(size);
            }

            @Override
            public void fontType() {
                FontTypeDialog dialog = new FontTypeDialog(getContext());
                // The typeface is refreshed once the font dialog closes.
                dialog.setOnDismissListener(dialog1 -> mPageLoader.refreshTypeFace());
                dialog.show();
            }

            @Override
            public void lightChange(int light) {
                BrightnessUtils.setBrightness(getActivity(), light);
            }

            @Override
            public void lightSystem(boolean isSystem) {
                // Leaving system mode restores the saved manual level. Entering it calls the
                // observer directly with the adjustment URI, which applies default brightness only
                // while the slider follows the system and auto brightness is on.
                if (!isSystem) {
                    BrightnessUtils.setBrightness(getActivity(), ReadSettingManager.getInstance(getContext()).getBrightness());
                } else {
                    mBrightObserver.onChange(false, BRIGHTNESS_ADJ_URI);
                }
            }

            @Override
            public void changePageColor(PageStyleInterface pageStyleInterface) {
                changeMenu(pageStyleInterface);
            }

            @Override
            public void gotoComment() {
                toggleMenu(true);
                bundle.putString("Novelid", novelid);
                ARUtil.navigationFragment("/read/commentFragment", getView(), bundle);
            }

            @Override
            public void gotoChapter() {
                toggleMenu(true);
                bundle.putString("Novelid", novelid);
                bundle.putString("pagename", "/read/readFragment");
                // The reading position is saved before the chapter list opens; "pagename" tells
                // that screen which route it came from.
                mPageLoader.saveRecord();
                ARUtil.navigationFragment("/read/chapterFragment", getView(), bundle);
            }

            @Override
            public void gotoNextChapter() {
                // After the skip, the comment button is hidden and the chapter panel shows the new
                // chapter at 0%.
                mPageLoader.skipNextChapter();
                commentBtn.setVisibility(View.GONE);
                changeChapter.setVisibility(View.VISIBLE);
                chapterChangeSetData(0);

            }

            @Override
            public void gotoPreChapter() {
                mPageLoader.skipPreChapter();
                commentBtn.setVisibility(View.GONE);
                changeChapter.setVisibility(View.VISIBLE);
                chapterChangeSetData(0);
            }

            @Override
            public void progessChange(int pos) {
                // The preview label updates only while the bottom menu is on screen.
                if (bottomView.getVisibility() == View.VISIBLE) {
                    changeChapter.setVisibility(View.VISIBLE);
                    commentBtn.setVisibility(View.GONE);
                    chapterChangeSetData(pos);
                }
            }

            @Override
            public void progessChangeEnd(int pos, boolean hideChangeChapter) {
                // The page jump happens only when the slider stopped on a page other than the
                // current one.
                if (pos != mPageLoader.getPagePos()) {
                    mPageLoader.skipToPage(pos);
                }
                if (hideChangeChapter) {
                    changeChapter.setVisibility(View.GONE);
                }
            }
        });

        buy.setListener(new BuyView.BuyPageListener() {
            @Override
            public void pay() {
                // The recharge dialog comes from its route. On dismiss the coin total is refreshed
                // and the page redrawn with drawCurPage(true).
                DialogFragment dialog = (DialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
                dialog.show(getFragmentManager(), dialog.getClass().getName());
                ((BaseDialogFragment) dialog).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        buy.refreshTotal(getUserBookcoin());
                        mpageView.drawCurPage(true);
                    }
                });

            }

            @Override
            public void buyOne() {
                // Buys the chapter at the loader's current position by its link; the result
                // arrives in buyOneChapterNotify.
                mPresenter.buyOneChapter(novelid, mPageLoader.getChapterCategory().get(mPageLoader.getChapterPos()).getLink());
            }

            @Override
            public void buyMore() {
                // Opens the unlock screen with "downLoad" false in the shared bundle.
                bundle.putString("Novelid", novelid);
                bundle.putBoolean("downLoad", false);
                ARUtil.navigationFragment("/read/UnlockFragment", getView(), bundle);
            }

            @Override
            public void checkBuyNext(boolean bool) {
                // The buy-next choice is stored in shared preferences under the novel id as key.
                SharedPreUtils.getInstance(getContext()).putBoolean(novelid, bool);
            }
        });
    }

    /**
     * Applies one page style to the buy view, the loader, the toolbar, the status bar font (dark
     * on day, light on night), the icons, the add button and the chapter panel. The navigation
     * click is rebound on every call and routes to onBackPressed.
     */
    final void changeMenu(PageStyleInterface pageStyleInterface) {
        buy.setBackground(pageStyleInterface.getBgColor());
        buy.setNight(pageStyleInterface.isNight());
        buy.setTextColor(pageStyleInterface.getFontColor());
        //改变页面样式
        mPageLoader.setPageStyle(pageStyleInterface);

        //顶部背景
        if (pageStyleInterface.isNight()) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_n));
            ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
        } else {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (pageStyleInterface.isNight()) {
            readDown.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_down_icon_n));
            readPaytour.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_paytour_icon_n));
            readMore.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_more_icon_n));
        } else {
            readDown.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_down_icon));
            readPaytour.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_paytour_icon));
            readMore.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_more_icon));
        }
        toolbar.setBackgroundColor(getResources().getColor(pageStyleInterface.getMenuColor()));
        commentBtn.setImageResource(pageStyleInterface.isNight() ? R.drawable.r_read_comment_night_icon : R.drawable.r_read_comment_day_icon);

        UiUtil.setImgToTextView(getContext(),
                pageStyleInterface.isNight() ? R.drawable.add_green_night : R.drawable.add_green_day, addBookToBookRack, UiUtil.Left);
        addBookToBookRack.setTextColor(getResources().getColor(pageStyleInterface.isNight() ? R.color.green_166C4F : R.color.green_00BC7E));
        addBookToBookRack.setBackground(getResources().getDrawable(pageStyleInterface.isNight() ? R.drawable.res_read_add_to_book_rack_night_bg : R.drawable.res_read_add_to_book_rack_day_bg));

        chapterChangeView(pageStyleInterface.isNight());

    }

    /**
     * hideSystemBar runs first, which also hides the bottom menu, comment button, chapter panel
     * and add button. The toggle runs only when the toolbar is visible, and the result says
     * whether the menu was open.
     */
    private boolean hideReadMenu() {
        hideSystemBar();
        if (toolbar.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        return false;
    }

    /**
     * The toolbar's visibility decides the direction. hideStatusBar only affects closing, and
     * opening always shows the status bar.
     */
    final void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();
        if (toolbar.getVisibility() == View.VISIBLE) {
            //关闭
            toolbar.startAnimation(mTopOutAnim);
            bottomView.startAnimation(mBottomOutAnim);

            toolbar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            changeChapter.setVisibility(View.GONE);
            commentBtn.setVisibility(View.GONE);
            addBookToBookRack.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            commentBtn.setVisibility(View.VISIBLE);
            if (isShowAddBook) {
                addBookToBookRack.setVisibility(View.VISIBLE);
            }
            //显示
            toolbar.startAnimation(mTopInAnim);
            bottomView.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    /**
     * All four animations are loaded together, so checking mTopInAnim alone is enough.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    private void showSystemBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    /**
     * The toolbar stays as it is; toggleMenu decides that.
     */
    private void hideSystemBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        bottomView.setVisibility(View.GONE);
        commentBtn.setVisibility(View.GONE);
        changeChapter.setVisibility(View.GONE);
        addBookToBookRack.setVisibility(View.GONE);
    }

    /**
     * 亮度观察者
     */
    ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form passes a null URI, which matches no branch below, so it
            // changes nothing.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes made by this app and changes while the slider does not follow the system are
            // ignored.
            if (selfChange || !bottomView.isBrightFollowSystem()) {
                return;
            }

            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                // 亮度模式变化不做处理
            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(getActivity())) {
                // In manual system mode the system brightness value is copied into the window.
                BrightnessUtils.setBrightness(getActivity(), BrightnessUtils.getScreenBrightness(getActivity()));
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(getActivity())) {
                // In auto system mode an adjustment change restores the default window brightness.
                BrightnessUtils.setDefaultBrightness(getActivity());
            }
        }
    };

    /**
     * 注册亮度观察者
     */
    private void registerBrightObserver() {
        // Unregistering first keeps the observer from being registered twice on the same URIs. Any
        // Throwable is swallowed, and because isRegistered is set last, a failure leaves it false
        // so the next onStart tries again.
        try {
            if (mBrightObserver != null && !isRegistered) {
                final ContentResolver resolver = getActivity().getContentResolver();
                resolver.unregisterContentObserver(mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 解除亮度观察者
     */
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                getActivity().getContentResolver().unregisterContentObserver(mBrightObserver);
                isRegistered = false;
                // Leaving the screen returns the window to default brightness.
                BrightnessUtils.setDefaultBrightness(getAppActivity());
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The dialog is created once but its listener is reset on each open. A tap shares the loaded
     * book's name, id, summary and cover to the chosen platform and reports back through this
     * fragment's PlatformActionListener.
     */
    private void initShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
        }
        shareDialog.setListener(viewId -> {
            // Taps before book detail has loaded do nothing; the loading shown next is hidden
            // again in onResume.
            if (mBookDetail == null) return;
            showDialogLoading();
            if (viewId == R.id.friends) {
                new ShareUtil().shareNovel(getContext(), WechatMoments.NAME,
                        mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(),
                        mBookDetail.getSummary(),
                        mBookDetail.getCover(),
                        this);
            } else if (viewId == R.id.wechat) {
                new ShareUtil().shareNovel(getContext(), Wechat.NAME,
                        mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(),
                        mBookDetail.getSummary(),
                        mBookDetail.getCover(),
                        this);
            } else if (viewId == R.id.qq) {
                new ShareUtil().shareNovel(getContext(), QQ.NAME,
                        mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(),
                        mBookDetail.getSummary(),
                        mBookDetail.getCover(),
                        this);
            } else if (viewId == R.id.qzone) {

                new ShareUtil().shareNovel(getContext(), QZone.NAME,
                        mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(),
                        mBookDetail.getSummary(),
                        mBookDetail.getCover(),
                        this);
            } else if (viewId == R.id.weibo) {

                new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME,
                        mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(),
                        mBookDetail.getSummary(),
                        mBookDetail.getCover(),
                        this);
            }
        });
        shareDialog.show();
    }

    private void initDialog() {
        // The tip dialog comes from its route. Its dismiss refreshes the coin total and the buy
        // view, since a tip may change the balance.
        playtourDialog = (DialogFragment) ARUtil.getFragment("/read/plyTourFragment");
        ((BaseDialogFragment) playtourDialog).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                buy.refreshTotal(getUserBookcoin());
                viewDrawUtil.refreshView(buy, true);
            }
        });
        moreDialog = new ReadTopPopView(getContext());
        moreDialog.setListener(new ReadTopPopView.MoreClickListener() {
            @Override
            public void share() {
                initShare();
            }

            @Override
            public void gotoBookrack() {
                ARUtil.navigationFragment("/bookrack/BookrackActivity", getView());
            }

            @Override
            public void gotoDetail() {
                if (novelid != null) {
                    // Stored with putSerializable under the same key the other routes set with
                    // putString; a String is Serializable, so readers still get a String.
                    bundle.putSerializable("Novelid", novelid);

                    ARUtil.navigationFragment("/read/bookDetailFragment",
                            getView(), bundle);
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. Its buttons are handled as dialogLeft and dialogRight
     * in onClick.
     */
    private void initBackDialog() {
        if (backDioalg == null) {
            backDioalg = DialogUtil.initAddBookrackDialog(getContext());

            TextView title = backDioalg.findViewById(R.id.dialog_title);

            TextView content = backDioalg.findViewById(R.id.dialog_content);
            title.setText("加入书架");
            content.setText("是否将本书加入书架");
            TextView tvLeft = backDioalg.findViewById(R.id.dialogLeft);
            TextView tvRight = backDioalg.findViewById(R.id.dialogRight);

            tvLeft.setText("取消");
            tvRight.setText("加入");

            tvLeft.setOnClickListener(this);
            tvRight.setOnClickListener(this);
        }
        backDioalg.show();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only success is reported to the user; errors and cancels are ignored.
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    protected int getViewLayoutToolbar() {
        // Returns 0; the toolbar is supplied through getViewToolBar instead.
        return 0;
    }

    //广播接收者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the page view reports isDetachedFromWindow() as true.
            // Otherwise the battery level (the "level" extra, default 0) or the minute tick goes
            // to the loader's status line.
            if (mpageView.isDetachedFromWindow()) return;
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };

}
