/*
 * Loads reading-history pages and clears the history through the model, reporting each result to
 * the view. Only an empty first page shows the empty state; empty later pages still reach
 * readRecordNotify.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackReadRecordContract;
import com.app.bimo.networklib.RxObservableUtil;

public class BookrackReadRecordPresenter extends
        BasePresenter<BookrackReadRecordContract.Model, BookrackReadRecordContract.View> {
    public BookrackReadRecordPresenter(BookrackReadRecordContract.Model model,
                                       BookrackReadRecordContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int page) {
        RxObservableUtil.subscribe(mModel.getBooks(page + ""), bindCustomLoadingLifecycle(true), data -> {
            mRootView.hideDialogLoading();
            if (page == 1 && data.size() == 0) {
                mRootView.showEmpty();
            } else {
                mRootView.readRecordNotify(data);
            }
        });

    }

    /**
     * Passes no ids to the model, and the view is notified only on success.
     */
    public void requestFromDel() {
        RxObservableUtil.subscribe(mModel.delBooks(), bindCustomLoadingLifecycle(true), data -> {
            mRootView.delNotify();
        });
    }

}
