package com.valrera.reader.page;

import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.model.PageLoaderInterface;
import com.valrera.reader.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of a book whose chapter texts come from the network: they are read from the book's cache
 * files, and the app is asked for those not cached.
 */
public class NetPageLoader extends PageLoader {

    public NetPageLoader(PageView pageView, PageLoaderInterface pageLoaderInterface) {
        super(pageView, pageLoaderInterface);
    }

    @Override
    public void refreshChapterList() {
        List<BookChapterInterface> bookChapters = mBook.getBookChapters();
        if (bookChapters == null || bookChapters.isEmpty()) {
            return;
        }
        List<TxtChapter> chapters = new ArrayList<>(bookChapters.size());
        for (BookChapterInterface bookChapter : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.setLink(bookChapter.getLink());
            chapter.setTitle(bookChapter.getTitle());
            chapter.setFileName(bookChapter.getTitle());
            chapter.setStart(bookChapter.getStart());
            chapter.setPrice(bookChapter.getPrice());
            chapter.setCanUse(bookChapter.canUseCache());
            chapters.add(chapter);
        }
        setChapterList(chapters);
    }

    /**
     * Marks whether the chapter's cache file may be used. When the chapter shown waits for it, it
     * opens; when its answer brought no text (and no error follows it at once), it shows with its
     * title alone.
     */
    @Override
    public void refreshChapter(BookChapterInterface bookChapter) {
        TxtChapter probe = new TxtChapter();
        probe.setLink(bookChapter.getLink());
        int pos = mChapterList.indexOf(probe);
        if (pos == -1) {
            return;
        }
        TxtChapter chapter = mChapterList.get(pos);
        chapter.setCanUse(bookChapter.canUseCache());
        if (pos != getChapterPos() || getPageStatus() != STATUS_LOADING) {
            return;
        }
        if (hasChapterData(chapter)) {
            openChapter();
        } else {
            mPageView.post(() -> {
                if (pos == getChapterPos() && getPageStatus() == STATUS_LOADING && !hasChapterData(chapter)) {
                    showChapterWithoutText();
                }
            });
        }
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        return mBook.isChapterCached(mContext, chapter);
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) throws IOException {
        File file = new File(FileUtils.getBookCachePath(mContext) + mBook.getUid() + File.separator
                + mBook.getId() + File.separator + chapter.getFileName() + ".bimo");
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    @Override
    protected void requestChapter(TxtChapter chapter) {
        if (mPageChangeListener != null) {
            mPageChangeListener.requestChapters(Collections.singletonList(chapter));
        }
    }
}
