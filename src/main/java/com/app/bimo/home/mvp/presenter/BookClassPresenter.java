/*
 * Loads a channel's book categories through the model. It shows the empty state when none come
 * back, and otherwise passes them to channelDataNotify and hides loading.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.BookClassContract;
import com.app.bimo.networklib.RxObservableUtil;

public class BookClassPresenter extends BasePresenter<BookClassContract.Model, BookClassContract.View> {


    public BookClassPresenter(BookClassContract.Model model, BookClassContract.View rootView) {
        super(model, rootView);
    }

    public void getBookCategoryData(int channel) {

        RxObservableUtil.subscribe(mModel.getBookCategoryData(channel),
                bindCustomLifecycle(true), data -> {
                    // With no page parameter, any empty reply counts as empty, unlike the paged
                    // lists.
                    if (data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.channelDataNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }


}
