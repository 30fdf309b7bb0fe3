/*
 * Base fragment that builds a layered screen. A root layout holds a base content container, and a
 * PageLayout overlays loading, empty and error states on that container. The subclass layout is
 * inflated into the container either synchronously or on a background inflater, and a toolbar is
 * added and made the activity's action bar. The root view is kept after onDestroyView and handed
 * back on later onCreateView calls; in that case onActivityCreated skips initView and refreshes
 * arguments from the current navigation destination. An ImmersionProxy receives lifecycle events
 * to drive status-bar setup and visibility callbacks, which, together with resume and pause,
 * report page starts and ends to Baidu and Umeng statistics.
 */
package com.app.bimo.commonui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.mvp.IPresenter;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.BimoAsyncLayoutInflater;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.commonui.R;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.pagelayout.PageLayout;
import com.baidu.mobstat.StatService;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment<P extends IPresenter> extends Fragment implements ImmersionOwner, IView, BackPressInterface {
    @Nullable
    protected P mPresenter;
    /**
     * Root view kept for the fragment's whole life, so a recreated view hierarchy reuses it
     * instead of inflating again.
     */
    private ViewGroup mView;
    /**
     * Container that the subclass layout is inflated into and that PageLayout wraps.
     */
    private ViewGroup contentView;
    private BimoAsyncLayoutInflater bimoAsyncLayoutInflater;
    protected Toolbar toolbar;
    /**
     * Created in onCreate; the dialog-loading methods throw NullPointerException if called before
     * that.
     */
    private Dialog loadingDialg;
    /**
     * Built lazily by initPageLayout; the state methods below assume it exists, which holds from
     * onCreateView on.
     */
    private PageLayout pageLayout;

    @Override
    public void initImmersionBar() {
        // Where dark navigation icons are supported, the navigation bar is also made white with
        // dark icons; otherwise only the status bar is styled, starting from reset() each time.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            ImmersionBar.with(this).reset().autoStatusBarDarkModeEnable(true, 0.2f).statusBarColorTransformEnable(false)
                    .statusBarDarkFont(true).navigationBarEnable(true).navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true).init();
        } else {
            ImmersionBar.with(this).reset().autoStatusBarDarkModeEnable(true, 0.2f).statusBarColorTransformEnable(false)
                    .statusBarDarkFont(true).init();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        if (!DataUtil.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    @Override
    public void showLogin() {
        ToastUtils.showToast(getContext(), "请登录");
    }

    @Override
    public void showDialogLoading() {
        loadingDialg.show();
    }

    @Override
    public void hideDialogLoading() {
        loadingDialg.dismiss();
    }

    /**
     * Zero means synchronous inflation of getViewLayoutId; a non-zero id switches to the
     * background inflater.
     */
    protected int getAsycViewLayoutId() {
        return 0;
    }

    protected abstract int getViewLayoutId();

    /**
     * Forwards lifecycle and visibility events to ImmersionBar, which calls back the
     * ImmersionOwner methods below, such as initImmersionBar, onVisible and onInvisible.
     */
    private ImmersionProxy mImmersionProxy = new ImmersionProxy(this);
    /**
     * True while a background inflation is pending and cleared in its callback.
     */
    protected boolean isAsyn = false;


    @Override
    public void showLoading() {
        pageLayout.showLoading();
    }

    public boolean isLoading() {
        return pageLayout.isLoading();
    }


    @Override
    public void hideLoading() {
        pageLayout.hide();
    }

    @Override
    public void showEmpty() {
        pageLayout.showEmpty();
    }


    @Override
    public void showError() {
        pageLayout.showError();
    }

    @Override
    public boolean showErrorView(int code, String message) {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        loadingDialg = DialogUtil.initLoadingDialog(getContext());
        mImmersionProxy.onCreate(savedInstanceState);
    }

    /**
     * Set once a cached view is returned and never cleared, so every later onActivityCreated takes
     * the argument-refresh branch.
     */
    private boolean isInit = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root must be detached from its old container first, because a view can have
        // only one parent.
        if (mView != null) {
            final ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            isInit = true;
            return mView;
        }
        // Fresh build order: root, then base container, then PageLayout over it, then subclass
        // content.
        mView = (ViewGroup) inflater.inflate(R.layout.fragment_root, container, false);
        contentView = (ViewGroup) inflater.inflate(getBaseViewLayout(), container, false);
        mView.addView(contentView);
        //初始化PageLayout
        initPageLayout();
        // The page starts in the loading state until hideLoading, showEmpty or showError is
        // called.
        pageLayout.showLoading();
        initPageLayout();
        showLoading();
        if (getAsycViewLayoutId() != 0) {
            isAsyn = true;
            bimoAsyncLayoutInflater = new BimoAsyncLayoutInflater(getContext());
            // The callback attaches the inflated view to contentView and then calls initView, so
            // for async layouts initView runs here instead of in onActivityCreated.
            bimoAsyncLayoutInflater.inflate(getAsycViewLayoutId(), contentView, new BimoAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                    contentView.addView(view);
                    initView(savedInstanceState);
                    isAsyn = false;
                }
            });
        } else {
            // attachToRoot is true, so the layout goes straight into contentView.
            inflater.inflate(getViewLayoutId(), contentView, true);
        }

        // The default toolbar layout is used unless a subclass returns 0.
        if (getViewLayoutToolbar() != 0) {
            //先添加到首位，约束布局和帧布局中再移到最后
            toolbar = (Toolbar) inflater.inflate(getViewLayoutToolbar(), container, false);
            mView.addView(toolbar, 0);
            // In these layouts later children draw over earlier ones, so the toolbar is moved to
            // the end to stay above the content.
            if (mView instanceof ConstraintLayout || mView instanceof FrameLayout) {
                mView.removeView(toolbar);
                mView.addView(toolbar, mView.getChildCount());
            }
        }
        // Only consulted when no toolbar was inflated, for example when getViewLayoutToolbar
        // returned 0.
        if (toolbar == null) {
            Toolbar viewToolbar = getViewToolBar(mView);
            if (viewToolbar != null) {
                toolbar = viewToolbar;
            }
        }
        if (toolbar != null) {
            // Registers the toolbar as ImmersionBar's title bar so it is padded clear of the
            // status bar.
            ImmersionBar.setTitleBar(getAppActivity(), toolbar);
            getAppActivity().setSupportActionBar(toolbar);
            // getSupportActionBar is non-null because setSupportActionBar just ran; the title is
            // hidden, and elevation is cleared on the action bar and, from Lollipop on, on the
            // toolbar, so no shadow shows.
            getAppActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
            getAppActivity().getSupportActionBar().setElevation(0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
            toolbar.setNavigationIcon(R.drawable.back);
            // The back arrow hands mView to ARUtil.navigationUp.
            toolbar.setNavigationOnClickListener(view -> ARUtil.navigationUp(mView));
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImmersionProxy.onActivityCreated(savedInstanceState);
        // Example: after navigating away and back, onCreateView returned the cached mView, so
        // initView is not run again and the arguments are refreshed instead.
        if (isInit) {
            NavController navController = Navigation.findNavController(getView());
            NavDestination navDestination = navController.getCurrentDestination();
            // The destination label is resolved to a fragment through ARUtil.getFragment, and
            // arguments are replaced only when that fragment has this exact class.
            Fragment fragment = ARUtil.getFragment((String) navDestination.getLabel());
            if (fragment.getClass() == getClass()) {
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // putAll overwrites existing keys, so destination defaults win over arguments
                // already held.
                bundle.putAll(ARUtil.getDefaultArguments(navDestination));
                // 复用已创建的视图时，按当前目的地重新赋值参数
                setArguments(bundle);
            }

            // Re-injection fills routed fields from the current arguments; it runs even when the
            // classes differ.
            ARouter.getInstance().inject(this);
        } else {
            // With async inflation, initView is called from the inflation callback, so it is
            // skipped here to avoid running it twice.
            if (getAsycViewLayoutId() == 0) {
                initView(savedInstanceState);
            }
        }
    }

    /**
     * Hook for a toolbar already present in the layout; it is used only when no toolbar was
     * inflated.
     */
    protected Toolbar getViewToolBar(View view) {
        return null;
    }


    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }

    /**
     * Base layout placed inside the root; the subclass layout goes inside it.
     */
    protected int getBaseViewLayout() {
        return R.layout.fragment_base;
    }

    /**
     * Called once per freshly built view, either from onActivityCreated or from the async
     * inflation callback.
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Nullable
    public final <T extends View> T getView(@IdRes int resId) {
        if (resId == View.NO_ID) {
            return null;
        }

        return getView().findViewById(resId);
    }

    /**
     * Forwarded so fragments that receive visibility through this hint get onVisible and
     * onInvisible via the proxy.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    public AppCompatActivity getAppActivity() {
        return ((AppCompatActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mImmersionProxy.onResume();
        // Umeng page start keyed by the concrete class name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImmersionProxy.onDestroy();
        // Stops the background inflater; it is null when the layout was inflated synchronously.
        if (bimoAsyncLayoutInflater != null) {
            bimoAsyncLayoutInflater.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pageLayout is kept with mView for reuse, so it is only told to stop here, not released.
        if (pageLayout != null) {
            pageLayout.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mImmersionProxy.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mImmersionProxy.onConfigurationChanged(newConfig);
    }


    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {
        // initPageLayout does nothing once the layout is built; it only matters if visibility
        // arrives before onCreateView.
        initPageLayout();
        // Baidu tracking follows visibility, not resume, and a subclass can turn it off by
        // overriding isBaiduMobStatEnable.
        if (isBaiduMobStatEnable()) {
            StatService.onPageStart(getContext(), this.getClass().getName());
        }
    }

    @Override
    public void onInvisible() {
        if (isBaiduMobStatEnable()) {
            StatService.onPageEnd(getContext(), this.getClass().getName());
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return true;
    }

    /**
     * Defaults for the default PageLayout's error and empty states; they are read once, when
     * initPageLayout builds it.
     */
    public int getErrorDrawableId() {
        return R.drawable.error_wifi;
    }

    public String getErrorText() {
        return getString(R.string.error_wifi);
    }

    public String getErrorRetryText() {
        return getString(R.string.page_error_retry);
    }

    public int getEmptyDrawableId() {
        return R.drawable.error_data;
    }

    public String getEmptyText() {
        return getString(R.string.page_empty);
    }

    public String getEmptyRetryText() {
        return getString(R.string.page_empty_retry);
    }

    public void initPageLayout() {
        if (pageLayout == null) {
            // A subclass builder is attached to contentView as it is, and none of the default
            // texts, drawables or retry listeners are applied.
            if (getPageLayoutBuilder() != null) {
                pageLayout = getPageLayoutBuilder().initPage(contentView).create();
            } else {
                View view = getLayoutInflater().inflate(R.layout.view_loading, null);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                // The height is fixed to the display height so the loading view fills the screen.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getHeight()));
                // The retry buttons call retry and emptyRetry, which do nothing unless overridden.
                pageLayout = new PageLayout.Builder(getActivity())
                        .initPage(contentView)
                        .setCustomView(view)
                        .setDefaultLoadingBlinkText(getString(R.string.app_name))
                        .setDefaultErrorText(getErrorText())
                        .setErrorDrawable(getErrorDrawableId())
                        .setEmptyDrawable(getEmptyDrawableId())
                        .setDefaultEmptyText(getEmptyText())
                        .setDefaultEmptyRetryText(getEmptyRetryText())
                        .setDefaultErrorRetryText(getErrorRetryText())
                        .setOnRetryListener(this::retry)
                        .setOnEmptyRetryListener(this::emptyRetry)
                        .create();
            }
        }
    }

    protected void retry() {
    }

    protected void emptyRetry() {
    }

    /**
     * Null selects the default PageLayout built in initPageLayout.
     */
    protected PageLayout.Builder getPageLayoutBuilder() {
        return null;
    }
}
