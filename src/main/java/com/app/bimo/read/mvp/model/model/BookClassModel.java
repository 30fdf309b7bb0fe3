/*
 * A model that holds no state and makes no requests; its constructor and onDestroy do nothing.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.read.mvp.contract.BookClassContract;

public class BookClassModel implements BookClassContract.Model {

    public BookClassModel() {

    }

    @Override
    public void onDestroy() {

    }
}
