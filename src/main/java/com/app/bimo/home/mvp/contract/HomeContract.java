/*
 * Defines the home screen contract: the model exposes four network requests, for channel modules,
 * for banners at a position, for hot search terms and for the free-reading block, and the view has
 * one callback for each result.
 */
package com.app.bimo.home.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {
    interface View extends IView {
        void channelDataNotify(List<BookStoreData> bookStoreData);
        void bannerDataNotify(List<ADData> adData);
        /**
         * Receives a single entry, although getHotSearch() yields a list.
         */
        void hotSearchDataNotify(SearchData searchData);
        void freeNotify(FreeData freeData);
    }

    interface Model extends IModel {
        Observable<BaseResult<List<BookStoreData>>> getBooks(int channel, int tag);

        Observable<BaseResult<List<ADData>>> getBanner(int position);
        Observable<BaseResult<List<SearchData>>> getHotSearch();
        Observable<BaseResult<FreeData>> getFree();
    }
}
