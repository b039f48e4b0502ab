/*
 * The intercept path is as follows. Multipart File parts are renamed first. The creator is then
 * asked for form fields, query params and headers, each given the method, the URL without its
 * query, and the request's own parameters. The request is then rebuilt with the additions. All
 * three creator calls receive the same params list, which holds the query parameters and, for form
 * bodies, the form fields, but never the global fields added here. Entries failing valid() are
 * dropped.
 */
package com.quanovex.devframework.httpclient.retrofit;

import com.quanovex.devframework.httpclient.HttpParamEntry;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.IGlobalParamCreator;

/**
 * Adds what Retrofit itself doesn't to each request of a Retrofit bean: the global URL params,
 * headers and form fields of its IGlobalParamCreator (may be null), and the file name of each
 * {@link FileBody} part, so that File parts go as file uploads.
 */
public class RetrofitRequestInterceptor implements Interceptor {

    /**
     * Captures the quoted part name: for form-data; name="avatar" it yields avatar.
     */
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final IGlobalParamCreator creator;

    public RetrofitRequestInterceptor(IGlobalParamCreator creator) {
        this.creator = creator;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body instanceof MultipartBody) {
            body = nameFileParts((MultipartBody) body);
        }
        Request.Builder builder = request.newBuilder();
        HttpUrl.Builder url = request.url().newBuilder();
        if (creator != null) {
            String method = request.method();
            String rawUrl = request.url().newBuilder().query(null).build().toString();
            List<Map.Entry<String, String>> params = new ArrayList<>();
            for (String name : request.url().queryParameterNames()) {
                // Each repeated value becomes its own entry, so ?id=1&id=2 gives two entries for
                // id.
                for (String value : request.url().queryParameterValues(name)) {
                    params.add(new HttpParamEntry(name, value));
                }
            }
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                // The form body is rebuilt because FormBody has no mutator. The original fields
                // are copied first, so the global fields follow them in order.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (int i = 0; i < form.size(); i++) {
                    params.add(new HttpParamEntry(form.name(i), form.value(i)));
                    formBuilder.add(form.name(i), form.value(i));
                }
                // Global form fields are requested only for form bodies, so JSON, multipart and
                // bodyless requests get none.
                List<Map.Entry<String, String>> fields = creator.globalFieldParam(method, rawUrl, params);
                for (Map.Entry<String, String> e : valid(fields)) {
                    formBuilder.add(e.getKey(), e.getValue());
                }
                body = formBuilder.build();
            }
            for (Map.Entry<String, String> e : valid(creator.globalUrlParam(method, rawUrl, params))) {
                // addQueryParameter appends rather than replaces, so a key already in the URL ends
                // up twice. addHeader below behaves the same way.
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : valid(creator.globalHeaderParam(method, rawUrl, params))) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        // The possibly rebuilt body is put back together with the original method.
        return chain.proceed(builder.url(url.build()).method(request.method(), body).build());
    }

    /**
     * Returns a new list without entries whose key is null or empty or whose value is null. A null
     * list gives an empty list.
     */
    private static List<Map.Entry<String, String>> valid(List<Map.Entry<String, String>> params) {
        List<Map.Entry<String, String>> result = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params) {
                if (e.getKey() != null && !e.getKey().isEmpty() && e.getValue() != null) {
                    result.add(e);
                }
            }
        }
        return result;
    }

    private static MultipartBody nameFileParts(MultipartBody multipart) {
        // Keeping the original boundary lets the rebuilt body still match the multipart
        // Content-Type that was already derived from it.
        MultipartBody.Builder builder = new MultipartBody.Builder(multipart.boundary()).setType(multipart.type());
        for (MultipartBody.Part part : multipart.parts()) {
            Matcher matcher = part.headers() == null ? null : PART_NAME.matcher(String.valueOf(part.headers().get("Content-Disposition")));
            if (part.body() instanceof FileBody && matcher.find()) {
                // Adding a file name puts filename="…" into Content-Disposition, so a servers sees
                // a file upload. A part named avatar holding /sdcard/a.jpg becomes name="avatar";
                // filename="a.jpg".
                builder.addFormDataPart(matcher.group(1), ((FileBody) part.body()).file.getName(), part.body());
            } else {
                // Parts that are not FileBody are copied unchanged.
                builder.addPart(part);
            }
        }
        return builder.build();
    }

    /**
     * A file's bytes as a request body, typed by its name.
     */
    public static final class FileBody extends RequestBody {
        private final File file;

        public FileBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            // The type is guessed from the file extension, so a.png gives image/png. An unknown
            // extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type == null ? "application/octet-stream" : type);
        }

        @Override
        public long contentLength() {
            // For a file that does not exist, File.length returns 0.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The file is reopened on every write, so OkHttp can write the body again on a retry.
            try (Source source = Okio.source(file)) {
                sink.writeAll(source);
            }
        }
    }
}
