/*
 * Wraps each response body so that reading it reports progress, in whole percent, to one observer
 * on the Android main thread. The constructor hands the observer an empty disposable right away,
 * so it is subscribed before any response arrives. intercept passes the request on unchanged and
 * swaps in ProgressResponseBody, whose forwarding source counts bytes as the caller reads them. A
 * value is posted only when the percent changes.
 */
package com.app.bimo.networklib;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports how much of each response body has been read, in percent, to the observer on the main
 * thread.
 */
class DownloadInterceptor implements Interceptor {

    private final Observer<Integer> progressObserver;

    DownloadInterceptor(Observer<Integer> progressObserver) {
        this.progressObserver = progressObserver;
        // The Observer contract needs onSubscribe before any onNext; an empty disposable offers
        // nothing to cancel.
        progressObserver.onSubscribe(Disposables.empty());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
    }

    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so the byte count and the last percent carry across calls to
            // source().
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0L;
                    int percent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // A count of -1 marks the end of the stream and adds nothing.
                        read += count != -1 ? count : 0;
                        long total = contentLength();
                        // Example: total 2000 and read 500 give 25. When the length is unknown (0
                        // or less), the percent stays put until the end of the stream, which
                        // reports 100.
                        int now = total > 0 ? (int) (read * 100 / total) : (count == -1 ? 100 : percent);
                        if (now != percent) {
                            percent = now;
                            // onNext runs later on the main thread, after this read has returned.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> progressObserver.onNext(now));
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
