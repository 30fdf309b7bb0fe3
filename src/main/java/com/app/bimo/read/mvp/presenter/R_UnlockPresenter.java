/*
 * Loads a novel's chapter list and hands the view both the flat list and the same list split into
 * groups of ten, fetches purchase discounts, and buys several chapters at once. After a bulk
 * purchase, the bought chapters are keyed, pushed to the view and saved locally. The chapter list
 * is then reloaded, and when type is 1 the book details are fetched and the book is marked as
 * downloaded for the logged-in user.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_DownLoadContract;
import com.app.bimo.read.mvp.model.entiy.ChapterGroup;
import com.valrera.reader.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class R_UnlockPresenter extends BasePresenter<R_DownLoadContract.Model, R_DownLoadContract.View> {
    public R_UnlockPresenter(R_DownLoadContract.Model model, R_DownLoadContract.View rootView) {
        super(model, rootView);
    }

    /**
     * 优惠的折扣比
     */
    public void getBuyDiscounts() {
        RxObservableUtil.subscribe(mModel.getBuyDiscounts(), bindCustomLifecycle(), (result) -> {
            mRootView.buyDiscountsNotify(result);
        });
    }

    /**
     * 缓存文件到本地
     *
     * @param folderPath
     * @param fileName
     * @param content
     */
    public void saveContent(String folderPath, String fileName, String content) {
        FileUtils.saveChapterInfo(folderPath, fileName, content);
    }

    public void getChapters(String novelid) {
        RxObservableUtil.subscribe(mModel.getChapters(novelid), bindCustomLifecycle(true), (list) -> {
            // An empty list shows the empty state. Otherwise the view gets the grouped and the
            // flat list together, and loading is hidden.
            if (list.size() == 0) {
                mRootView.showEmpty();
            } else {
                mRootView.getChaptersNotify(getGroupChapter(list),list,false);
                mRootView.hideLoading();
            }

        });
    }

    /**
     * Splits chapters into consecutive groups of ten, with the last group holding the remainder.
     * The count rounds up: 23 chapters give 2 + 1 = 3 groups covering indexes 0-9, 10-19 and
     * 20-22. Each group holds a subList view of the source list, not a copy, and an empty list
     * yields no groups.
     */
    public static List<ChapterGroup> getGroupChapter(List<ChapterData> mChaptersList) {
        List<ChapterGroup> list = new ArrayList<>();
        int count = mChaptersList.size() / 10 + (mChaptersList.size() % 10 == 0 ? 0 : 1);
        for (int i = 0; i < count; i++) {
            ChapterGroup chapterGroup = new ChapterGroup();
            if (mChaptersList.size() < 10 * (i + 1)) {
                chapterGroup.setList(mChaptersList.subList(i * 10, mChaptersList.size()));
            } else {
                chapterGroup.setList(mChaptersList.subList(i * 10, (i + 1) * 10));
            }
            list.add(chapterGroup);
        }
        return list;
    }

    public void buyMoreChapters(String novelid, String chapterids,int type) {
        RxObservableUtil.subscribeWithOutCompose(
                RxObservableUtil.compose(mModel.buyMoreChapters(novelid, chapterids, 1)).map(list -> {
                            for (ChapterData chapterData : list) {
                                // Uses the same key rule as the reading screen, a hash of chapter
                                // id followed by novel id, with the novel id stamped on each row.
                                chapterData.setId(MD5Utils.strToMd5By16(chapterData.getChapterid() + novelid));
                                chapterData.setNovelid(novelid);
                                if (chapterData.getContent() != null) {
                                    mRootView.finishChapterContentLoad(chapterData);
                                    mRootView.hideLoading();
                                }

                            }
                            ChapterHelper.getInstance().saveBookChaptersWithAsync(list);

                            return list;
                        }
                ),
                bindCustomLoadingLifecycle(true), (chapters) -> {
                    // Only type 1 refreshes the details and the download record; the chapter list
                    // reload and the notify run for every type.
                    if(type==1)
                    getBookDetail(novelid);
                    getChapters(novelid);
                    mRootView.buyMoreChapterNotify();

        });
    }

    public void getBookDetail(String novelid){
        // Null details are ignored, and nothing is stored without a logged-in user. Otherwise the
        // user's row for the novel is found or created, its download flag is set to 1, cover, name
        // and author are copied, and the row is saved. The empty error handler drops any failure
        // without telling the view.
        RxObservableUtil.subscribe(mModel.getBookDetail(novelid), bindCustomLifecycle(), (detail) -> {
            if (detail != null) {
                UserData userData = UserHelper.getsInstance().findUser();
                if (userData != null) {
                    BookData downloadBookData = BookHelper.getsInstance().findBookByUserIdAndNovelId(
                            userData.getUuid(),
                            detail.getNovelid());
                    if (downloadBookData == null) {
                        downloadBookData = new BookData();
                    }
                    downloadBookData.setUuid(userData.getUuid());
                    downloadBookData.setInDownLoad(1);
                    downloadBookData.setCover(detail.getCover());
                    downloadBookData.setNovelName(detail.getNovelName());
                    downloadBookData.setAuthorName(detail.getAuthorName());
                    downloadBookData.setNovelid(detail.getNovelid());
                    BookHelper.getsInstance().saveBookToDownLoad(downloadBookData);
                }

            }
        }, (e) -> {
        });
    }


}
