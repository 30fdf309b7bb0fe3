package com.valrera.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.valrera.reader.model.BookChapterInterface;
import com.valrera.reader.model.BookInterface;
import com.valrera.reader.model.BookRecordInterface;
import com.valrera.reader.model.PageLoaderInterface;
import com.valrera.reader.model.ViewDrawInterface;
import com.valrera.reader.util.ReadSettingManager;
import com.valrera.reader.util.ScreenUtils;
import com.valrera.reader.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays a book's chapters out into pages and draws them for a PageView. Page turns stay within the
 * current chapter; the PageView asks for chapter turns at its edges.
 */
public abstract class PageLoader {

    /**
     * The current chapter waits for its text (or for the view to be laid out).
     */
    public static final int STATUS_LOADING = 1;
    /**
     * The current chapter is laid out into pages and shown.
     */
    public static final int STATUS_FINISH = 2;
    /**
     * The current chapter's text could not be had.
     */
    public static final int STATUS_ERROR = 3;

    private static final String INDENT = "\u3000\u3000";

    protected final Context mContext;
    protected final PageView mPageView;
    protected final BookInterface mBook;
    private final PageLoaderInterface mPageLoaderInterface;
    private final BookRecordInterface mBookRecord;
    private final ViewDrawInterface mViewDraw;

    protected List<TxtChapter> mChapterList = new ArrayList<>();
    protected OnPageChangeListener mPageChangeListener;

    private int mStatus = STATUS_LOADING;
    private boolean isChapterListPrepare = false;
    private boolean isDisplayPrepare = false;
    private boolean isClose = false;

    private int mCurChapterPos;
    private int mLastChapterPos = -1;
    /**
     * The page to show once the current chapter is laid out.
     */
    private int mOpenPagePos;
    private List<TxtPage> mCurPageList;
    private TxtPage mCurPage;
    private TxtPage mCancelPage;

    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBgColor;
    private Bitmap mBgBitmap;

    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mTextInterval;
    private int mTextPara;
    private int mTitleInterval;
    private int mTitlePara;
    private int mBatteryLevel = 100;

    public PageLoader(PageView pageView, PageLoaderInterface pageLoaderInterface) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mPageLoaderInterface = pageLoaderInterface;
        mBook = pageLoaderInterface.getBookInterface();
        mBookRecord = pageLoaderInterface.getBookRecordInterface();
        mViewDraw = pageLoaderInterface.getViewDrawInterface();

        mCurChapterPos = Math.max(0, mBookRecord.getChapter());
        mOpenPagePos = Math.max(0, mBookRecord.getPagePos());

