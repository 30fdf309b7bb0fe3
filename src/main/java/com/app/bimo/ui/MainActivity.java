/*
 * Hosts the app's single navigation graph under a four-item bottom bar whose static icons are
 * swapped for Lottie animations. onCreate builds the graph in code, and a bar tap routes through
 * ARUtil by route string. The destination-changed listener maps the new destination's label back
 * to a bar index, plays that item's animation and shows or hides the bar. The fields lastView and
 * lastAnView track the item being animated, and height holds the host's bottom margin, measured
 * once and reused whenever the bar is shown. Startup also uploads daily data, sends logged-out
 * users to login, checks for an app update, and onResume opens deep links.
 */
package com.app.bimo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.commonui.base.BackPressInterface;
import com.app.bimo.commonui.view.AppDownloadManager;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.db.AppData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomBar;
    private NavController controller;
    /**
     * view is the nav host container; lastView and lastAnView are the static icon and Lottie view
     * of the item animated last, and bottom_shape is a backdrop sized from the bar.
     */
    private View view, lastView, lastAnView, bottom_shape;
    private boolean isTouchOutsideHid = false;
    /**
     * Time of the first back press in exit(); a second press within 2000 ms of it quits.
     */
    private long mExitTime;
    /**
     * Lottie file names, where entry i is loaded into bar item i by initBottom, so this order must
     * match the menu order.
     */
    private List<String> jsons = new ArrayList<>();
    /**
     * Bottom margin the host gets while the bar is shown; it stays 0 until initBottom's layout
     * listener has measured the bar.
     */
    private int height = 0;
    String TAG = "aaaa";
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);
        ImmersionBar.with(this).init();
        // Order here is bookshelf, store, find, mine, matching menu indexes 0 to 3 used by both
        // listeners below.
        jsons.add("bookself.json");
        jsons.add("bookstore.json");
        jsons.add("find.json");
        jsons.add("mine.json");
        controller = Navigation.findNavController(this, R.id.my_nav_host_fragment);
        // Maps the destination label to a bar index. Any other label leaves checkItem null, which
        // hides the bar and drops the host margin to 0; for example, opening "/read/readFragment"
        // gives a full-screen page. setGraph at the end of onCreate fires this listener, which
        // reads bottomBar, so initBottom must run before the graph is set.
        controller.addOnDestinationChangedListener((controller, destination, arguments) -> {
            final BottomNavigationMenuView bottomNavigationMenuView =
                    (BottomNavigationMenuView) bottomBar.getChildAt(0);
            // The label is cast to String and compared, so every destination needs its route
            // string as label, as set for the start destination below.
            String label = (String) destination.getLabel();
            MenuItem checkItem = null;
            Menu menu = bottomBar.getMenu();
            if (label.equals("/bookrack/BookrackActivity")) {
                startAnimation(((BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0)));
                checkItem = menu.getItem(0);
            } else if (label.equals("/home/HomeActivity")) {
                startAnimation(((BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1)));
                checkItem = menu.getItem(1);
            } else if (label.equals("/bookrack/BookrackFindFragment")) {
                startAnimation(((BottomNavigationItemView) bottomNavigationMenuView.getChildAt(2)));
                checkItem = menu.getItem(2);
            } else if (label.equals("/user/mineFragment")) {
                startAnimation(((BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3)));
                checkItem = menu.getItem(3);
            }
            if (checkItem != null)
                checkItem.setChecked(true);
            // Closes the soft keyboard on every destination change, so it does not stay open on
            // the next page.
            SystemUtil.closeInput(MainActivity.this);
            setShowBottomBar(checkItem != null);
        });
        view = findViewById(R.id.my_nav_host_fragment);
        initBottom();
        // Routes a tapped item by its route string and resolves the item's index for the
        // animation.
        bottomBar.setOnNavigationItemSelectedListener(item -> {
            String path = "";
            int index = 0;
            switch (item.getItemId()) {
                case R.id.bookselfFragment:
                    path = "/bookrack/BookrackActivity";
                    break;
                case R.id.bookStorFragment:
                    path = "/home/HomeActivity";
                    index = 1;
                    break;
                case R.id.findFragment:
                    path = "/bookrack/BookrackFindFragment";
                    index = 2;
                    break;
                case R.id.mineFragment:
                    path = "/user/mineFragment";
                    index = 3;
                    break;
            }
            final BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomBar.getChildAt(0);
            // Reselecting the current item only replays its animation; it does not navigate again.
            if (item.getItemId() == bottomBar.getSelectedItemId()) {
                startAnimation(((BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index)));
            } else {
                // Disabling the item for 1000 ms swallows rapid repeat taps that would push the
                // same page twice.
                item.setEnabled(false);
                ARUtil.navigationFragment(path, view);
                view.postDelayed(() -> runOnUiThread(() -> item.setEnabled(true)), 1000);
            }
            return true;
        });

        // Destination ids here are the route string's hashCode, so the start id set next equals
        // the id given to the destination built below.
        NavGraph navGraph = controller.getNavInflater().inflate(R.navigation.nav_graph_main);
        navGraph.setStartDestination("/bookrack/BookrackActivity".hashCode());

        // The start destination is built in code from the class of the fragment ARUtil returns for
        // the route, and is labelled with the route so the listener above recognises it.
        FragmentNavigator.Destination destination =
                controller.getNavigatorProvider()
                        .getNavigator(FragmentNavigator.class)
                        .createDestination();
        destination.setId("/bookrack/BookrackActivity".hashCode());
        destination.setClassName(ARUtil.getFragment("/bookrack/BookrackActivity").getClass().getName());
        destination.setLabel("/bookrack/BookrackActivity");

        navGraph.addDestination(destination);
        controller.setGraph(navGraph, new Bundle());
        ((DataUploadService) ARouter.getInstance().build("/service/upload").navigation()).uploadDay();
        // A logged-out user is sent to login; that label is not one of the four tabs, so the bar
        // is hidden there.
        if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
            ARUtil.navigationFragment("/account/LoginActivity", view);
        }
        checkUpData();
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits once per permission. The toast appears only when a permission is
        // denied and no rationale is to be shown, which is the case after "don't ask again".
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast(MainActivity.this, "没有使用SD卡的权限，可能导致某些功能无法正常使用，请在权限管理中开启");
            }
        });
        // Any Integer posted on RxBus hides the red dot, whatever its value; the subscription is
        // bound to this activity's lifecycle.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()), Integer.class, num -> {
            hideReadView();
        });
    }

    /**
     * Restores the previous item's static icon and hides its animation, then hides this item's
     * icon (child 0) and shows and plays the Lottie view that initBottom tagged. The two last
     * fields make sure only one item animates at a time.
     */
    private void startAnimation(BottomNavigationItemView view) {
        if (lastView != null) {
            lastView.setVisibility(View.VISIBLE);
            lastAnView.setVisibility(View.GONE);
        }
        view.getChildAt(0).setVisibility(View.GONE);
        LottieAnimationView animView = view.findViewWithTag(LottieAnimationView.class.getName());
        animView.setVisibility(View.VISIBLE);
        lastAnView = animView;
        lastView = view.getChildAt(0);
        animView.playAnimation();
    }

    /**
     * Fetches the update info, stores it through AppDataHelper and then builds the dialog; a
     * failed request shows nothing.
     */
    private void checkUpData() {
        RxObservableUtil.compose(
                RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.account", UserService.class).checkAppUpData())
                .subscribe(new DefaultObserver<AppData>() {
                    @Override
                    public void onNext(AppData appData) {
                        AppDataHelper.getsInstance().saveAppData(appData);
                        initUpAppDialog(appData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Acts only when isUpgrade is 1 and type is above 1. A stored "red_version" equal to the
     * server version suppresses the red dot, and a stored "version" equal to it suppresses the
     * dialog.
     */
    @SuppressLint("StringFormatInvalid")
    private void initUpAppDialog(AppData appData) {
        if (appData == null) return;
        if (appData.getIsUpgrade() == 1 && appData.getType() > 1) {
            String versionLocal = SharedPreUtils.getInstance(this).getString("version");
            String red_version = SharedPreUtils.getInstance(this).getString("red_version");
            if (DataUtil.isEmpty(red_version) || !appData.getVersion().equals(red_version))
                addRedView();
            Dialog dialog = null;
            TextView content = null, leftBtn = null, rightBtn = null, updataBtn = null;
            // Example: server version 2.1 with stored "version" 2.0 builds the dialog; once the
            // user declines a type 2 update, 2.1 is stored and later launches skip it.
            if (DataUtil.isEmpty(versionLocal) || !appData.getVersion().equals(versionLocal)) {
                dialog = DialogUtil.initUpLoadAPP(this);
                dialog.setCancelable(false);
                content = dialog.findViewById(R.id.content);
                leftBtn = dialog.findViewById(R.id.leftBtn);
                rightBtn = dialog.findViewById(R.id.rightBtn);
                updataBtn = dialog.findViewById(R.id.updataBtn);
            }
            if (dialog == null) return;
            // Type 2 is optional: decline stores the version and dismisses, accept dismisses and
            // downloads. Type 3 is forced: only the update button shows, and with
            // setCancelable(false) the dialog stays up while the download runs.
            if (appData.getType() == 2) {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                updataBtn.setVisibility(View.GONE);
                Dialog finalDialog = dialog;
                leftBtn.setOnClickListener(view -> {
                    finalDialog.dismiss();
                    SharedPreUtils.getInstance(MainActivity.this).putString("version", appData.getVersion());
                });
                rightBtn.setOnClickListener(view -> {
                    finalDialog.dismiss();
                    downLoadApp(appData, new AppDownloadManager(MainActivity.this));
                });
            } else if (appData.getType() == 3) {
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                updataBtn.setVisibility(View.VISIBLE);
                updataBtn.setOnClickListener(view -> {
                    //更新操作
                    downLoadApp(appData, new AppDownloadManager(MainActivity.this));
                });
            }
            content.setText(String.format(getString(R.string.app_updata), appData.getVersion(), "" + appData.getRemark()));

            // Back on a type 2 dialog acts like decline. On any other type it goes to exit(), so
            // two presses within 2 s close the app.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (appData.getType() == 2) {
                        dialog1.dismiss();
                        SharedPreUtils.getInstance(MainActivity.this).putString("version", appData.getVersion());
                    } else {
                        exit();
                    }
                    return true;
                }
                return false;
            });
            dialog.show();
        }
    }

    /**
     * Downloads only when isUpgrade is 1. The listener's toast fires when the bytes read reach the
     * content length.
     */
    public void downLoadApp(AppData appData, AppDownloadManager appDownloadManager) {
        if (appData != null && appData.getIsUpgrade() == 1) {
            appDownloadManager.downloadApk(appData.getUrl(), "", "", "更新");
            appDownloadManager.setUpdateListener((bytesReaded, contentLength) -> {
                if (bytesReaded == contentLength) {
                    ToastUtils.showToast(MainActivity.this, "下载完成");
                }
            });
        }
    }

    /**
     * Finds the bar and backdrop, then adds a hidden, tagged Lottie view to each item.
     */
    private void initBottom() {
        bottom_shape = findViewById(R.id.bottom_shape);
        bottomBar = findViewById(R.id.bottom_navigation);
        // Returns early while logged out, without removing itself, so it runs again on later
        // layouts until a logged-in layout sizes everything. Example: a 56 px bar with elevation 8
        // gives a 64 px backdrop, bar elevation 0, and a 56 px host margin stored in height.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                            return;
                        }
                        float elevation = ViewCompat.getElevation(bottomBar);
                        ViewGroup.LayoutParams layoutParams = bottom_shape.getLayoutParams();
                        layoutParams.height = (int) elevation + bottomBar.getMeasuredHeight();
                        bottom_shape.setLayoutParams(layoutParams);
                        ViewCompat.setElevation(bottomBar, 0);
                        bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        params.bottomMargin = bottomBar.getMeasuredHeight();
                        height = params.bottomMargin;
                        view.setLayoutParams(params);
                    }
                });
        // A null tint list keeps the icons' own colours instead of a tint.
        bottomBar.setItemIconTintList(null);
        final BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomBar.getChildAt(0);
        // Each Lottie view copies the icon's layout params so it takes the icon's place, and the
        // class-name tag lets startAnimation find it. Item i reads jsons.get(i), so the menu must
        // not have more items than jsons has entries.
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView view = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            LottieAnimationView animationView = new LottieAnimationView(getApplicationContext());
            animationView.setTag(LottieAnimationView.class.getName());
            animationView.setLayoutParams(view.getChildAt(0).getLayoutParams());
            view.addView(animationView);
            animationView.setVisibility(View.GONE);
            animationView.setImageAssetsFolder("assets");
            animationView.setAnimation(jsons.get(i));
        }
    }

    //显示小红点
    private void addRedView() {
        // Inserts the dot at child index 3 of the fourth (mine) item; the padding places it near
        // the icon's top right. hideReadView finds it by the ImageView tag.
        BottomNavigationItemView itemView;
        itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomBar.getChildAt(0)).getChildAt(3);
        ImageView view = new ImageView(getApplicationContext());
        view.setImageDrawable(getResources().getDrawable(R.drawable.dot_rff5400_6dp));
        view.setPadding(SystemUtil.dip2px(this, 18.0f), SystemUtil.dip2px(this, 3.0f), SystemUtil.dip2px(this, 4.0f), SystemUtil.dip2px(this, 40.0f));
        view.setTag(ImageView.class.getName());
        itemView.addView(view, 3);
    }

    private void hideReadView() {
        // Hides the first ImageView tagged in the fourth item, which is the dot added by
        // addRedView.
        BottomNavigationItemView itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomBar.getChildAt(0)).getChildAt(3);
        ImageView v = itemView.findViewWithTag(ImageView.class.getName());
        v.setVisibility(View.GONE);
    }

    /**
     * The bar and backdrop toggle together. The host margin switches between the measured height
     * and 0, so the content fills the screen when the bar is gone.
     */
    public void setShowBottomBar(boolean isShow) {
        bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        bottom_shape.setVisibility(isShow ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = isShow ? height : 0;
        view.setLayoutParams(params);
    }

    /**
     * True only for a focused EditText when the touch falls outside its rectangle in window
     * coordinates. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * When isTouchOutsideHid is set, a down event outside the focused field hides the keyboard and
     * is then dispatched normally. Other events go to the window first and fall back to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchOutsideHid) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return controller.navigateUp();
    }

    /**
     * Example: with mExitTime 0 the first press shows the toast and records the time; a press 1500
     * ms later finishes and ends the process, while one 2500 ms later shows the toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is handed to the current page's primary child fragment when it implements
     * BackPressInterface. If that child asks to exit, or neither the child nor navigateUp handles
     * it, exit() runs. With no such child, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (controller.getCurrentDestination() != null) {
            Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
            if (fragment != null) {
                Fragment childFragment = fragment.getChildFragmentManager().getPrimaryNavigationFragment();
                BackPressInterface backPressInterface;
                if (childFragment != null && childFragment instanceof BackPressInterface) {
                    backPressInterface = (BackPressInterface) childFragment;
                    if (backPressInterface.exit()) {
                        exit();
                    } else if (!backPressInterface.onBackPressed() && !onSupportNavigateUp()) {
                        exit();
                    }
                }
            }
        } else {
            exit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets gotoPage, run from onResume, see a link that arrives while the
        // activity is already open.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gotoPage();
    }

    /**
     * Routes a deep link by its path. /detail and /read need a non-empty novelid, while chapterid
     * may be absent. Example: path /read with novelid=12 and chapterid=3 opens readFragment with
     * Novelid "12" and chapterId "3"; any other path is ignored.
     */
    private void gotoPage() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            final String novelid = uri.getQueryParameter("novelid");
            final String chapterid = uri.getQueryParameter("chapterid");
            final String path = uri.getPath();
            //重置intent,防止从其他页面跳转回来依然在执行该逻辑
            intent.setData(null);
            bundle = new Bundle();
            if (path.equals("/detail")) {
                if (!DataUtil.isEmpty(novelid)) {
                    // bundle is a field, made anew for each link, so no keys from an earlier link
                    // stay in it.
                    bundle.putString("Novelid", novelid);
                    ARUtil.navigationFragment("/read/bookDetailFragment", view, bundle);
                }
            } else if (path.equals("/read")) {
                if (!DataUtil.isEmpty(novelid)) {
                    bundle.putString("Novelid", novelid);
                    bundle.putString("chapterId", chapterid);
                    ARUtil.navigationFragment("/read/readFragment", view, bundle);
                }
            } else if (path.equals("/home")) {
                ARUtil.navigationFragment("/home/HomeActivity", view);
            }
        }
    }
}
