/*
 * Loads the user's shelf books for a delete screen and removes chosen books. Page 1 puts the
 * locally stored shelf of the current user ahead of the network page, while later pages come from
 * the network only. Each list is marked as shelved, given the user's uuid and saved before the
 * view sees it. Deletion sends the joined novel ids to the server, and only after success clears
 * the shelf flag and deletes the books locally.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackDelContract;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

import io.reactivex.Observable;

import java.util.List;

public class BookrackDelPresenter extends
        BasePresenter<BookrackDelContract.Model, BookrackDelContract.View> {
    public BookrackDelPresenter(BookrackDelContract.Model model,
                                BookrackDelContract.View rootView) {
        super(model, rootView);
    }

    /**
     * With no logged-in user, the local query runs with an empty uuid. The page number goes out as
     * text, so page 2 becomes "2".
     */
    public void requestFromModel(int page) {
        Observable<List<BookData>> observablecompose;
        UserData userData = UserHelper.getsInstance().findUser();
        String uuidString = "";
        if (userData != null) {
            uuidString = userData.getUuid();
        }
        if (page == 1) {
            observablecompose = RxObservableUtil.concat(BookHelper.getsInstance().localObservable(uuidString),
                    RxObservableUtil.composeHaveCache(mModel.getBooks(page + "")));
        } else {
            observablecompose = RxObservableUtil.composeHaveCache(mModel.getBooks(page + ""));
        }
        // Both the local stage and the network stage pass through add, so books read from the
        // local store are saved again as well.
        RxObservableUtil.subscribeWithOutCompose(observablecompose.map(datas -> add(datas)),
                bindCustomLoadingLifecycle(false), data -> {
                    mRootView.channelDataNotify(data);
                });
    }

    /**
     * Runs only from the success callback of delRequestFromModel, so local rows stay on the shelf
     * when the server call fails.
     */
    private List del(List<BookData> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setInBookself(0);
        }
        BookHelper.getsInstance().delBooksToBookrack(data);
        return data;
    }

    private List add(List<BookData> data) {
        UserData userData = UserHelper.getsInstance().findUser();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setInBookself(1);
            if (userData != null) {
                data.get(i).setUuid(userData.getUuid());
            }
        }
        BookHelper.getsInstance().saveBooksToBookRack(data);
        return data;
    }

    /**
     * Needs at least one book: ids a and b build "a,b," and the last comma is cut to give "a,b".
     * An empty list leaves an empty string, and substring(0, -1) throws.
     */
    public void delRequestFromModel(List<BookData> bookData) {
        String novelIds = "";
        for (int i = 0; i < bookData.size(); i++) {
            novelIds = novelIds + bookData.get(i).getNovelid() + ",";
        }
        novelIds = novelIds.substring(0, novelIds.length() - 1);
        RxObservableUtil.subscribe(mModel.delBook(novelIds), bindCustomLoadingLifecycle(true),
                data -> {
                    del(bookData);
                    mRootView.delDataNotify();
                });
    }

}
