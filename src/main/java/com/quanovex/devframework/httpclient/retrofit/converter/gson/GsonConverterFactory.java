package com.quanovex.devframework.httpclient.retrofit.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quanovex.devframework.httpclient.IBodyEncrypt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A null bodyEncrypt means request bodies are sent as plain JSON. Only create(IBodyEncrypt)
 * supplies one.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(IBodyEncrypt bodyEncrypt) {
        return new GsonConverterFactory(new Gson(), bodyEncrypt);
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson, null);
    }

    private final Gson gson;
    private IBodyEncrypt bodyEncrypt;

    private GsonConverterFactory(Gson gson, IBodyEncrypt bodyEncrypt) {
        // A null Gson is rejected at construction, so the error appears at setup time and not on
        // the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.bodyEncrypt = bodyEncrypt;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, type, adapter, bodyEncrypt);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The same bodyEncrypt is shared with the response converter.
        return new GsonRequestBodyConverter<>(gson, adapter, bodyEncrypt);
    }
}
