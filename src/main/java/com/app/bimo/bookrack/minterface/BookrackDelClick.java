/*
 * Single-method callback that hands one BookData item to its listener.
 */
package com.app.bimo.bookrack.minterface;

import com.app.bimo.db.BookData;

public interface BookrackDelClick {
    void onclick(BookData bean);
}
