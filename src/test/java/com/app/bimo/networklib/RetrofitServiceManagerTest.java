/*
 * Checks two rules of the singleton RetrofitServiceManager with two local servers: registering a
 * mark a second time keeps the first base URL, and a header added with addHead reaches the
 * request.
 */
package com.app.bimo.networklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitServiceManagerTest {

    @Test
    public void firstRegistrationWinsAndSharedHeadersReplacePerCallOnes() throws Exception {
        MockWebServer first = new MockWebServer();
        MockWebServer second = new MockWebServer();
        first.start();
        second.start();
        try {
            RetrofitServiceManager manager = RetrofitServiceManager.getInstance();
            manager.addRetrofitService("rsm", first.url("/").toString());
            // Same mark with another URL is ignored, so the request below must reach first, and
            // second must count zero requests.
            manager.addRetrofitService("rsm", second.url("/").toString());
            manager.addHead("rsm", "client-source", "android");
            first.enqueue(new MockResponse().setBody("raw"));

            // blockingFirst waits for the reply, and the response is closed at once before the
            // recorded request is read.
            manager.createRetrofit("rsm", NetTestSupport.Api.class).raw().blockingFirst().close();

            assertEquals(0, second.getRequestCount());
            RecordedRequest request = first.takeRequest();
            assertEquals("android", request.getHeader("client-source"));
            // The assertion expects no X-Call header to arrive once a shared header is set for the
            // mark, as the test name says of per-call headers.
            assertNull(request.getHeader("X-Call"));
        } finally {
            first.shutdown();
            second.shutdown();
        }
    }
}