        mMarginWidth = ScreenUtils.dpToPx(15, mContext);
        mMarginHeight = ScreenUtils.dpToPx(28, mContext);
        mTipPaint.setTextSize(ScreenUtils.spToPx(12, mContext));
        ReadSettingManager settings = ReadSettingManager.getInstance(mContext);
        applyTextSize(settings.getTextSize(mContext));
        applyStyle(settings.getPageStyle());
        applyTypeface();
    }

    public void setPageMode(PageMode pageMode) {
        mPageView.setPageMode(pageMode);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        if (isChapterListPrepare) {
            listener.onCategoryFinish(mChapterList);
        }
    }

    public PageLoaderInterface getPageLoaderInterface() {
        return mPageLoaderInterface;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mStatus == STATUS_FINISH && mCurPage != null ? mCurPage.position : mOpenPagePos;
    }

    /**
     * @return the chapter shown, or null while there is no catalogue
     */
    public TxtChapter getCurrentChapter() {
        return mCurChapterPos < mChapterList.size() ? mChapterList.get(mCurChapterPos) : null;
    }

    /**
     * @return STATUS_LOADING, STATUS_FINISH or STATUS_ERROR
     */
    public int getPageStatus() {
        return mStatus;
    }

    /**
     * The space in px above and below the text area.
     */
    public int getMarginHeight() {
        return mMarginHeight;
    }

    /**
     * Reads the catalogue from the book again.
     */
    public abstract void refreshChapterList();

    /**
     * Takes news of one chapter (its text is cached now, or could not be had).
     */
    public abstract void refreshChapter(BookChapterInterface bookChapter);

    protected abstract boolean hasChapterData(TxtChapter chapter);

    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws IOException;

    protected abstract void requestChapter(TxtChapter chapter);

    /**
     * Takes a new catalogue. The first one opens the recorded chapter; a later one keeps the
     * chapter shown and retries it after an error.
     */
    protected void setChapterList(List<TxtChapter> chapters) {
        boolean first = !isChapterListPrepare;
        mChapterList = chapters;
        isChapterListPrepare = true;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        if (first || mStatus == STATUS_ERROR) {
            openChapter();
        } else {
            mPageView.drawCurPage(false);
        }
    }

    /**
     * Opens the current chapter at the page to open: lays it out when its text is cached, asks for
     * the text otherwise. Before the view has its size nothing opens: prepareDisplay opens it then.
     */
    public void openChapter() {
        if (!isChapterListPrepare || isClose || !isDisplayPrepare) {
            return;
        }
        mStatus = STATUS_LOADING;
        mCurPage = null;
        mCurPageList = null;
        mCancelPage = null;
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        if (mCurChapterPos != mLastChapterPos) {
            mLastChapterPos = mCurChapterPos;
            if (mPageChangeListener != null) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
        }
        if (!hasChapterData(chapter)) {
            requestChapter(chapter);
        } else {
            try {
                showPages(loadPages(chapter, getChapterReader(chapter)));
                mBook.saveReadRecord(chapter);
            } catch (IOException e) {
                mStatus = STATUS_ERROR;
            }
        }
        if (mStatus != STATUS_FINISH && mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(0);
        }
        mPageView.drawCurPage(false);
    }

    /**
     * Shows the current chapter with its title alone: its answer came without text.
     */
    protected void showChapterWithoutText() {
        if (isClose || !isDisplayPrepare) {
            return;
        }
        try {
            showPages(loadPages(mChapterList.get(mCurChapterPos), new BufferedReader(new StringReader(""))));
        } catch (IOException ignored) {
        }
        mPageView.drawCurPage(false);
    }

    private void showPages(List<TxtPage> pages) {
        mCurPageList = pages;
        mCurPage = pages.get(Math.min(mOpenPagePos, pages.size() - 1));
        mStatus = STATUS_FINISH;
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(pages.size());
            mPageChangeListener.onPageChange(mCurPage.position);
        }
    }

    /**
     * Lays the current chapter out again, keeping its place, after the text size, font or view size
     * changed.
     */
    private void reloadChapter() {
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            mOpenPagePos = mCurPage.position;
            openChapter();
        } else {
            mPageView.drawCurPage(false);
        }
    }

    public void closeBook() {
        isClose = true;
        isChapterListPrepare = false;
        mChapterList = new ArrayList<>();
        mCurPageList = null;
        mCurPage = null;
        mPageChangeListener = null;
    }

    boolean isClose() {
        return isClose;
    }

    public void skipPreChapter() {
        if (isChapterListPrepare && mCurChapterPos > 0) {
            skipToChapter(mCurChapterPos - 1);
        }
    }

    public void skipNextChapter() {
        if (isChapterListPrepare && mCurChapterPos + 1 < mChapterList.size()) {
            skipToChapter(mCurChapterPos + 1);
        }
    }

    /**
     * Opens the chapter at pos on its first page; a chapter already waiting for its text just
     * keeps waiting.
     */
    public void skipToChapter(int pos) {
        if (!isChapterListPrepare) {
            return;
        }
        pos = Math.max(0, Math.min(pos, mChapterList.size() - 1));
        boolean waiting = pos == mCurChapterPos && mStatus == STATUS_LOADING;
        mCurChapterPos = pos;
        mOpenPagePos = 0;
        if (!waiting) {
            openChapter();
        }
    }

    public void skipToPage(int pos) {
        if (mStatus != STATUS_FINISH || mCurPageList == null) {
            return;
        }
        mCurPage = mCurPageList.get(Math.max(0, Math.min(pos, mCurPageList.size() - 1)));
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPage.position);
        }
        mPageView.drawCurPage(false);
    }

    /**
     * The current chapter's text could not be had: shows the error page, which an edge tap retries.
     */
    public void chapterError() {
        mStatus = STATUS_ERROR;
        mCurPage = null;
        mCurPageList = null;
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(0);
        }
        mPageView.drawCurPage(false);
    }

    /**
     * Stores the chapter and page shown in the book's record.
     */
    public void saveRecord() {
        if (mChapterList.isEmpty()) {
            return;
        }
        mBookRecord.setBookId(mBook.getId());
        mBookRecord.setChapter(mCurChapterPos);
        mBookRecord.setPagePos(getPagePos());
        mBookRecord.saveBookRecord();
    }

    /**
     * Takes the font file of the reading settings.
     */
    public void refreshTypeFace() {
        applyTypeface();
        reloadChapter();
    }

    /**
     * @param textSize in px
     */
    public void setTextSize(int textSize) {
        applyTextSize(textSize);
        reloadChapter();
    }

    /**
     * Colours the pages and keeps the style in the reading settings.
     */
    public void setPageStyle(PageStyleInterface pageStyle) {
        ReadSettingManager.getInstance(mContext).setPageStyle(pageStyle);
        applyStyle(pageStyle);
        mPageView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage(true);
    }

    public void updateTime() {
        mPageView.drawCurPage(true);
    }

    private void applyTextSize(int textSize) {
        int titleSize = textSize + ScreenUtils.spToPx(4, mContext);
        mTextPaint.setTextSize(textSize);
        mTitlePaint.setTextSize(titleSize);
        mTextInterval = textSize / 2;
        mTextPara = textSize;
        mTitleInterval = titleSize / 2;
        mTitlePara = titleSize;
    }

    private void applyStyle(PageStyleInterface style) {
        int textColor = mContext.getResources().getColor(style.getFontColor());
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        mTipPaint.setColor(textColor);
        mBgColor = mContext.getResources().getColor(style.getBgColor());
        mBgBitmap = style.getBgBitmap() == 0 ? null
                : BitmapFactory.decodeResource(mContext.getResources(), style.getBgBitmap());
    }

    private void applyTypeface() {
        String path = ReadSettingManager.getInstance(mContext).getFontFile();
        Typeface typeface = Typeface.DEFAULT;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException ignored) {
                // not a font file: the system font stays
            }
        }
        mTextPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
    }

    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        boolean first = !isDisplayPrepare;
        isDisplayPrepare = true;
        if (first && isChapterListPrepare) {
            openChapter();
        } else {
            reloadChapter();
        }
    }

    /**
     * Turns to the next page of the chapter; false at its last page.
     */
    boolean next() {
        if (mStatus != STATUS_FINISH || mCurPage == null || mCurPage.position + 1 >= mCurPageList.size()) {
            return false;
        }
        turnTo(mCurPageList.get(mCurPage.position + 1));
        return true;
    }

    /**
     * Turns to the previous page of the chapter; false at its first page.
     */
    boolean prev() {
        if (mStatus != STATUS_FINISH || mCurPage == null || mCurPage.position == 0) {
            return false;
        }
        turnTo(mCurPageList.get(mCurPage.position - 1));
        return true;
    }

    private void turnTo(TxtPage page) {
        mCancelPage = mCurPage;
        mCurPage = page;
        mPageView.drawNextPage();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(page.position);
        }
    }

    /**
     * The last turn was given up: its page is the current one again.
     */
    void pageCancel() {
        if (mCancelPage != null) {
            mCurPage = mCancelPage;
            mCancelPage = null;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPage.position);
            }
        }
    }

    /**
     * Splits the chapter into pages of the text area: the title first, then each paragraph,
     * indented, in lines that fit the width.
     */
    private List<TxtPage> loadPages(TxtChapter chapter, BufferedReader reader) throws IOException {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float rest = mVisibleHeight;
        boolean title = true;
        String paragraph = chapter.getTitle() == null ? "" : chapter.getTitle();
        try {
            while (paragraph != null) {
                if (!title) {
                    paragraph = StringUtils.convertCC(paragraph.trim(), mContext);
                }
                Paint paint = title ? mTitlePaint : mTextPaint;
                if (!paragraph.isEmpty() && !title) {
                    paragraph = INDENT + paragraph;
                }
                while (!paragraph.isEmpty()) {
                    if (rest < paint.getTextSize() && !lines.isEmpty()) {
                        pages.add(new TxtPage(pages.size(), titleLines, lines));
                        lines = new ArrayList<>();
                        titleLines = 0;
                        rest = mVisibleHeight;
                    }
                    int count = fit(paint, paragraph);
                    String line = paragraph.substring(0, count);
                    paragraph = paragraph.substring(count);
                    rest -= paint.getTextSize() + (title ? mTitleInterval : mTextInterval);
                    if (paragraph.isEmpty()) {
                        line += "\n";
                        rest -= title ? mTitlePara : mTextPara;
                    }
                    lines.add(line);
                    if (title) {
                        titleLines++;
                    }
                }
                title = false;
                paragraph = reader.readLine();
            }
        } finally {
            reader.close();
        }
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(new TxtPage(pages.size(), titleLines, lines));
        }
        return pages;
    }

    /**
     * How many leading characters of text fit the width of the text area (at least one).
     */
    private int fit(Paint paint, String text) {
        float width = 0;
        int count = 0;
        while (count < text.length()) {
            width += paint.measureText(text, count, count + 1);
            if (width > mVisibleWidth) {
                break;
            }
            count++;
        }
        return Math.max(1, count);
    }

    /**
     * Draws the current page, or the loading or error notice, with the chapter title above and
     * the page number, battery and time below.
     */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        if (mBgBitmap != null) {
            canvas.drawBitmap(mBgBitmap, null, new Rect(0, 0, mDisplayWidth, mDisplayHeight), null);
        } else {
            canvas.drawColor(mBgColor);
        }
        float tipTop = (mMarginHeight + mTipPaint.getTextSize()) / 2;
        float tipBottom = mDisplayHeight - (mMarginHeight - mTipPaint.getTextSize()) / 2;
        TxtChapter chapter = getCurrentChapter();
        if (chapter != null && chapter.getTitle() != null) {
            canvas.drawText(chapter.getTitle(), mMarginWidth, tipTop, mTipPaint);
        }
        if (mStatus == STATUS_FINISH) {
            float y = mMarginHeight;
            for (int i = 0; i < mCurPage.lines.size(); i++) {
                boolean title = i < mCurPage.titleLines;
                Paint paint = title ? mTitlePaint : mTextPaint;
                String line = mCurPage.lines.get(i);
                boolean end = line.endsWith("\n");
                y += paint.getTextSize();
                canvas.drawText(end ? line.substring(0, line.length() - 1) : line, mMarginWidth, y, paint);
                y += title ? mTitleInterval : mTextInterval;
                if (end) {
                    y += title ? mTitlePara : mTextPara;
                }
            }
            canvas.drawText((mCurPage.position + 1) + "/" + mCurPageList.size(), mMarginWidth, tipBottom, mTipPaint);
            mViewDraw.drawContent(canvas, mCurChapterPos, mDisplayHeight - mMarginHeight);
        } else {
            String tip = mStatus == STATUS_ERROR ? "加载失败(点击边缘重试)" : "正在拼命加载中...";
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
        }
        String state = mBatteryLevel + "%  " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(state, mDisplayWidth - mMarginWidth - mTipPaint.measureText(state), tipBottom, mTipPaint);
    }

    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        /**
         * The chapters whose text must be fetched; the app caches it and calls refreshChapter.
         */
        void requestChapters(List<TxtChapter> requestChapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);
    }
}
