/*
 * Passes font download events to the font screen. Each callback looks up the FontTypeData by id
 * through the view, updates its status and progress, and sends it back with fontProgress; an
 * unknown id is ignored. Status 1 marks a download in progress and 2 a finished one. Only finish
 * and failure are saved through FontHelper, so progress updates stay in memory.
 */
package com.app.bimo.read.util;

import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.minterface.DownLoadListener;
import com.app.bimo.read.mvp.contract.R_FontContract;

public class ProgressListener implements DownLoadListener{
    private R_FontContract.View mRootView;

    public ProgressListener(R_FontContract.View mRootView) {
        this.mRootView = mRootView;
    }

    @Override
    public void onProgress(int progress, String id) {

        FontTypeData fotData = mRootView.getFotData(id);
        if (fotData != null) {
            fotData.setStatus(1);
            fotData.setProgress(progress);
            mRootView.fontProgress(fotData);
        }
    }

    @Override
    public void succeeful(String id) {
        FontTypeData fotData = mRootView.getFotData(id);
        if (fotData != null) {
            fotData.setStatus(2);
            fotData.setProgress(1.0F);
            FontHelper.getsInstance().updateFont(fotData);
            mRootView.fontProgress(fotData);
        }
    }

    /**
     * Resets the entry to not downloaded, as a cancel does, then saves and reports it.
     */
    @Override
    public void fail(String id) {
        FontTypeData fotData = mRootView.getFotData(id);

        if(fotData != null){
            fotData.setStatus(0);
            fotData.setProgress(0.0F);
            FontHelper.getsInstance().updateFont(fotData);
            mRootView.fontProgress(fotData);
        }
    }
}
