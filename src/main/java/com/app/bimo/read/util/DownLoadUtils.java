/*
 * Process-wide downloader that fetches a file by URL, writes it under a directory set by init, and
 * reports progress and outcome to one shared listener, keyed by an id. init must precede down,
 * since saveFile reads the path current at write time. Each download's Disposable is stored by id
 * so cancel can stop it; the same id also names the saved file.
 */
package com.app.bimo.read.util;

import androidx.collection.ArrayMap;

import com.app.bimo.networklib.DownRetrofitUtil;
import com.app.bimo.read.minterface.DownLoadListener;
import com.app.bimo.read.mvp.model.api.service.ReaderService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownLoadUtils {
    private String downloadPath;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownLoadUtils instance;


    private DownLoadUtils() {

    }

    public void init(String path) {
        this.downloadPath = path;
    }

    /**
     * Maps download id to its subscription; a later down with the same id replaces the earlier
     * entry, so cancel reaches only the newest.
     */
    private ArrayMap<String, Disposable> map = new ArrayMap<>();

    public static DownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (DownLoadUtils.class) {
                if (instance == null) {
                    instance = new DownLoadUtils();
                }
            }
        }
        return instance;
    }

    public void down(String url, String id) {

        // This observer only relays progress integers emitted by DownRetrofitUtil; its errors and
        // completion are ignored, because the chain below reports those.
        DownRetrofitUtil downRetrofitUtil = new DownRetrofitUtil("https://api.reader.example/", new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if (downLoadListener != null) {
                    downLoadListener.onProgress(integer, id);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });

        // The request runs on an io thread, the file is written on a new thread, and the listener
        // is called on the main thread; after saving, the body maps to the value 1.
        downRetrofitUtil.createService(ReaderService.class).downloadFileUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(responseBody -> {
                    // 将响应体写入文件
                    saveFile(responseBody, downloadPath, id);
                })
                .map(responseBody -> 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored at subscription, before the response arrives, so cancel works
                        // while the request is still in flight.
                        map.put(id, d);
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (downLoadListener != null) {
                            downLoadListener.onProgress(value, id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and IOExceptions thrown by saveFile both arrive here.
                        if (downLoadListener != null) {
                            downLoadListener.fail(id);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (downLoadListener != null) {
                            downLoadListener.succeeful(id);
                        }
                    }
                });

    }

    /**
     * Disposing stops further events, so a cancelled download calls neither fail nor succeeful; an
     * unknown id does nothing.
     */
    public void cancel(String id) {
        Disposable disposable = map.get(id);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * One listener for all downloads; setting a new one replaces the old one, including for
     * downloads already running.
     */
    private DownLoadListener downLoadListener;

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    /**
     * Copies the body in 1024-byte chunks into path/name, creating missing directories and
     * overwriting an existing file; close errors are printed, not thrown, while read or write
     * errors propagate.
     */
    public File saveFile(ResponseBody body, String path, String name) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
