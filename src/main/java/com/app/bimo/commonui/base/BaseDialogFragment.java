/*
 * Base dialog fragment for MVP views. The view comes from the subclass's layout id, ARouter
 * injects routed fields in onCreate, and initView runs in onActivityCreated once the view exists.
 * Loading, empty and error states are no-ops, while messages and login prompts become toasts. A
 * dismiss listener set from outside is called after the framework's own dismiss handling.
 */
package com.app.bimo.commonui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.mvp.IPresenter;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseDialogFragment<P extends IPresenter> extends DialogFragment implements IView, BackPressInterface, DialogInterface.OnDismissListener {
    /**
     * Nullable because nothing in this class creates it; subclasses assign it.
     */
    @Nullable
    protected P mPresenter;
    /**
     * Optional extra listener; when it is null, only the framework handles dismissal.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;


    protected abstract int getViewLayoutId();

    protected abstract void initView(Bundle bundle);

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDialogLoading() {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public boolean showErrorView(int code, String message) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and onViewCreated, so getView(int) can already find child views
        // here.
        initView(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses return false from isImmersionBarEnabled to keep the default system bars.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog with no theme argument; DialogFragment installs the inflated view as its
        // content.
        return new Dialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not the container, hosts the view.
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Nullable
    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after super.onDismiss, so the fragment's own dismissal finishes first.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Nullable
    public final <T extends View> T getView(@IdRes int resId) {
        // View.NO_ID yields null; any other id requires getView() to be non-null, that is, after
        // onCreateView.
        if (resId == View.NO_ID) {
            return null;
        }

        return getView().findViewById(resId);
    }
    public AppCompatActivity getAppActivity(){
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Messages that DataUtil reports as empty are skipped instead of showing a blank toast.
        if (!DataUtil.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }
    @Override
    public void showLogin() {
        // Only shows a toast; this base class opens no login screen.
        ToastUtils.showToast(getContext(), "请登录");
    }

    /**
     * Defaults: back presses and exit are not intercepted, and Baidu statistics stay on.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public boolean isBaiduMobStatEnable() {
        return true;
    }

}
