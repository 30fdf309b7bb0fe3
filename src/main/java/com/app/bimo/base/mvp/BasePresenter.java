/*
 * Ties a model and a view to the view's lifecycle. Each constructor calls onStart, which registers
 * the presenter as an observer when the view is a LifecycleOwner, and also registers the model if
 * it is a LifecycleObserver. On ON_DESTROY the presenter tears both down and drops its references.
 * The bind helpers pass the view's lifecycle to RxLifecycleUtils so Rx streams end with the page.
 */
package com.app.bimo.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.app.bimo.base.util.Preconditions;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.functions.Consumer;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * model层
     */
    protected M mModel;

    /**
     * View层
     */
    protected V mRootView;

    public BasePresenter() {
        // No view is set yet, so this onStart call registers no observer and nothing here reacts
        // to ON_DESTROY.
        onStart();
    }

    public BasePresenter(M model, V rootView) {
        Preconditions.checkNotNull(model, "%s cannot be null", IModel.class.getName());
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mModel = model;
        this.mRootView = rootView;
        onStart();
    }


    public BasePresenter(V rootView) {
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart() {
        if (mRootView != null && mRootView instanceof LifecycleOwner) {
            getLifecycleOwner().getLifecycle().addObserver(this);
            if (mModel != null && mModel instanceof LifecycleObserver) {
                ((LifecycleOwner) mRootView).getLifecycle().addObserver((LifecycleObserver) mModel);
            }
        }
    }


    /**
     * 获取lifecycleOwner对象
     */
    protected LifecycleOwner getLifecycleOwner() {
        if (mRootView != null && mRootView instanceof LifecycleOwner) {
            return (LifecycleOwner) mRootView;
        } else {
            // Any bind helper called while the view is null or is not a LifecycleOwner ends here
            // with an exception.
            throw new NullPointerException("lifecycleOwner is null");
        }
    }

    /**
     * 用于检测页面生命周期
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(getLifecycleOwner());
    }


    /**
     * 不要显示加载框直接绑定生命生命周期
     */
    protected <T> CustomAutoDisposeConverter<T> bindCustomLifecycle() {
        // Both flags are false, so neither a dialog nor a loading view is tied to the stream.
        return RxLifecycleUtils.bindCustomLifecycle(getLifecycleOwner(), mRootView, false, false);
    }

    /**
     * 是否绑定加载dialog生命生命周期
     */
    protected <T> CustomAutoDisposeConverter<T> bindCustomLifecycle(boolean showDialog) {
        return RxLifecycleUtils.bindCustomLifecycle(getLifecycleOwner(), mRootView, showDialog, false);
    }

    /**
     * 是否绑定加载Loading生命生命周期
     */
    protected <T> CustomAutoDisposeConverter<T> bindCustomLoadingLifecycle(boolean showDialog) {
        return RxLifecycleUtils.bindCustomLifecycle(getLifecycleOwner(), mRootView, false, showDialog);
    }


    /**
     * 绑定rx事件
     */
    protected <T> void toObservableSticky(final Class<T> eventType, Consumer<T> next) {
        // The subscription is bound to the page lifecycle, so the sticky event stream is disposed
        // together with the page.
        RxBus.getInstance().toObservableSticky(bindLifecycle(), eventType, next);

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        // Unregisters first, then hides the dialog and destroys the model before the view.
        // References are cleared last, so later calls on this presenter see null.
        owner.getLifecycle().removeObserver(this);
        mRootView.hideDialogLoading();
        if (mModel != null) {
            mModel.onDestroy();
        }
        mRootView.onDestroyView();
        this.mModel = null;
        this.mRootView = null;
    }

}
