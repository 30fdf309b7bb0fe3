/*
 * Coordinates the home screen by subscribing to the model's store, hot-search, banner and free
 * requests and routing each reply to a view callback. initList flattens store modules into one row
 * list of head rows and books. getFragments and changeFragmentsChannel build and retarget five
 * list fragments, and getBannerType maps a position to a banner type.
 */
package com.app.bimo.home.mvp.presenter;

import android.content.Context;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.BookData;
import com.app.bimo.db.helper.SearchHotHelper;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;
import com.app.bimo.networklib.RxObservableUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View> {


    public HomePresenter(HomeContract.Model model, HomeContract.View rootView) {
        super(model, rootView);
    }

    /**
     * hideDialogLoading runs on every reply before the empty check. An empty module list then
     * shows the empty state without calling hideLoading, and a non-empty one goes to
     * channelDataNotify.
     */
    public void requestFromModel(int channel, int tag) {

        RxObservableUtil.subscribe(mModel.getBooks(channel, tag),
                bindCustomLifecycle(true), data -> {
                    mRootView.hideDialogLoading();
                    if (data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.channelDataNotify(data);
                        mRootView.hideLoading();
                    }

                });
    }

    public void getHotSearchFromModel() {

        RxObservableUtil.subscribe(mModel.getHotSearch(),
                bindCustomLifecycle(), datas -> {
                    // The save comes first because the view receives the record that
                    // findOneHorSearch reads from SearchHotHelper after this reply is stored, not
                    // the raw reply.
                    SearchHotHelper.getsInstance().saveHotSearch(datas);
                    mRootView.hotSearchDataNotify(SearchHotHelper.getsInstance().findOneHorSearch());
                });
    }

    public void getBannerFromModel(List<ADData> adDatas, int type) {

        RxObservableUtil.subscribe(mModel.getBanner(type),
                bindCustomLifecycle(), data -> mRootView.bannerDataNotify(data));
    }

    public void getFree() {

        RxObservableUtil.subscribe(mModel.getFree(),
                bindCustomLifecycle(), datas -> mRootView.freeNotify(datas));
    }

    /**
     * Flattens the store modules into a head row per module followed by its books,
     * capping the book count and choosing the cover type by the module's show type.
     */
    public void initList(Context context, List<BookData> bookDatas, List<BookStoreData> storeDatas) {
        // bookDatas is cleared at once and refilled by one addAll at the end, with rows built in a
        // separate list in the meantime.
        bookDatas.clear();
        List<BookData> bookDataList = new ArrayList<>();
        for (int i = 0; i < storeDatas.size(); i++) {
            BookStoreData data = storeDatas.get(i);
            // A head row is added only for a module with a non-empty id and at least one book.
            // Books of a module with an empty id are still added, just without a head.
            if (!DataUtil.isEmpty(data.getModuleid()) && data.getNovelList() != null && data.getNovelList().size() > 0) {
                BookData headData = new BookData("head", data.getModuleid(), data.getModuleName(), data.getDescription(),
                        data.getShowType(), data.getPromotionType(), data.getExt(), data.getIsShowMore());
                bookDataList.add(headData);
            }
            // Caps by show type: 1 keeps 4 books, 2 and 3 keep 3, 4 keeps 6, and other types such
            // as 5 keep all of them. For example, type 4 with 8 books keeps the first 6.
            int num = 0;
            if (data.getNovelList() != null) {
                num = data.getNovelList().size();
                if (data.getShowType() == 1) {
                    if (num > 4) {
                        num = 4;
                    }
                } else if (data.getShowType() == 2 || data.getShowType() == 3) {
                    if (num > 3) {
                        num = 3;
                    }
                } else if (data.getShowType() == 4) {
                    if (num > 6) {
                        num = 6;
                    }
                }
                for (int j = 0; j < num; j++) {
                    BookData book = data.getNovelList().get(j);
                    // setmType changes the book objects inside storeDatas as well. Type 1 gives
                    // the first book 2 and the rest 1; type 2 gives all 2; type 3 gives all 1.
                    // Type 4 gives the first three 2 and the rest 1, so 6 kept books get
                    // 2,2,2,1,1,1. Type 5 gives the first three 1 and the rest 2. Other types keep
                    // each book's existing value.
                    if (data.getShowType() == 1) {
                        if (j == 0) {
                            book.setmType(2);
                        } else {
                            book.setmType(1);
                        }
                    } else if (data.getShowType() == 2) {//大封面
                        book.setmType(2);
                    } else if (data.getShowType() == 3) {
                        book.setmType(1);
                    } else if (data.getShowType() == 4) {
                        if (j < 3) {
                            book.setmType(2);
                        } else {
                            book.setmType(1);
                        }
                    } else if (data.getShowType() == 5) {
                        if (j < 3) {
                            book.setmType(1);
                        } else {
                            book.setmType(2);
                        }
                    }
                    bookDataList.add(book);
                }

            }
        }
        bookDatas.addAll(bookDataList);

    }


    /**
     * The five fragments share the channel and get second arguments 1, 5, 6, 2 and 3 in that
     * order, so list indexes 0 to 4 follow that sequence.
     */
    public List<BookStorListFragment> getFragments(int channel) {
        List<BookStorListFragment> fragmentList = new ArrayList<>();
        BookStorListFragment fragment1 = new BookStorListFragment(channel, 1);
        BookStorListFragment fragment2 = new BookStorListFragment(channel, 5);
        BookStorListFragment fragment3 = new BookStorListFragment(channel, 6);
        BookStorListFragment fragment4 = new BookStorListFragment(channel, 2);
        BookStorListFragment fragment5 = new BookStorListFragment(channel, 3);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        return fragmentList;
    }

    /**
     * Updates each existing fragment through changeChannel rather than building new ones.
     */
    public void changeFragmentsChannel(List<BookStorListFragment> fragments, int channel) {
        for (int i = 0; i < fragments.size(); i++) {
            BookStorListFragment fragment = fragments.get(i);
            fragment.changeChannel(channel);
        }
    }

    /**
     * Swaps four positions: 2 becomes 4, 3 becomes 5, 5 becomes 2 and 6 becomes 3. Any other
     * position, such as 0, 1 or 4, is returned unchanged as the type.
     */
    public int getBannerType(int position) {

        int type;
        if (position == 2) {
            type = 4;
        } else if (position == 3) {
            type = 5;
        } else if (position == 5) {
            type = 2;
        } else if (position == 6) {
            type = 3;
        } else {
            type = position;
        }

        return type;

    }
}
