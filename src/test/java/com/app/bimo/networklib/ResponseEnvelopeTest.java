/*
 * Runs one ping call at a time through the app's Retrofit setup against a local MockWebServer and
 * checks where each reply ends up: the result list, the error list or the recording view. Each
 * test registers a service under its own mark that points at the server. call() then subscribes
 * through RxObservableUtil with an unbound AutoDispose converter tied to the view, and waits until
 * any of the three sinks grows. The server starts before each test and shuts down after it; the
 * no-network case shuts it down early so the connection is refused.
 */
package com.app.bimo.networklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.app.bimo.networklib.Exception.ApiException;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The {code, msg, result} envelope through RxObservableUtil, ResponseTransformer, CustomException and CommonSubscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseEnvelopeTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * results collects delivered payloads and errors the ApiExceptions passed to the optional
     * consumer, while view records UI calls such as showLogin or message; call() watches all three
     * to know the call has finished.
     */
    private final NetTestSupport.RecordingView view = new NetTestSupport.RecordingView();
    private final List<String> results = new ArrayList<>();
    private final List<ApiException> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each test uses its own mark because the manager is a shared singleton, and a second
     * registration under an existing mark keeps the first URL, as RetrofitServiceManagerTest
     * shows.
     */
    private NetTestSupport.Api api(String mark, String url) {
        RetrofitServiceManager.getInstance().addRetrofitService(mark, url);
        return RetrofitServiceManager.getInstance().createRetrofit(mark, NetTestSupport.Api.class);
    }

    private void call(NetTestSupport.Api api, boolean withConsumer) throws InterruptedException {
        CustomAutoDisposeConverter<String> converter =
                new CustomAutoDisposeConverter<>(AutoDispose.autoDisposable(ScopeProvider.UNBOUND), view);
        // The three sinks are summed before subscribing, so the wait ends on whichever outcome
        // comes first: a result, an error to the consumer, or a view call.
        int before = results.size() + errors.size() + view.calls.size();
        // The tests that pass false give no error consumer and read the outcome from view.calls
        // instead.
        RxObservableUtil.subscribe(api.ping(), converter, results::add, withConsumer ? errors::add : null);
        NetTestSupport.await(() -> results.size() + errors.size() + view.calls.size() > before);
    }

    @Test
    public void code200GivesTheResult() throws Exception {
        // A body code of 200 delivers only the result field, so the list holds exactly hello.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"result\":\"hello\"}"));
        call(api("env200", server.url("/").toString()), true);
        assertEquals("[hello]", results.toString());
    }

    @Test
    public void code401AsksForLoginAndDropsTheTokenFromEveryService() throws Exception {
        NetTestSupport.Api first = api("env401a", server.url("/").toString());
        NetTestSupport.Api second = api("env401b", server.url("/").toString());
        // addAllHead puts the token on every registered service, so both marks send it until the
        // 401 reply clears it.
        RetrofitServiceManager.getInstance().addAllHead("client-token", "tok");
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"login\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"result\":\"x\"}"));

        // The first call, with no consumer, gets code 401 and the view records showLogin; the
        // second call, through the other service, must then carry no token.
        call(first, false);
        assertEquals("[showLogin]", view.calls.toString());
        call(second, true);

        // takeRequest returns requests in arrival order: the first still had the token and the
        // second did not.
        assertEquals("tok", server.takeRequest().getHeader("client-token"));
        assertNull(server.takeRequest().getHeader("client-token"));
    }

    @Test
    public void serverErrorShowsNetworkMessage() throws Exception {
        // A 502 status ends in the network message on the view, whatever code the body holds.
        server.enqueue(new MockResponse().setResponseCode(502).setBody("{\"code\":500,\"msg\":\"down\"}"));
        call(api("env5xx", server.url("/").toString()), false);
        assertEquals("[message:网络异常]", view.calls.toString());
    }

    @Test
    public void serverErrorWhoseBodySaysCode200ShowsNetworkMessage() throws Exception {
        // Even a body claiming code 200 does not save a 502 reply: the HTTP status decides the
        // outcome, not the envelope.
        server.enqueue(new MockResponse().setResponseCode(502).setBody("{\"code\":200,\"msg\":\"ok\"}"));
        call(api("env5xx200", server.url("/").toString()), false);
        assertEquals("[message:网络异常]", view.calls.toString());
    }

    @Test
    public void noNetworkMapsTo1002() throws Exception {
        // The URL is read before shutdown so the request goes to a port that no longer listens;
        // the failure reaches the consumer as one ApiException with code 1002, and no result
        // arrives.
        String url = server.url("/").toString();
        server.shutdown();
        call(api("envNoNet", url), true);
        assertEquals(1, errors.size());
        assertEquals(1002, errors.get(0).getCode());
        assertTrue(results.isEmpty());
    }
}
