/*
 * Drives the main bookshelf screen by loading shelf pages and keeping the weekly reading time
 * shown. Page 1 puts the locally stored shelf of the current user ahead of the network result.
 * Each list is marked as shelved, given the user's uuid and saved before reaching the view.
 * addObservable starts the first load and then refreshes the weekly time each time a
 * ReadTimeRecord event arrives.
 */
package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.bookrack.mvp.contract.BookrackContract;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

import io.reactivex.Observable;

import java.util.List;

public class BookrackPresenter extends
        BasePresenter<BookrackContract.Model, BookrackContract.View> {
    public BookrackPresenter(BookrackContract.Model model,
                             BookrackContract.View rootView) {
        super(model, rootView);
    }

    public void addObservable() {
        requestFromModel(1);
        toObservableSticky(ReadTimeRecord.class, recordEvent -> readTimeRequestFromModel());

    }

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
            // a later page has no cached stage to fall back on, so its failure reaches the view
            observablecompose = RxObservableUtil.compose(mModel.getBooks(page + ""));
        }

        // An empty first page and any error both show the empty state. An empty later page still
        // goes to bookrackDataNotify.
        RxObservableUtil.subscribeWithOutCompose(observablecompose.map(datas -> add(datas)),
                bindCustomLifecycle(), data -> {
                    if (page == 1 && data.size() == 0) {
                        mRootView.empty();
                    } else {
                        mRootView.bookrackDataNotify(data);
                    }
                }, error -> mRootView.empty());
    }

    /**
     * Changes the passed list in place and returns it. Without a user, the uuid on each book is
     * left as it was.
     */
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

    // 和服务器同步阅读时长
    public void readTimeRequestFromModel() {
        // The view gets the larger of the server and local weekly times: server 300 with local 500
        // shows 500, and server 800 with local 500 shows 800. A local value of 0 passes the server
        // result through unchanged.
        RxObservableUtil.subscribe(mModel.weekReadTime(), bindCustomLifecycle(), data -> {
            mRootView.hideLoading();
            long localWeekTime = ReadDayRecordHelper.getsInstance().findWeekTime();
            if (localWeekTime == 0) {
                mRootView.weekReadTimeNotify(data);
            } else {
                if (data.getReadTime() < localWeekTime) {
                    data.setReadTime(localWeekTime);
                }
                mRootView.weekReadTimeNotify(data);
            }
        }, error -> {
            // When the request fails, only the local weekly time is shown, even when it is 0.
            OtherResult otherResult = new OtherResult();
            otherResult.setReadTime(ReadDayRecordHelper.getsInstance().findWeekTime());
            mRootView.weekReadTimeNotify(otherResult);
        });
    }
}
