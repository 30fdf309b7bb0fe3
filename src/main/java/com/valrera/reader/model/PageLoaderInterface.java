package com.valrera.reader.model;

import com.valrera.reader.page.PageLoader;
import com.valrera.reader.page.PageView;

/**
 * What the app gives the page view: the loader to bind and the book, record and overlay it works
 * with.
 */
public interface PageLoaderInterface {

    PageLoader getPageLoader(PageView pageView);

    BookInterface getBookInterface();

    BookRecordInterface getBookRecordInterface();

    ViewDrawInterface getViewDrawInterface();
}
