/*
 * Backs the chapter download page. It loads the chapter list, tags each chapter with a derived id,
 * the novel id and a download flag taken from the view, and splits the list into groups of ten for
 * display. Buying chapters stores the returned chapters and their download records locally, then
 * reloads the chapter list so the new flags show. For buy type 1 it also saves the book as a
 * download entry. Fetching purchase discounts and saving chapter text are direct pass-throughs.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ChapterRecord;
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

public class R_DownLoadPresenter extends BasePresenter<R_DownLoadContract.Model, R_DownLoadContract.View> {

    public R_DownLoadPresenter(R_DownLoadContract.Model model, R_DownLoadContract.View rootView) {
        super(model, rootView);
    }

    public void getBuyDiscounts() {
        RxObservableUtil.subscribe(mModel.getBuyDiscounts(), bindCustomLifecycle(), result -> mRootView.buyDiscountsNotify(result));
    }

    public void saveContent(String folderPath, String fileName, String content) {
        FileUtils.saveChapterInfo(folderPath, fileName, content);
    }

    // 获取章节信息
    public void getChapters(final String bookId, final boolean first) {
        // The map step runs before the subscriber, so each chapter already carries its id, novel
        // id and isDown flag when the view receives it. The id is strToMd5By16 of the chapter id
        // concatenated with bookId.
        RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.compose(mModel.getChapters(bookId)).map(chapterDatas -> {
            for (ChapterData data : chapterDatas) {
                data.setId(MD5Utils.strToMd5By16(data.getChapterid() + bookId));
                data.setNovelid(bookId);
                data.setIsDown(mRootView.isDown(data));
            }
            return chapterDatas;
        }), bindCustomLifecycle(true), data -> {
            // An empty list shows the empty state. Otherwise the view gets the grouped list, the
            // flat list and the first flag, and loading is hidden only in this case.
            if (data.size() == 0) {
                mRootView.showEmpty();
            } else {
                mRootView.getChaptersNotify(getGroupChapter(data), data, first);
                mRootView.hideLoading();
            }
        });
    }

    // 给章节分组
    public static List<ChapterGroup> getGroupChapter(List<ChapterData> chapterList) {
        // Splits the list into consecutive groups of ten and rounds the group count up. For 23
        // chapters, 23/10 = 2, plus 1 for the remainder 3, giving groups that hold indexes 0-9,
        // 10-19 and 20-22. Each group list is a subList view backed by chapterList. An empty list
        // yields no groups.
        List<ChapterGroup> chapterGroup = new ArrayList<>();
        int groupNum = chapterList.size() / 10;
        if (chapterList.size() % 10 != 0) {
            groupNum = groupNum + 1;
        }
        for (int i = 0; i < groupNum; i++) {
            ChapterGroup group = new ChapterGroup();
            if (chapterList.size() < (i + 1) * 10) {
                group.setList(chapterList.subList(i * 10, chapterList.size()));
            } else {
                group.setList(chapterList.subList(i * 10, 10 * (i + 1)));
            }
            chapterGroup.add(group);
        }
        return chapterGroup;
    }

    public void buyMoreChapters(String novelId, String chapterIds, final int buyType, final String uid) {
        // The third request argument is the constant 1; buyType is consulted only after the
        // request succeeds.
        RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.compose(mModel.buyMoreChapters(novelId, chapterIds, 1)).map(chapterList -> {
            List<ChapterRecord> downList = new ArrayList<>();
            for (ChapterData data : chapterList) {
                // Ids are derived the same way as in getChapters, so the saved chapters and
                // download records match the ids the chapter list uses.
                data.setId(MD5Utils.strToMd5By16(data.getChapterid() + novelId));
                data.setNovelid(novelId);
                ChapterRecord record = new ChapterRecord();
                record.setId(data.getId());
                record.setIsDown(1);
                record.setChapterId(data.getChapterid());
                record.setNovelId(novelId);
                record.setUid(uid);
                downList.add(record);
                // Only chapters that came back with content are reported to the view as loaded.
                if (data.getContent() != null) {
                    mRootView.finishChapterContentLoad(data);
                }
            }
            // Both the async chapter save and the download-record update are started inside the
            // map step, before the subscriber runs.
            ChapterHelper.getInstance().saveBookChaptersWithAsync(chapterList);
            ChapterHelper.getInstance().updateChapterDown(downList);
            return chapterList;
        }), bindCustomLoadingLifecycle(true), list -> {
            if (buyType == 1) {
                getBookDetail(novelId);
            }
            // The list is reloaded with first set to true so the new download flags appear, after
            // the optional detail fetch has been started.
            getChapters(novelId, true);
            mRootView.buyMoreChapterNotify();
        });
    }

    /**
     * Saves or updates a local BookData for the current user, marked as in download, with cover,
     * name, author and novel id copied from the detail. Nothing is saved if the data or the user
     * is null, and errors are ignored.
     */
    public void getBookDetail(final String bookId) {
        RxObservableUtil.subscribe(mModel.getBookDetail(bookId), bindCustomLifecycle(), data -> {
            if (data != null) {
                UserData user = UserHelper.getsInstance().findUser();
                if (user != null) {
                    // Reusing the stored row keeps its other fields, while the copied fields
                    // overwrite their old values.
                    BookData bookData = BookHelper.getsInstance().findBookByUserIdAndNovelId(user.getUuid(), data.getNovelid());
                    if (bookData == null) {
                        bookData = new BookData();
                    }
                    bookData.setUuid(user.getUuid());
                    bookData.setInDownLoad(1);
                    bookData.setCover(data.getCover());
                    bookData.setNovelName(data.getNovelName());
                    bookData.setAuthorName(data.getAuthorName());
                    bookData.setNovelid(data.getNovelid());
                    BookHelper.getsInstance().saveBookToDownLoad(bookData);
                }
            }
        }, e -> {
        });
    }

}
