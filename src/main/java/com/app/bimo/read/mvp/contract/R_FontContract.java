/*
 * Declares fetching the font list, with view callbacks for the list and for one font's progress.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface R_FontContract {
    interface View extends IView {
        void fontNotify(List<FontTypeData> data);

        void fontProgress(FontTypeData data);

        /**
         * Asks the view, not the model, for the FontTypeData with the given name.
         */
        FontTypeData getFotData(String name);
    }


    interface Model extends IModel {
        Observable<BaseResult<List<FontTypeData>>> getFont();
    }
}
