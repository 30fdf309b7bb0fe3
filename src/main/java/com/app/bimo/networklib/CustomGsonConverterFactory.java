/*
 * Gives Retrofit a response converter for any declared return type, building the Gson adapter once
 * per type and decoding every body through GsonUtil with UTF-8.
 */
package com.app.bimo.networklib;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson response converter: a body is read through GsonUtil.convert, so a code other than 200 fails as
 * ApiException.
 */
class CustomGsonConverterFactory extends Converter.Factory {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    /**
     * The constructor is private, so create() is the only way to make an instance.
     */
    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    static CustomGsonConverterFactory create() {
        // Uses a Gson with default settings and no custom adapters.
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit asks for this type's converter, and is then
        // reused for each response body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The body, Gson, charset and adapter are all passed to GsonUtil, which does the actual
        // reading.
        return value -> GsonUtil.convert(value, gson, UTF_8, adapter);
    }
}
