package com.app.bimo.read.minterface;

/**
 * Per-chapter download events, keyed by chapterId.
 */
public interface DownLoadListener {
    /**
     * loadCount is reported with the chapter it refers to.
     */
    void onProgress(int loadCount, String chapterId);

    void succeeful(String chapterId);

    void fail(String chapterId);
}
