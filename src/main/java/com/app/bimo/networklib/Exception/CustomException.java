/*
 * Maps any Throwable from a network call to an ApiException that carries an int code and a
 * message. An ApiException passes through unchanged. Parse failures and network failures each get
 * their own code, and anything else becomes UNKNOWN. For an HTTP error, the error body is
 * converted so that an ApiException thrown during conversion can be returned with the HTTP status
 * as its code.
 */
package com.app.bimo.networklib.Exception;

import android.net.ParseException;

import com.app.bimo.networklib.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.json.JSONException;

import retrofit2.HttpException;

public class CustomException {

    /**
     * These codes start at 1000, above every three-digit HTTP status. The HTTP branch of
     * handleException returns the status code itself.
     */
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int EMPTY_ERROR = 1003;
    public static final int UNKNOWN = 1000;

    public static ApiException handleException(Throwable e) {
        // This check comes first so that an exception already mapped keeps its code instead of
        // falling through to UNKNOWN.
        if (e instanceof ApiException) {
            //自定义的异常
            return (ApiException) e;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {//解析异常
            return new ApiException(PARSE_ERROR, e.getMessage());

        } else if (e instanceof ConnectException) {//网络异常
            return new ApiException(NETWORK_ERROR, e.getMessage());

        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {//网络异常
            return new ApiException(NETWORK_ERROR, e.getMessage());

        } else if (e instanceof HttpException) {//HTTP异常
            HttpException exception = (HttpException) e;
            try {
                Gson gson = new Gson();
                // The converted value is not kept, so the call matters only for what it throws.
                // For example, a 401 response whose body conversion throws an ApiException is
                // returned with its code set to 401. An IOException while buffering yields the
                // status with that exception's message.
                GsonUtil.convert(GsonUtil.buffer(exception.response().errorBody()), gson, Charset.forName("UTF-8"), gson.getAdapter(Object.class));
            } catch (IOException ie) {
                return new ApiException(exception.code(), ie.getMessage());
            } catch (ApiException apiException) {
                apiException.setCode(exception.code());
                return apiException;
            }
            // Reached when the body converts without throwing: the result is the status code with
            // the HttpException message.
            return new ApiException(exception.code(), e.getMessage());
        } else {
            return new ApiException(UNKNOWN, e.getMessage());
        }
    }
}
