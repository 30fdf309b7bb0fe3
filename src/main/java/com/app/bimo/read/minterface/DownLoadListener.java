package com.app.bimo.read.minterface;

/**
 * Download events, keyed by the id given to DownLoadUtils.down.
 */
public interface DownLoadListener {
    /**
     * progress is reported with the id of the download it refers to.
     */
    void onProgress(int progress, String id);

    void succeeful(String id);

    void fail(String id);
}
