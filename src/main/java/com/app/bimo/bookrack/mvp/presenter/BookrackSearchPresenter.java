/*
 * Runs keyword searches page by page and fetches the hot-search list, storing it locally before
 * showing it.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackSearchContract;
import com.app.bimo.db.helper.SearchHotHelper;
import com.app.bimo.networklib.RxObservableUtil;

public class BookrackSearchPresenter extends
        BasePresenter<BookrackSearchContract.Model, BookrackSearchContract.View> {
    public BookrackSearchPresenter(BookrackSearchContract.Model model,
                                   BookrackSearchContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Only an empty first page shows the empty view; an empty later page is passed to
     * searchNotify.
     */
    public void requestSearchFromModel(String key, int page) {
        RxObservableUtil.subscribe(mModel.getSearch(key, page), bindCustomLoadingLifecycle(true), data -> {
            if (page == 1 && data.size() == 0) {
                mRootView.showSearchEmtyView();
            } else {
                mRootView.searchNotify(data);
            }
        });
    }

    /**
     * isRetry tells whether a dialog loading indicator needs closing, and it is hidden on both
     * success and failure. A failure leaves the shown hot-search list and its stored copy
     * untouched.
     */
    public void requestHotSearchFromModel(boolean isRetry) {
        RxObservableUtil.subscribe(mModel.getHotSearch(), bindCustomLifecycle(true), data -> {
            if (isRetry)
                mRootView.hideDialogLoading();
            SearchHotHelper.getsInstance().saveHotSearch(data);
            mRootView.hotSearchNotify(data);
        }, error -> {
            if (isRetry)
                mRootView.hideDialogLoading();
        });
    }
}
