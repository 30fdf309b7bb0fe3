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

    public void requestSearchFromModel(String token, int pagenum) {
        RxObservableUtil.subscribe(mModel.getSearch(token, pagenum), bindCustomLoadingLifecycle(true), data -> {
            if (pagenum == 1 && data.size() == 0) {
                mRootView.showSearchEmtyView();
            } else {
                mRootView.searchNotify(data);
            }
        });
    }

    public void requestHotSearchFromModel(boolean isapp) {
        RxObservableUtil.subscribe(mModel.getHotSearch(), bindCustomLifecycle(true), data -> {
            if (isapp)
                mRootView.hideDialogLoading();
            SearchHotHelper.getsInstance().saveHotSearch(data);
            mRootView.hotSearchNotify(data);
        }, error -> {
            if (isapp)
                mRootView.hideDialogLoading();
        });
    }
}
