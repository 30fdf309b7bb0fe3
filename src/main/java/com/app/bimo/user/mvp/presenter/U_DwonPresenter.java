/*
 * Presenter for the downloaded-books screen: lists the current user's locally downloaded books and
 * removes the ones the user chooses. A removal clears each book's cached content through the read
 * module's BookService, marks the records as not downloaded and updates the local store. The list
 * is then queried again, so the view ends with fresh data.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.BookService;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_DownContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DefaultObserver;

import java.util.List;

public class U_DwonPresenter extends BasePresenter<U_DownContract.Model, U_DownContract.View> {

    public U_DwonPresenter(U_DownContract.Model model, U_DownContract.View view) {
        super(model, view);
    }


    public void getBooks() {
        UserData user = UserHelper.getsInstance().findUser();
        // With no stored user, the query runs with an empty user id rather than null.
        String userId = null;
        if (user != null) {
            userId = user.getUuid();
        } else {
            userId = "";
        }

        RxObservableUtil.subscribeLocal(BookHelper.getsInstance().localDownLoadObservable(userId),
                bindCustomLifecycle(true), listBooks -> {
                    // An empty list switches the view to its empty state instead of passing an
                    // empty list on.
                    if (listBooks.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.getBooksNotify(listBooks);
                    }
                });
    }


    /**
     * Runs three steps in order: clears each book's cache, sets inDownLoad to 0 on every record,
     * then hands the list to BookHelper. It returns the same list it was given.
     */
    private List del(final List<BookData> dels) {
        final String userId=((LoginService) ARUtil.getService("/account/Account")).getUserId();
        // With no scheduler, the body runs synchronously during subscribe. An exception from
        // delCache stops the loop and goes to the empty onError, and the steps below still run.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                BookService bookService = ARUtil.getService("/read/Service");
                for (int i = 0; i < dels.size(); i++) {
                    bookService.delCache(userId,dels.get(i).getNovelid());
                }
            }
        })
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // The caller's BookData objects are changed in place before the store update.
        for (int i = 0; i < dels.size(); i++) {
            dels.get(i).setInDownLoad(0);
        }
        BookHelper.getsInstance().delBooksToDownLoad(dels);
        return dels;
    }

    /**
     * The loading dialog and success message wrap a synchronous delete. getBooks then reloads the
     * list.
     */
    public void delRequestFromModel(List<BookData> books) {
        mRootView.showDialogLoading();
        del(books);
        mRootView.hideDialogLoading();
        mRootView.showMessage("删除成功");
        getBooks();
    }

}
