/*
 * Presenter that hands a BookClassContract model and view to BasePresenter, which keeps them for
 * its request methods.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.read.mvp.contract.BookClassContract;

public class BookClassPresenter extends BasePresenter<BookClassContract.Model, BookClassContract.View> {
    public BookClassPresenter(BookClassContract.Model model, BookClassContract.View rootView){
        super(model, rootView);
    }

    public void getBookCategoryData(int typeId){
    }

}
