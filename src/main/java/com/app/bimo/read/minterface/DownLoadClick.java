/*
 * Reports a chapter selection and answers, per chapter, whether it counts as downloaded.
 */
package com.app.bimo.read.minterface;

import com.app.bimo.db.ChapterData;

import java.util.List;

public interface DownLoadClick {
    void check(List<ChapterData> selects);

    boolean isDown(ChapterData data);
}
