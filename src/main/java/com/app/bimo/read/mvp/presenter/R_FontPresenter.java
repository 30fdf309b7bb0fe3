/*
 * Manages the reader's font list. It merges fonts from the local store with those from the
 * network, keeps a built-in system-font entry first, and tracks each font's status as fonts are
 * downloaded, cancelled or chosen. The download listener is attached to DownLoadUtils in onStart
 * and cleared in stop, so those calls belong together. Status 3 marks the chosen font, 2 the fonts
 * it replaced, 1 a started download and 0 a cancelled one.
 */
package com.app.bimo.read.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.util.DownLoadUtils;
import com.app.bimo.read.util.ProgressListener;
import com.valrera.reader.util.FileUtils;
import com.valrera.reader.util.ReadSettingManager;

import java.util.ArrayList;
import java.util.List;

public class R_FontPresenter extends BasePresenter<R_FontContract.Model, R_FontContract.View> {

    public R_FontPresenter(R_FontContract.Model model, R_FontContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        DownLoadUtils.getInstance().setDownLoadListener(new ProgressListener(mRootView));
    }

    public void getFont() {
        // The local store's observable is concatenated ahead of the cached network request. Each
        // list reaching the map step is merged with the stored fonts into a freshly built group.
        RxObservableUtil.subscribeWithOutCompose(RxObservableUtil.concat(FontHelper.getsInstance().localObservable(), RxObservableUtil.composeHaveCache(mModel.getFont())).map(list -> {
            List<FontTypeData> group = new ArrayList<>();
            List<FontTypeData> saveList = new ArrayList<>();
            // The system font uses the FontTypeData class name as its id. If it is not stored yet,
            // it is created with its drawable resource ids turned into strings. It gets status 3
            // when no font is in use and 2 otherwise, is saved, and goes first in the group.
            FontTypeData local = FontHelper.getsInstance().findFontId(FontTypeData.class.getName());
            if (local == null) {
                local = new FontTypeData();
                local.setId(FontTypeData.class.getName());
                local.setImageNormal(R.drawable.font_sys_unchoose_icon + "");
                local.setImageSelected(R.drawable.font_sys_choose_icon + "");
                List<FontTypeData> usedFonts = FontHelper.getsInstance().findUseFontStatus();
                if (usedFonts.size() == 0) {
                    local.setStatus(3);
                } else {
                    local.setStatus(2);
                }
                FontHelper.getsInstance().updateFont(local);
                group.add(local);
            } else {
                group.add(local);
            }
            for (FontTypeData data : list) {
                // A font already in the store is shown with its stored object instead of the
                // incoming one, so stored status and progress carry over. Only fonts not yet
                // stored are collected into saveList and saved.
                FontTypeData stored = FontHelper.getsInstance().findFontId(data.getId());
                if (stored != null) {
                    if (group.indexOf(data) == -1) {
                        group.add(stored);
                    }
                    continue;
                }
                saveList.add(data);
                if (group.indexOf(data) == -1) {
                    group.add(data);
                }
            }
            FontHelper.getsInstance().saveFonts(saveList);
            return group;
        }), bindCustomLifecycle(true), group -> {
            if (group.size() == 0) {
                mRootView.showEmpty();
            } else {
                mRootView.fontNotify(group);
                mRootView.hideLoading();
            }
        });
    }

    /**
     * Resets status and progress to zero and stores that before cancelling the download, then
     * reports the reset font to the view.
     */
    public void cancel(FontTypeData data) {
        data.setStatus(0);
        data.setProgress(0.0F);
        FontHelper.getsInstance().updateFont(data);
        DownLoadUtils.getInstance().cancel(data.getId());
        mRootView.fontProgress(data);
    }

    /**
     * The system font clears the font file setting; any other font points at the cache path plus
     * /fonts/ and its id. Every font currently in use drops to status 2, the chosen one becomes 3,
     * and all of them are saved together.
     */
    public void use(FontTypeData data, Context context) {
        if (data.getId().equals(FontTypeData.class.getName())) {
            ReadSettingManager.getInstance(context).setFontFile("");
        } else {
            ReadSettingManager.getInstance(context).setFontFile(FileUtils.getCachePath(context) + "/fonts/" + data.getId());
        }
        List<FontTypeData> fontTypeDatas = FontHelper.getsInstance().findUseFontStatus();
        for (FontTypeData lastData : fontTypeDatas) {
            lastData.setStatus(2);
        }
        data.setStatus(3);
        fontTypeDatas.add(data);
        FontHelper.getsInstance().saveFonts(fontTypeDatas);
    }

    public void downLoad(FontTypeData data) {
        Log.e(TAG, "downLoad: ");
        // Status 1 is set only on the passed object and is not saved here. Progress reaches the
        // view through the listener set in onStart.
        data.setStatus(1);
        DownLoadUtils.getInstance().down(data.getDownloadUrl(), data.getId());
    }

    public void stop() {
        DownLoadUtils.getInstance().setDownLoadListener(null);
    }
}
