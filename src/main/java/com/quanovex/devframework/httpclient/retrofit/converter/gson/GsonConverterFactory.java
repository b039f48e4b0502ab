/*
 * Gson-based Retrofit converter factory, optionally carrying an IBodyEncrypt that it passes to
 * both its request and response converters. Response bodies always go to
 * GsonResponseBodyConverter. Request bodies take one of three routes: a File parameter becomes a
 * FileBody, and a parameter annotated with FieldBean becomes a form built from the bean's
 * top-level JSON fields. Anything else is serialized to JSON by GsonRequestBodyConverter. create()
 * and create(Gson) set no encryptor; create(IBodyEncrypt) uses a default Gson.
 */
package com.quanovex.devframework.httpclient.retrofit.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quanovex.devframework.httpclient.IBodyEncrypt;
import com.quanovex.devframework.httpclient.retrofit.RetrofitRequestInterceptor;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldBean;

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
        // Rejects a null Gson at construction, so later conversions never hit it.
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
        // Only a parameter declared exactly as File matches, and it is sent unencrypted through
        // FileBody.
        if (type == File.class) {
            return new Converter<File, RequestBody>() {
                @Override
                public RequestBody convert(File file) {
                    return new RetrofitRequestInterceptor.FileBody(file);
                }
            };
        }
        // FieldBean is checked before the JSON fallback, so an annotated bean is form-encoded and
        // never encrypted.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof FieldBean) {
                return new Converter<Object, RequestBody>() {
                    @Override
                    public RequestBody convert(Object bean) {
                        FormBody.Builder form = new FormBody.Builder();
                        // For example, a bean with name "a" and age 3 yields name=a and age=3,
                        // since getAsString renders numbers as text; values should be JSON
                        // primitives.
                        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(bean).getAsJsonObject().entrySet()) {
                            form.add(e.getKey(), e.getValue().getAsString());
                        }
                        return form.build();
                    }
                };
            }
        }
        // Any other type is serialized as JSON, and it is encrypted when an encryptor was given.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter, bodyEncrypt);
    }
}
