/*
 * Deletes one cached chapter file for a book, resolving it under a cache directory that init must
 * set first; before init the path starts from an empty string.
 */
package com.app.bimo.read.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.BookService;
import com.valrera.reader.util.FileUtils;

import java.io.File;

@Route(path = "/read/Service")
public class BookManagerService implements BookService {

    private String dir = "";

    @Override
    public void delCache(String bookId, String chapterName) {
        FileUtils.delete(dir + bookId + File.separator + chapterName);
    }

    @Override
    public void init(Context context) {
        dir = FileUtils.getBookCachePath(context);
    }
}
