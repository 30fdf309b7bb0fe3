/*
 * Drives the hot list. getModuleList requests store modules for a channel and tag through the
 * model's getBooks, and getbookList requests one module's books by page. Modules count as empty on
 * any empty reply, but books only on an empty first page.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.HotListContract;
import com.app.bimo.networklib.RxObservableUtil;

public class HotPresenter extends BasePresenter<HotListContract.Model, HotListContract.View> {


    public HotPresenter(HotListContract.Model model, HotListContract.View rootView) {
        super(model, rootView);
    }

    public void getModuleList(int channel,int tag) {

        RxObservableUtil.subscribe(mModel.getBooks(channel,tag),
                bindCustomLifecycle(), data -> {
                    if (data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.channelDataNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }

    public void getbookList(String id, int channel, int page, int limit) {

        RxObservableUtil.subscribe(mModel.getModuleList(id,channel,page,limit),
                bindCustomLifecycle(), data -> {
                    // Later pages reach bookDataNotify even when empty. For example, page 3 with
                    // no books passes an empty list and hides loading.
                    if (page == 1 && data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.bookDataNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }
}
