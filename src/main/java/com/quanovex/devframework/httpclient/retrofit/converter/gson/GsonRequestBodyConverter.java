/*
 * Writes the value as UTF-8 JSON into an in-memory buffer through the Gson type adapter. With no
 * encryptor, the buffered bytes become the request body. With one, the JSON text is passed through
 * encryption, and the returned string is sent under the same JSON media type.
 */
package com.quanovex.devframework.httpclient.retrofit.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.quanovex.devframework.httpclient.IBodyEncrypt;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final IBodyEncrypt bodyEncrypt;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, IBodyEncrypt bodyEncrypt) {
        this.gson = gson;
        this.adapter = adapter;
        this.bodyEncrypt = bodyEncrypt;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer's buffered characters into the buffer; reading earlier could
        // lose the tail of the JSON.
        jsonWriter.close();

        if (bodyEncrypt == null) {
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }

        // Reading drains the buffer, so it is read only on this path and never twice.
        String bodyStr = buffer.readUtf8();
        try {
            bodyStr = bodyEncrypt.encryption(bodyStr);
        } catch (Exception e) {
            e.printStackTrace();
            // Any encryption failure aborts the request as an IOException that keeps the original
            // cause.
            throw new IOException("http加密失败", e);
        }
        // The media type names UTF-8, so the encrypted string is encoded in UTF-8.
        return RequestBody.create(MEDIA_TYPE, bodyStr);
    }
}
