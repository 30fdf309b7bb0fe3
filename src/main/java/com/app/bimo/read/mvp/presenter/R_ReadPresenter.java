/*
 * Drives the reading screen: loads a novel's chapter list or chosen chapters' contents from the
 * network or the local chapter store, buys single chapters, adds the book to the shelf and fetches
 * book details, passing each result to the view. Each chapter that arrives is given a key hashed
 * from its chapter id plus novel id, stamped with the novel id and saved asynchronously before the
 * subscriber sees it. Fetching details also writes a read record for the logged-in user into the
 * local book table.
 */
package com.app.bimo.read.mvp.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookData;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.util.BookChapterData;
import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.page.TxtChapter;
import com.valrera.reader.util.FileUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class R_ReadPresenter extends BasePresenter<R_ReadContract.Model, R_ReadContract.View> {
    public R_ReadPresenter(R_ReadContract.Model model, R_ReadContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Reads only the chapters already stored locally for the novel and hands them to the view's
     * buyMoreChapterNotify, with no network request.
     */
    public void loaclChapters(String novelid) {
        RxObservableUtil.subscribeLocal(ChapterHelper.getInstance().localObservable(novelid), bindCustomLifecycle(), (localChapters) -> mRootView.buyMoreChapterNotify(localChapters));
    }

    /**
     * An empty ids string asks for the whole chapter list; a comma-separated ids string, as built
     * by getChatpterContent, asks for just those chapters.
     */
    public void getChapters(String novelid, String ids) {
        // Picks one of three sources. For the whole list with a local cache, the local chapters
        // are concatenated ahead of the network request. For the whole list without a cache, only
        // the network is used. For specific ids, the network is always used.
        Observable<List<ChapterData>>
                rxObservable = DataUtil.isEmpty(ids)
                ? ChapterHelper.getInstance().isHaveCache(novelid)
                ? RxObservableUtil.concat(
                ChapterHelper.getInstance().localObservable(novelid),
                RxObservableUtil.composeHaveCache(mModel.getChapters(novelid)))
                : RxObservableUtil.compose(mModel.getChapters(novelid))
                : RxObservableUtil.compose(mModel.getChapters(novelid, ids));

        RxObservableUtil.subscribeWithOutCompose(rxObservable
                        .map((list) -> {
                                    for (ChapterData chapter : list) {
                                        // The local key is the MD5Utils.strToMd5By16 hash of
                                        // chapter id followed by novel id; for example, chapter
                                        // "12" of novel "900" hashes "12900". buyOneChapter and
                                        // the unlock screen use the same rule, so rows written on
                                        // any of these paths match.
                                        chapter.setId(MD5Utils.strToMd5By16(chapter.getChapterid() + novelid));
                                        chapter.setNovelid(novelid);
                                        if (chapter.getContent() != null) {
                                            // Content reaches the view here in the map step,
                                            // before the list gets to the subscriber below.
                                            mRootView.finishChapterContentLoad(chapter);
                                        }
                                    }
                                    // The save runs only after every chapter in the list has its
                                    // key and novel id set.
                                    ChapterHelper.getInstance().saveBookChaptersWithAsync(list);
                                    return list;
                                }
                        ),
                DataUtil.isEmpty(ids) ? bindCustomLifecycle(true) : bindCustomLoadingLifecycle(false),
                (list) -> {
                    // For the whole-list request, each chapter is wrapped for the reader and both
                    // loading indicators are cleared. For an ids request, each chapter is handed
                    // to the reader one at a time, flagged as usable from local storage.
                    if (DataUtil.isEmpty(ids)) {
                        List<BookChapterInterface> bookChapters = new ArrayList();
                        for (ChapterData chapter : list) {
                            bookChapters.add(new BookChapterData(chapter));
                        }
                        mRootView.getChaptersNotify(bookChapters, list);
                        mRootView.hideLoading();
                        mRootView.hideDialogLoading();
                    } else {
                        for (ChapterData chapter : list) {
                            BookChapterData bookChapterData = new BookChapterData(chapter);
                            bookChapterData.setCanUseLocal(true);
                            mRootView.loadLocal(bookChapterData);
                        }
                    }
                }, (e) -> {
                    // Errors are acted on only for ids requests. Each requested id gets a chapter
                    // built from the novel id and that id alone, and then chapterError is told
                    // whether the error code was 1002.
                    if (!DataUtil.isEmpty(ids)) {
                        String[] blocks = ids.split(",");
                        for (String block : blocks) {
                            BookChapterData bookChapterData = new BookChapterData(novelid, block);
                            mRootView.loadLocal(bookChapterData);
                        }
                        mRootView.chapterError(e.getCode() == 1002);
                    }
                }
        );
    }


    public void getBookDetail(String novelid) {
        RxObservableUtil.subscribe(mModel.getBookDetail(novelid), bindCustomLoadingLifecycle(false), (detail) -> {
            mRootView.detailDataNotify(detail);
            saveBookReadRecord(detail);
        });


    }

    /**
     * Collects the non-null links of the given chapters into a comma list and requests their
     * contents through getChapters.
     */
    public void getChatpterContent(String novelid, List<TxtChapter> chapters) {
        StringBuffer stringBuffer = new StringBuffer();
        for (TxtChapter chapter : chapters) {
            if (chapter.getLink() != null) {
                stringBuffer.append(chapter.getLink());
                stringBuffer.append(",");
            }
        }
        if (stringBuffer.length() != 0) {
            // Drops the trailing comma, so links "a" and "b" build "a,b," and send "a,b". When no
            // chapter has a link, no request is made.
            getChapters(novelid, stringBuffer.substring(0, stringBuffer.length() - 1));
        }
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

    /**
     * The map step sets the key, pushes any content to the view, calls loadLocal and starts the
     * async save, all before the subscriber runs.
     */
    public void buyOneChapter(String novelid, String chapterId) {
        RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.compose(mModel.buyOneChapter(novelid, chapterId))
                        .map(chapter -> {
                                    chapter.setId(MD5Utils.strToMd5By16(chapter.getChapterid() + novelid));
                                    chapter.setNovelid(novelid);
                                    if (chapter.getContent() != null) {
                                        mRootView.finishChapterContentLoad(chapter);
                                    }
                                    BookChapterData bookChapterData = new BookChapterData(chapter);
                                    mRootView.loadLocal(bookChapterData);
                                    ChapterHelper.getInstance().saveBookChaptersWithAsync(chapter);
                                    return chapter;
                                }
                        ),
                bindCustomLoadingLifecycle(false),
                (boughtChapter) -> {
                    // After the purchase, the account service is looked up by its router path and
                    // given the chapter's book-coin value. Only then is the view told of the
                    // bought chapter.
                    LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                    loginService.changeUserBookcoin(boughtChapter.getBookCoinInt());
                    mRootView.buyOneChapterNotify(boughtChapter);
                });


    }

    public void addToBookrack(String novelid, boolean isbatch) {
        // On success, details are fetched again, which refreshes the view and the local read
        // record; isbatch is passed to the view unchanged.
        RxObservableUtil.subscribe(mModel.addToBookrack(novelid), bindCustomLoadingLifecycle(true), (response) -> {
            getBookDetail(novelid);
            mRootView.addToBookrackNotify(response, isbatch);
        });
    }

    /**
     * Does nothing when no user is logged in. Otherwise it finds this user's row for the novel or
     * creates one, sets the read-record flag to 1, copies cover, name and author, and saves the
     * row. Other fields of an existing row keep their values.
     */
    private void saveBookReadRecord(BookDetailData bookDetailData) {
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData != null) {
            BookData downloadBookData = BookHelper.getsInstance().findBookByUserIdAndNovelId(
                    userData.getUuid(),
                    bookDetailData.getNovelid());
            if (downloadBookData == null) {
                downloadBookData = new BookData();
            }
            downloadBookData.setUuid(userData.getUuid());
            downloadBookData.setInReadRecord(1);
            downloadBookData.setCover(bookDetailData.getCover());
            downloadBookData.setNovelName(bookDetailData.getNovelName());
            downloadBookData.setAuthorName(bookDetailData.getAuthorName());
            downloadBookData.setNovelid(bookDetailData.getNovelid());
            BookHelper.getsInstance().saveBookToDownLoad(downloadBookData);
        }
    }

}
