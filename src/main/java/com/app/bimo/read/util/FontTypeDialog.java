/*
 * Bottom dialog listing downloadable fonts, acting as the view for R_FontPresenter and as its own
 * LifecycleOwner. Construction builds the list, asks the presenter for fonts and points the shared
 * DownLoadUtils at a fonts cache folder. The presenter then pushes the list through fontNotify and
 * per-font updates through fontProgress. Tapping a font downloads, cancels or applies it by its
 * status. Dialog callbacks are turned into lifecycle events, so observers see create, start,
 * resume, pause and stop.
 */
package com.app.bimo.read.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.mvp.model.model.R_FontModel;
import com.app.bimo.read.mvp.presenter.R_FontPresenter;
import com.app.bimo.read.mvp.ui.adapter.FontTypeAdapter;
import com.valrera.reader.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体下载、选择
 */
public class FontTypeDialog extends Dialog implements R_FontContract.View, LifecycleOwner {
    private FontTypeDialog(@NonNull Context context, int themeResId) {
        // Field initializers for list, the registry and the presenter run after super returns but
        // before the rest of this body, so all three exist when initlistView and getFont use them.
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.r_dialog_fonttype_list, null);
        initlistView(contentView);
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed height of 358dp converted to pixels, anchored to the bottom at full screen width.
        int height = SystemUtil.dip2px(getContext(), 358);
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        getWindow().setAttributes(params);

        // cancelPendingInputEvents 需要 API 19
        if (Build.VERSION.SDK_INT >= 19) {
            // On ON_STOP, pending clicks and long presses queued on the content view are
            // cancelled.
            mLifecycleRegistry.addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_STOP) {
                        if (contentView != null) {
                            contentView.cancelPendingInputEvents();
                        }
                    }
                }
            });
        }
        presenter.getFont();
        // Sets the singleton's path for all later downloads through it, each time a dialog is
        // built.
        DownLoadUtils.getInstance().init(FileUtils.getCachePath(context) + "/fonts");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * 设置屏幕背景透明
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.screenBrightness = 0;
        getWindow().setAttributes(lp);
    }


    private HeadFootRecyclerView listView;

    private void initlistView(View contentView) {
        listView = contentView.findViewById(R.id.list);
        contentView.findViewById(R.id.title).setOnClickListener(v -> dismiss());
        initLinearView();
        adapter = new FontTypeAdapter(list, getContext());
        listView.setAdapter(adapter);
        // 状态: 2 已下载, 1 下载中, 0 可下载
        adapter.setListener(data -> {
            if (data.getStatus() == 2) {
                presenter.use(data, getContext());
                dismiss();
            } else if (data.getStatus() == 1) {
                presenter.cancel(data);
            } else if (data.getStatus() == 0) {
                presenter.downLoad(data);
            }
        });
    }

    private void initLinearView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(manager);
        listView.setHasFixedSize(true);
    }

    private FontTypeAdapter adapter;

    public FontTypeDialog(@NonNull Context context) {
        this(context, com.app.bimo.commonui.R.style.MyDialogStyle_bg);
    }

    private List<FontTypeData> list = new ArrayList<>();

    @Override
    public void fontNotify(List<FontTypeData> list) {
        // Refilled in place rather than reassigned, because this list object is the one handed to
        // the adapter's constructor.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fontProgress(FontTypeData data) {
        // Updates that arrive while the RecyclerView is computing layout are dropped, not queued;
        // any IllegalStateException from the refresh is swallowed too.
        if (!listView.isComputingLayout()) {
            try {
                adapter.refreshFontTypeData(data);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public FontTypeData getFotData(String id) {
        // Builds a probe holding only the id and returns the list's own element that indexOf
        // matches to it, or null when none matches.
        FontTypeData data = new FontTypeData();
        data.setId(id);
        int idx = list.indexOf(data);
        if (idx != -1) {
            return list.get(idx);
        }
        return null;
    }

    /**
     * The dialog shows no loading, error, empty, login or message UI, so these contract callbacks
     * are empty and showErrorView returns false.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLogin() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public boolean showErrorView(int code, String msg) {
        return false;
    }

    @Override
    public void showDialogLoading() {

    }

    @Override
    public void hideDialogLoading() {

    }


    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void show() {
        super.show();
        // Sent after super.show, which runs onCreate and onStart first, so the registry moves
        // through created and started before resumed.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void dismiss() {
        // Paused before the superclass's dismiss, which stops the dialog through onStop.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter; the lifecycle registry is left untouched.
        presenter.stop();
    }

    /**
     * Receives this dialog while it is still being constructed; getFont is called only after
     * adapter and listView exist.
     */
    private R_FontPresenter presenter = new R_FontPresenter(new R_FontModel(), this);
}
