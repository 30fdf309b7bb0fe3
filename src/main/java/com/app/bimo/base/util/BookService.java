/*
 * ARouter provider interface for deleting a book's cached data, identified by book id.
 */
package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BookService extends IProvider {
    void delCache(String bookId, String data);

}
