/*
 * Contract for search: the model supplies hot keywords, search history and paged keyword results,
 * each wrapped in BaseResult, and the view receives those lists or a signal to show the
 * empty-result view.
 */
package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface BookrackSearchContract {
    interface Model extends IModel {
        Observable<BaseResult<List<SearchData>>> getHotSearch();
        Observable<BaseResult<List<SearchHistory>>> getSearchHistory();
        /**
         * The page is an int here, unlike the String page used by the shelf contracts.
         */
        Observable<BaseResult<List<SearchData>>> getSearch(String key,int page);
    }

    interface View extends IView {
        void hotSearchNotify(List<SearchData> searchData);
        void searchNotify( List<SearchData> searchData);
        void historyNotify( List<SearchHistory> historyData);
        void showSearchEmtyView( );
    }
}
