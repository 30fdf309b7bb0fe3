/*
 * Drives a category's filtered book list. getBookClassDetail adds the page to the caller's filter
 * map, asks the model and sends each reply to the view, while getPopData builds the option lists
 * for the filter pop-ups. Each option pairs a key such as isFree, isComplete, wordNum or sort with
 * a string value. This is the same key-and-string shape as the filter map the request sends.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.BookClassDetailListContract;
import com.app.bimo.home.mvp.model.entiy.BookClassDetailPopData;
import com.app.bimo.networklib.RxObservableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookClassDetailListPresenter extends BasePresenter<BookClassDetailListContract.Model, BookClassDetailListContract.View> {


    public BookClassDetailListPresenter(BookClassDetailListContract.Model model, BookClassDetailListContract.View rootView) {
        super(model, rootView);
    }

    /**
     * The page number goes into the map with the filters, and decides how an empty reply is handled.
     */
    public void getBookClassDetail(Map<String, String> map, int page) {
        // The caller's map is changed in place, and "page" is overwritten on every call, e.g. page
        // 3 is stored as "3". Reusing one map for successive pages therefore keeps the other
        // filters and only moves the page.
        map.put("page", page + "");

        RxObservableUtil.subscribe(mModel.getBookClassDetail(map),
                bindCustomLifecycle(true), data -> {
                    // An empty reply counts as empty only on page 1. On page 4, for example, a
                    // reply with 0 books still reaches getBookListNotify as an empty list, and
                    // loading is hidden.
                    if (page == 1 && data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.getBookListNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }


    /**
     * Builds a fresh list on each call for one pop-up, chosen by type: 1 and 2 give four entries,
     * 3 gives seven, and any other type gives the five-entry sort list. Every list's first entry
     * has an empty key and value. In types 1 to 3 the second entry is also keyless and is the only
     * one created with true.
     */
    public List<BookClassDetailPopData> getPopData(int type) {
        List<BookClassDetailPopData> popDatas = new ArrayList<>();
        if (type == 1) {
            BookClassDetailPopData data1 = new BookClassDetailPopData("", "", "价格", false);
            BookClassDetailPopData data2 = new BookClassDetailPopData("", "", "全部", true);
            BookClassDetailPopData data3 = new BookClassDetailPopData("isFree", "1", "收费", false);
            BookClassDetailPopData data4 = new BookClassDetailPopData("isFree", "0", "免费", false);
            popDatas.add(data1);
            popDatas.add(data2);
            popDatas.add(data3);
            popDatas.add(data4);
        } else if (type == 2) {

            BookClassDetailPopData data1 = new BookClassDetailPopData("", "", "状态", false);
            BookClassDetailPopData data2 = new BookClassDetailPopData("", "", "全部", true);
            BookClassDetailPopData data3 = new BookClassDetailPopData("isComplete", "1", "完结", false);
            BookClassDetailPopData data4 = new BookClassDetailPopData("isComplete", "0", "连载", false);
            popDatas.add(data1);
            popDatas.add(data2);
            popDatas.add(data3);
            popDatas.add(data4);
        } else if (type == 3) {

            BookClassDetailPopData data1 = new BookClassDetailPopData("", "", "字数", false);
            BookClassDetailPopData data2 = new BookClassDetailPopData("", "", "全部", true);
            // wordNum values are a lower and upper bound joined by a comma. The last option
            // carries only a lower bound, 2000000.
            BookClassDetailPopData data3 = new BookClassDetailPopData("wordNum", "0,100000", "10万字以下", false);
            BookClassDetailPopData data4 = new BookClassDetailPopData("wordNum", "100000,300000", "10-30万字", false);
            BookClassDetailPopData data5 = new BookClassDetailPopData("wordNum", "300000,1000000", "30-100万字", false);
            BookClassDetailPopData data6 = new BookClassDetailPopData("wordNum", "1000000,2000000", "100-200万字", false);
            BookClassDetailPopData data7 = new BookClassDetailPopData("wordNum", "2000000", "200万字以上", false);
            popDatas.add(data1);
            popDatas.add(data2);
            popDatas.add(data3);
            popDatas.add(data4);
            popDatas.add(data5);
            popDatas.add(data6);
            popDatas.add(data7);
        } else {

            // No entry here is created with true. The first two share a label, but only the second
            // carries the sort key.
            BookClassDetailPopData data1 = new BookClassDetailPopData("", "", "人气最热", false);
            BookClassDetailPopData data2 = new BookClassDetailPopData("sort", "1", "人气最热", false);
            BookClassDetailPopData data3 = new BookClassDetailPopData("sort", "2", "最新更新", false);
            BookClassDetailPopData data4 = new BookClassDetailPopData("sort", "3", "最新上架", false);
            BookClassDetailPopData data5 = new BookClassDetailPopData("sort", "4", "评分最高", false);
            popDatas.add(data1);
            popDatas.add(data2);
            popDatas.add(data3);
            popDatas.add(data4);
            popDatas.add(data5);
        }

        return popDatas;
    }

}
