/*
 * Helpers for the custom Gson converter. convert reads a response body as a string and checks its
 * "code" field; a body with code 200 is then parsed by the Gson adapter, and any other code
 * becomes an ApiException. buffer copies a body fully into memory so that it can be read again.
 */
package com.app.bimo.networklib;

import android.util.Log;

import com.app.bimo.networklib.Exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    /**
     * The body is read once as a string and used twice: first as a JSONObject for the code check,
     * then for Gson parsing.
     */
    public static <T> T convert(ResponseBody value, Gson gson, Charset UTF_8, TypeAdapter<T> adapter) throws IOException {
        try {
            String json = value.string();
            Log.i("CustomGsonResponse", "convert: " + json);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                // Malformed JSON is reported as an IOException with the parser's message.
                throw new IOException(e.getMessage());
            }
            // A missing code counts as -1, so such a body fails like any non-200 code; for
            // example, code 401 throws ApiException(401, msg).
            int code = jsonObject.optInt("code", -1);
            if (code != 200) {
                String msg = jsonObject.optString("msg");
                value.close();
                throw new ApiException(code, msg);
            }
            MediaType contentType = value.contentType();
            // Uses the charset from the content type, or falls back to the passed UTF_8 when there
            // is no content type.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            // The body stream is already used up, so the saved string is fed to Gson through a
            // byte stream.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(json.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            T result = adapter.read(jsonReader);
            // Anything left after the first JSON value is rejected.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new IOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

    /**
     * Reads the whole source into memory and returns a new body with the same content type and
     * length, so the copy can be consumed independently.
     */
    public static ResponseBody buffer(final ResponseBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.source().readAll(buffer);
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }
}
