/*
 * View and model contracts that add nothing to IView and IModel.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;

public interface BookClassContract {
    interface View extends IView {

    }

    interface Model extends IModel {

    }
}
