/*
 * Downloads an APK into the app's cache directory and opens the system package installer on it.
 * downloadApk builds a DownRetrofitUtil client on the URL's root with an observer that receives
 * percentages. The body is streamed to disk on an io thread, and the finished file is delivered on
 * the main thread. The owning screen calls onPause and resume, so a download that finishes while
 * paused waits in pendingInstall and is installed on resume.
 */
package com.app.bimo.commonui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.bimo.base.util.Constant;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.networklib.DownRetrofitUtil;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads an APK through the app's download client, reports progress to its listener on the main
 * thread, and hands the finished file to the system installer. A download that finishes while the
 * screen is paused is handed over on resume().
 */
public class AppDownloadManager {
    private final Activity activity;
    private OnUpdateListener updateListener;
    private boolean paused;
    /**
     * Holds a downloaded file that has not been installed yet. It is non-null only between a
     * completion during pause and the next resume.
     */
    private File pendingInstall;

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(String url, String title, String description, String name) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL.
        // Such input gets the same toast as a failed download.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            ToastUtils.showToast(activity, "下载失败");
            return;
        }
        // The name is fixed, so each download overwrites the previous APK in cache/apk.
        File file = new File(new File(activity.getCacheDir(), "apk"), Constant.APK_NAME + ".apk");
        new DownRetrofitUtil(httpUrl.resolve("/").toString(), new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer percent) {
                // 100 is reported once the file is written.
                if (percent < 100 && updateListener != null) {
                    // Values are percentages, so the total passed is the literal 100.
                    updateListener.update(percent, 100);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }).createService(ApkService.class).download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> save(body, file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apk -> {
                    // The listener gets 100 only after save has written the file, not when the
                    // network reports completion.
                    if (updateListener != null) {
                        updateListener.update(100, 100);
                    }
                    // The installer is not launched while paused. The file waits for resume.
                    if (paused) {
                        pendingInstall = apk;
                    } else {
                        install(apk);
                    }
                }, e -> ToastUtils.showToast(activity, "下载失败"));
    }

    public void resume() {
        paused = false;
        if (pendingInstall != null) {
            // pendingInstall is cleared after launching, so the file is installed once.
            install(pendingInstall);
            pendingInstall = null;
        }
    }

    public void onPause() {
        paused = true;
    }

    private static File save(ResponseBody body, File file) throws Exception {
        // mkdirs creates the apk folder the first time and does nothing afterwards. A write
        // failure surfaces as an exception from the sink and reaches the error toast.
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
        } finally {
            // The body is closed in finally even when writing fails, which releases the streamed
            // connection.
            body.close();
        }
        return file;
    }

    private void install(File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // The read grant lets the installer open the content URI. NEW_TASK starts the installer in
        // its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    interface ApkService {
        @GET
        @Streaming
        Observable<ResponseBody> download(@Url String url);
    }

    public interface OnUpdateListener {
        void update(long progress, long total);
    }
}
