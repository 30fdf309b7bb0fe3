/*
 * ARouter provider interface with calls to start and stop recording for a source, add chapter and
 * novel ids, and trigger a daily upload.
 */
package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DataUploadService extends IProvider {

    void uploadDay();

    void startRecord(String source);

    void stopRecord();

    void addRecord(String chapterId, String novelId);
}
