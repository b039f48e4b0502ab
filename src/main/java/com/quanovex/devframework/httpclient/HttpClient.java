/*
 * Sends HTTP requests through OkHttp from one process-wide singleton that holds the shared client
 * and the global defaults: return type, content type, global-parameter creator, body encryptor and
 * async request factory. A caller configures a Request<R> fluently and then sends it either
 * synchronously with request(), which returns an HttpResult, or through the async factory with a
 * target and a handler. On a synchronous send, the query string is built first, then the body
 * according to the body's runtime type and the content type, then headers and the global
 * parameters. The call is executed, and the response body is optionally decrypted and then parsed
 * into the return type. Per-request settings that are left null fall back to the static globals
 * when the request is sent, not when it is created. BeanMap turns arbitrary beans into field-name
 * maps so they can be sent as form or multipart fields.
 */
package com.quanovex.devframework.httpclient;

import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.annotation.Name;
import com.quanovex.devframework.httpclient.async.AsyncTaskRequestFactory;
import com.quanovex.devframework.httpclient.async.IAsyncRequestFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * All configuration lives in static fields, so the instance methods below change process-wide
 * state that every Request sees.
 */
public class HttpClient {


    /**
     * 二进制流 不可读
     */
    private static final MediaType CONTEXT_TYPE_STREAM = MediaType.parse(ContextType.STREAM.getString());
    /**
     * json数据
     */
    private static final MediaType CONTEXT_TYPE_JSON = MediaType.parse(ContextType.JSON.getString());
    /**
     * 文本
     */
    private static final MediaType CONTEXT_TYPE_TEXT = MediaType.parse(ContextType.TEXT.getString());

    /**
     * 用来存放javabean参数名反射设置
     */
    private final static Map<String, BeanMap> beanHandlerMap = new ConcurrentHashMap<>();


    /**
     * 获取http读取超时
     *
     * @return 毫秒
     */
    public int getReadTimeout() {
        // Reads the client currently installed. After HttpClient.Builder.build swaps the client,
        // these getters report the new values.
        return gOkHttpClient.readTimeoutMillis();
    }

    /**
     * 获取http写入超时
     *
     * @return 毫秒
     */
    public int getWriteTimeout() {
        return gOkHttpClient.writeTimeoutMillis();
    }

    /**
     * 获取http连接超时
     *
     * @return 毫秒
     */
    public int getConnectionTimeout() {
        return gOkHttpClient.connectTimeoutMillis();
    }


    /**
     * Requests resolve the creator when they are sent, so this also affects requests already
     * built. It applies only to requests with global params enabled and no creator of their own.
     */
    public HttpClient setGlobalParamCreator(IGlobalParamCreator globalParamCreator) {
        HttpClient.gGlobalParamCreator = globalParamCreator;
        return this;
    }

    /**
     * Resolved at send time by requests that have encryption enabled and no encryptor of their
     * own.
     */
    public HttpClient setBodyEncrypt(IBodyEncrypt bodyEncrypt) {
        HttpClient.gBodyEncrypt = bodyEncrypt;
        return this;
    }

    /**
     * Looked up on every callback-style request call, so the new factory is used from the next
     * call on.
     */
    public HttpClient setAsyncRequestFactory(IAsyncRequestFactory asyncRequestFactory) {
        HttpClient.gAsyncRequestFactory = asyncRequestFactory;
        return this;
    }

    /**
     * Null resets the default to String, under which response bodies are returned as raw text.
     */
    public HttpClient setReturnType(Class<?> returnType) {
        gReturnType = returnType == null ? String.class : returnType;
        return this;
    }

    /**
     * Null resets the default to FORM.
     */
    public HttpClient setContextType(ContextType contextType) {
        HttpClient.gContextType = contextType == null ? ContextType.FORM : contextType;
        return this;
    }

    public IBodyEncrypt getBodyEncrypt() {
        return gBodyEncrypt;
    }

    public IGlobalParamCreator getGlobalParamCreator() {
        return gGlobalParamCreator;
    }


    /// HttpClient单例
    private volatile static HttpClient httpClient;

    /// okhttp的实例
    private static OkHttpClient gOkHttpClient;

    /// 全局参数创造器
    private static IGlobalParamCreator gGlobalParamCreator;

    /// 请求体加密
    private static IBodyEncrypt gBodyEncrypt;

    /// 全局的返回值类型
    private static Class<?> gReturnType;

    /**
     * Content type used by requests whose own contextType is null. It is set to FORM by the
     * constructor.
     */
    private static ContextType gContextType;

    /// 获取httpClient单例
    ///
    /// @return
    public static HttpClient getInstance() {
        // Double-checked locking. The volatile field makes the fully constructed instance visible
        // to threads that skip the synchronized block.
        if (httpClient == null) {
            synchronized (HttpClient.class) {
                if (httpClient == null) {
                    httpClient = new HttpClient();
                }
            }
        }
        return httpClient;
    }

    /**
     * Supplies the executor that the callback-style Request.request(target, handler) hands itself
     * to.
     */
    private static IAsyncRequestFactory gAsyncRequestFactory;

    /**
     * Only getInstance calls this private constructor, so these defaults are set once when the
     * singleton is first created.
     */
    private HttpClient() {
        gReturnType = String.class;
        gContextType = ContextType.FORM;
        gOkHttpClient = new OkHttpClientBuilder().build();
        gAsyncRequestFactory = new AsyncTaskRequestFactory();
    }

    public Builder newBuilder() {
        return new Builder();
    }


    /**
     * Collects client settings on a copy of the current client's configuration. Nothing changes
     * until build() installs the result as the shared client.
     */
    public final class Builder {
        private OkHttpClientBuilder builder;

        private Builder() {
            // Seeding from the live client keeps every setting that is not changed through this
            // builder.
            builder = new OkHttpClientBuilder(gOkHttpClient);
        }

        public Builder setLogLevel(HttpLoggingInterceptor.Level logLevel) {
            builder.setLogLevel(logLevel);
            return this;
        }

        public Builder setReadTimeout(long second) {
            builder.setReadTimeout(second);
            return this;
        }

        public Builder setWriteTimeout(int second) {
            builder.setWriteTimeout(second);
            return this;
        }

        public Builder setConnectionTimeout(int second) {
            builder.setConnectionTimeout(second);
            return this;
        }


        public Builder setTrustAllHosts(Boolean trust) {
            builder.setTrustAllHosts(trust);
            return this;
        }

        public Builder setTrustCertPaths(String... certPathList) {
            builder.setTrustCertPaths(certPathList);
            return this;
        }

        public Builder setTrustRfcs(String... rfcs) {
            builder.setTrustRfcs(rfcs);
            return this;
        }

        public Builder setTrustInputStream(InputStream... cert) {
            builder.setTrustInputStream(cert);
            return this;
        }

        public Builder enableHostnameVerifier(boolean enable) {
            builder.enableHostnameVerifier(enable);
            return this;
        }

        public Builder setKeyStore(String pfxPath, KeyStoreType keyStoreType, String pfxPassWord) {
            builder.setKeyStore(pfxPath, keyStoreType, pfxPassWord);
            return this;
        }

        public Builder setKeyStore(String pfxPath, String pfxPassWord) {
            builder.setKeyStore(pfxPath, pfxPassWord);
            return this;
        }

        public HttpClient build() {
            synchronized (HttpClient.class) {
                // Requests capture the client in their constructor, so ones created before this
                // swap keep the old client and only later ones use the new client.
                gOkHttpClient = builder.build();
            }
            return httpClient;
        }
    }

    /**
     * One HTTP call whose parsed result has type R. Being an inner class, it is created from the
     * HttpClient instance, for example getInstance().new Request<Foo>(){}, so the anonymous
     * subclass lets the constructor read Foo.
     */
    public class Request<R> {

        /**
         * Fixed at construction, or set by Request.Builder, so later global client swaps do not
         * reach this request.
         */
        private OkHttpClient okHttpClient;

        private Object target;

        /**
         * Null means the global gReturnType is used when the response is parsed.
         */
        private Type returnType;

        private String rawUrl;

        /**
         * Rebuilt from rawUrl on every send, then extended with urlArgs and global URL params.
         */
        private HttpUrl.Builder urlBuilder;

        private Map<String, Object> headers;

        /**
         * Values may be single objects, Lists or arrays. Each element of a collection becomes its
         * own query parameter.
         */
        private Map<String, Object> urlArgs;

        private Method method;

        private Object body;

        /**
         * Null means the global gContextType applies at send time.
         */
        private ContextType contextType;

        /**
         * When true, the OkHttp Response itself is the result and the body is neither read nor
         * parsed.
         */
        private boolean returnResponse;

        private boolean serial;

        /**
         * Holds the URL args and form fields of the current send in insertion order, so the
         * global-parameter creator can see them. It is cleared at the start of each send.
         */
        private List<Map.Entry<String, String>> allParams = new ArrayList<>();

        /**
         * Both body builders are replaced by createFormByMap or createMultipartFormDataByMap on
         * each send, so fields never carry over between sends.
         */
        private FormBody.Builder formBuilder;
        private MultipartBody.Builder multipartBuilder;

        private boolean enableGlobalParam;

        private boolean enableBodyEncrypt;

        private IBodyEncrypt bodyEncrypt;

        /**
         * Set only by the callback-style request methods, together with target.
         */
        private IHttpClientHandler handler;

        private IGlobalParamCreator globalParamCreator;

        /**
         * Captures R at run time. With an anonymous subclass such as new Request<List<Foo>>(){},
         * the generic superclass is a ParameterizedType and returnType becomes List<Foo>. With a
         * plain new Request<Foo>(), the superclass is a raw Class, erasure leaves nothing to read,
         * and returnType stays null.
         */
        @SuppressWarnings("unchecked")
        public Request() {
            okHttpClient = gOkHttpClient;
            enableGlobalParam = true;
            enableBodyEncrypt = true;
            method = Method.GET;
            headers = new HashMap<>();
            urlArgs = new HashMap<>();
            formBuilder = new FormBody.Builder();
            multipartBuilder = new MultipartBody.Builder();
            Type pType = this.getClass().getGenericSuperclass();
            if (pType instanceof Class) {
                return;
            }
            ParameterizedType pTypes = (ParameterizedType) pType;
            returnType = pTypes.getActualTypeArguments()[0];
        }

        /**
         * Copy used by Request.Builder. The headers and urlArgs maps are the same instances as in
         * the source, so later changes through either request show in both. formBuilder and
         * multipartBuilder are not copied; the copy starts with empty ones.
         */
        private Request(OkHttpClient okHttpClient, Request<R> request) {
            this.target = request.target;
            this.body = request.body;
            this.returnType = request.returnType;
            this.returnResponse = request.returnResponse;
            this.rawUrl = request.rawUrl;
            this.method = request.method;
            this.headers = request.headers;
            this.urlArgs = request.urlArgs;
            this.contextType = request.contextType;
            this.okHttpClient = okHttpClient;
            this.enableGlobalParam = request.enableGlobalParam;
            this.bodyEncrypt = request.bodyEncrypt;
            this.enableBodyEncrypt = request.enableBodyEncrypt;
            this.handler = request.handler;
            this.globalParamCreator = request.globalParamCreator;
            this.serial = request.serial;
            this.formBuilder = new FormBody.Builder();
            this.multipartBuilder = new MultipartBody.Builder();
        }

        /**
         * Starts a copy of this request that can get its own OkHttp client settings, for example a
         * longer read timeout for one call.
         */
        public final Request<R>.Builder newBuilder() {
            return new Builder(this);
        }


        public final Request<R> setGlobalParamCreator(IGlobalParamCreator globalParamCreator) {
            this.globalParamCreator = globalParamCreator;
            return this;
        }


        public final Request<R> setBodyEncrypt(IBodyEncrypt bodyEncrypt) {
            this.bodyEncrypt = bodyEncrypt;
            return this;
        }

        public final Request<R> post() {
            method = Method.POST;
            return this;
        }

        public final Request<R> get() {
            method = Method.GET;
            return this;
        }

        public final Request<R> put() {
            method = Method.PUT;
            return this;
        }

        /**
         * Matches case-insensitively, so "Post" selects POST. A blank or unrecognized name leaves
         * the current method unchanged.
         */
        public final Request<R> method(String methodName) {
            if (StringUtils.isBlank(methodName)) {
                return this;
            }
            switch (methodName.toLowerCase()) {
                case "get":
                    this.method = Method.GET;
                    break;
                case "post":
                    this.method = Method.POST;
                    break;
                case "put":
                    this.method = Method.PUT;
                    break;
                case "delete":
                    this.method = Method.DELETE;
                    break;
                default:
                    break;
            }
            return this;
        }

        public final Request<R> delete() {
            method = Method.DELETE;
            return this;
        }

        public final Request<R> setSerial(boolean serial) {
            this.serial = serial;
            return this;
        }

        public final Request<R> setBody(Object body) {
            this.body = body;
            return this;
        }

        public final Request<R> setUrl(String url) {
            rawUrl = url;
            return this;
        }

        /**
         * Merges into the existing map, and a key already present is overwritten. The same holds
         * for setUrlArgs.
         */
        public final Request<R> setHeaders(Map<String, Object> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public final Request<R> setHeader(String key, String header) {
            headers.put(key, header);
            return this;
        }

        public final Request<R> setUrlArgs(Map<String, Object> urlArgs) {
            this.urlArgs.putAll(urlArgs);
            return this;
        }

        public final Request<R> setUrlArg(String key, String value) {
            urlArgs.put(key, value);
            return this;
        }

        /**
         * Passing Response.class also switches on returnResponse. A later call with another type
         * does not switch it off again; use setReturnResponse(false) for that.
         */
        public final Request<R> setReturnType(Class<?> returnType) {
            this.returnType = returnType;
            if (returnType == Response.class) {
                this.returnResponse = true;
            }
            return this;
        }

        public final Request<R> setReturnResponse(boolean returnResponse) {
            this.returnResponse = returnResponse;
            return this;
        }

        public final Request<R> setContextType(ContextType contextType) {
            this.contextType = contextType;
            return this;
        }

        public final Request<R> setEnableGlobalParam(boolean enableGlobalParam) {
            this.enableGlobalParam = enableGlobalParam;
            return this;
        }

        public final Request<R> setEnableBodyEncrypt(boolean enableBodyEncrypt) {
            this.enableBodyEncrypt = enableBodyEncrypt;
            return this;
        }

        public final boolean isReturnResponse() {
            return returnResponse;
        }


        /**
         * Resolution order: disabled gives null; otherwise the per-request creator, if any;
         * otherwise the global creator, which may itself be null.
         */
        public final IGlobalParamCreator getEnableGlobalParamCreator() {
            if (!enableGlobalParam) {
                return null;
            }
            if (globalParamCreator != null) {
                return globalParamCreator;
            }
            return HttpClient.gGlobalParamCreator;
        }

        public final IGlobalParamCreator getGlobalParamCreator() {
            return globalParamCreator;
        }

        /**
         * Same precedence as the creator: disabled gives null, then the per-request encryptor,
         * then the global one.
         */
        public final IBodyEncrypt getBodyEncrypt() {
            if (!enableBodyEncrypt) {
                return null;
            }
            if (bodyEncrypt != null) {
                return bodyEncrypt;
            }

            return HttpClient.gBodyEncrypt;
        }

        public final ContextType getContextType() {
            if (contextType == null) {
                return gContextType;
            }
            return contextType;
        }

        public final Method getMethod() {
            return method;
        }

        public final Map<String, Object> getHeaders() {
            return headers;
        }

        public final Object getHeader(String key) {
            return headers.get(key);
        }

        public final Map<String, Object> getUrlArgs() {
            return urlArgs;
        }

        public final Object getUrlArg(String key) {
            return urlArgs.get(key);
        }

        public final Object getBody() {
            return body;
        }

        /**
         * returnResponse wins over any configured type. Then the request's own type applies, then
         * the global default. For example, new Request<Foo>(){} with returnResponse false yields
         * Foo, and a plain new Request<Foo>() yields the global type, String by default.
         */
        @SuppressWarnings("unchecked")
        public final Type getReturnType() {
            if (returnResponse) {
                return Response.class;
            }
            if (returnType == null) {
                return HttpClient.gReturnType;
            }
            return returnType;
        }

        public final String getRawUrl() {
            return rawUrl;
        }

        /**
         * Before the first send this is rawUrl. Afterwards it is the last built URL including the
         * query parameters, but not the global URL params, because those are added to the builder
         * only after this text would be taken.
         */
        public final String getUrl() {
            if (urlBuilder == null) {
                return rawUrl;
            }
            return urlBuilder.toString();
        }

        public final boolean isSerial() {
            return serial;
        }

        public final Object getTarget() {
            return target;
        }

        @SuppressWarnings("unchecked")
        public final <T> IHttpClientHandler<T, R> getHandler() {
            return handler;
        }

        public final HttpResult<R> request(String url) {
            setUrl(url);
            return request();
        }

        /**
         * Rejects a blank URL, a scheme other than http or https (checked case-insensitively), or
         * anything HttpUrl cannot parse, and returns an error result instead of throwing. This
         * check is what makes the HttpUrl.parse call in createHttpUrl non-null.
         */
        public final HttpResult<R> request() {
            if (StringUtils.isBlank(rawUrl)) {
                return new HttpResult.Builder<R>()
                        .setError("url地址错误")
                        .build();
            }
            String lowUrl = rawUrl.toLowerCase();
            if ((!lowUrl.startsWith("http://") && !lowUrl.startsWith("https://")) || HttpUrl.parse(rawUrl) == null) {
                return new HttpResult.Builder<R>()
                        .setError("url地址错误")
                        .build();
            }
            // POST or PUT with a null body follows the no-body path, which still sends an empty
            // body.
            switch (method) {
                case GET:
                case DELETE:
                    return requestNoBody();
                default:
                    // 没有请求体，那么与get或delete一样不需要请求体
                    if (body == null) {
                        return requestNoBody();
                    }
                    return requestWithBody();
            }
        }


        public final void request(String url, Object target, IHttpClientHandler handler) {
            setUrl(url);
            request(target, handler);
        }

        /**
         * Stores target and handler on this request before handing it to the async factory, so the
         * async side can read them through getTarget and getHandler.
         */
        public final <T> void request(T target, IHttpClientHandler<T, R> handler) {
            this.target = target;
            this.handler = handler;
            gAsyncRequestFactory.getAsyncRequest().request(this);
        }

        /**
         * The order matters. The URL args fill allParams before createGlobalParam reads it, and
         * the global URL params are added to urlBuilder before reqBuilder.url builds it.
         */
        private final HttpResult<R> requestNoBody() {
            allParams.clear();
            createHttpUrl();
            okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();
            addHeader(reqBuilder, headers);
            createGlobalParam(reqBuilder);
            reqBuilder.url(urlBuilder.build());
            RequestBody requestBody = null;
            switch (method) {
                case POST:
                case PUT:
                    // OkHttp rejects POST and PUT without a request body, so a zero-length body
                    // with no media type is supplied. GET and DELETE pass null.
                    byte[] emptyBuffer = new byte[0];
                    requestBody = RequestBody.create(null, emptyBuffer);
                    break;
                default:
                    break;
            }
            reqBuilder.method(method.getString(), requestBody);
            return requestHttp(reqBuilder.build());
        }

        /**
         * Chooses the encoding from the body's runtime type first and the resolved content type
         * second. Form and multipart bodies are built here, before the global params, because
         * createFormByMap replaces formBuilder.
         */
        private final HttpResult<R> requestWithBody() {
            allParams.clear();
            createHttpUrl();
            ContextType contextType = getContextType();
            RequestBody requestBody = null;
            String staticBodyStr = null;
            MediaType mediaType = null;
            boolean postForm = false;
            // A String body is always sent as text/plain, whatever the content type, and it is the
            // only kind besides JSON text that goes through encryption.
            if (body instanceof String) {
                staticBodyStr = (String) body;
                mediaType = HttpClient.CONTEXT_TYPE_TEXT;
            } else if (body instanceof File) {
                requestBody = RequestBody.create(HttpClient.CONTEXT_TYPE_STREAM, (File) body);
            } else if (body instanceof byte[]) {
                requestBody = RequestBody.create(HttpClient.CONTEXT_TYPE_STREAM, (byte[]) body);
            } else if (body instanceof Map) {
                // For a Map, FORM and MULTIPART_FORM_DATA send its entries as fields, TEXT sends
                // its JSON as text/plain, and JSON or STREAM send it as application/json.
                switch (contextType) {
                    case FORM:
                        createFormByMap((Map) body);
                        postForm = true;
                        break;
                    case MULTIPART_FORM_DATA:
                        createMultipartFormDataByMap((Map) body);
                        requestBody = multipartBuilder.build();
                        break;
                    case TEXT:
                        staticBodyStr = GsonUtils.toJson(body);
                        mediaType = HttpClient.CONTEXT_TYPE_TEXT;
                        break;
                    default:
                        staticBodyStr = GsonUtils.toJson(body);
                        mediaType = HttpClient.CONTEXT_TYPE_JSON;
                        break;
                }
            } else {
                // Beans are read field by field through BeanMap for form and multipart. Every
                // other content type, TEXT included, sends the bean's JSON as application/json.
                switch (contextType) {
                    case FORM:
                        createFormByMap(HttpClient.getBeanMap(body));
                        postForm = true;
                        break;
                    case MULTIPART_FORM_DATA:
                        createMultipartFormDataByMap(HttpClient.getBeanMap(body));
                        requestBody = multipartBuilder.build();
                        break;
                    default:
                        staticBodyStr = GsonUtils.toJson(body);
                        mediaType = HttpClient.CONTEXT_TYPE_JSON;
                        break;
                }
            }

            okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();
            addHeader(reqBuilder, headers);
            createGlobalParam(reqBuilder);
            // The form body is built only now, so any global field params added by
            // createGlobalParam above are part of it.
            if (postForm) {
                requestBody = formBuilder.build();
            }
            // Only text bodies (JSON or String) reach this branch. File, byte[], form and
            // multipart bodies are never encrypted. A blank string skips encryption but is still
            // sent.
            if (requestBody == null) {
                if (StringUtils.isNotBlank(staticBodyStr)) {
                    IBodyEncrypt bodyEncrypt = getBodyEncrypt();
                    if (bodyEncrypt != null) {
                        try {
                            staticBodyStr = bodyEncrypt.encryption(staticBodyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new HttpResult.Builder<R>().setError("http加密失败").build();
                        }
                    }
                }
                requestBody = RequestBody.create(mediaType, staticBodyStr);
            }
            reqBuilder.url(urlBuilder.build());
            reqBuilder.method(method.getString(), requestBody);
            return requestHttp(reqBuilder.build());
        }


        /**
         * Executes synchronously on the calling thread. rawBodyStr keeps the body as received,
         * while bodyStr holds it after decryption. Every failure is reported through the result's
         * error text instead of an exception.
         */
        private final HttpResult<R> requestHttp(okhttp3.Request okRequest) {
            HttpResult.Builder builder = new HttpResult.Builder<R>();
            try {
                Response response = okHttpClient.newCall(okRequest).execute();
                // Any non-2xx status becomes an error result; the body is closed unread.
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    return builder.setError("访问失败").build();
                }
                builder.setResponse(response)
                        .setResponseBody(response.body());
                // 如果是返回response对象，不进行自动解析
                if (returnResponse) {
                    // The body is left unread and open here, so the caller consumes and closes the
                    // returned Response.
                    builder.setError(null)
                            .setResult(response);
                    return builder.build();
                }
                // ResponseBody.string() reads the whole body into memory and closes it. This is
                // why returnResponse must be handled before this line.
                String value = response.body().string();
                builder.setRawBodyStr(value)
                        .setBodyStr(value);
                // A decryption failure returns an error, but the builder still carries the
                // response and the undecrypted body text.
                IBodyEncrypt bodyEncrypt = getBodyEncrypt();
                if (bodyEncrypt != null) {
                    try {
                        value = bodyEncrypt.decryption(value);
                        builder.setBodyStr(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return builder.setError("http解密失败").build();
                    }
                }
                // With a null or String type, the decrypted text is the result unchanged. A Class
                // goes through the Class overload and a generic type such as List<Foo> through the
                // Type overload.
                Type returnType = getReturnType();
                if (returnType == null || returnType == String.class) {
                    builder.setResult(value);
                } else if (StringUtils.isNotBlank(value)) {
                    if (returnType instanceof Class) {
                        builder.setResult(GsonUtils.parseJson(value, (Class) returnType));
                    } else {
                        builder.setResult(GsonUtils.parseJson(value, returnType));
                    }
                }
                builder.setError(null);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                builder.setError("连接超时");
            } catch (IOException e) {
                e.printStackTrace();
                builder.setError("连接异常");
            }
            return builder.build();
        }


        /**
         * Asks the creator for three lists (form fields, query params and headers), each given the
         * raw URL, the verb and the params collected so far. Entries with a null or empty key or a
         * null value are skipped.
         */
        private final void createGlobalParam(okhttp3.Request.Builder reqBuilder) {
            IGlobalParamCreator creator = getEnableGlobalParamCreator();
            if (creator == null) {
                return;
            }
            // Global form fields are requested only when the content type resolves to FORM.
            if (getContextType() == ContextType.FORM) {
                List<Map.Entry<String, String>> gFieldParams = creator.globalFieldParam(rawUrl, method.getString(), allParams);
                if (gFieldParams != null && !gFieldParams.isEmpty()) {
                    for (Map.Entry<String, String> e : gFieldParams) {
                        String key = e.getKey();
                        String value = e.getValue();
                        if (key == null || key.isEmpty() || value == null) {
                            continue;
                        }
                        formBuilder.add(key, value);
                    }
                }
            }
            // Global query params are appended after the urlArgs and are not added to allParams,
            // so the header creator called next does not see them.
            List<Map.Entry<String, String>> gUrlParams = creator.globalUrlParam(rawUrl, method.getString(), allParams);
            if (gUrlParams != null && !gUrlParams.isEmpty()) {
                for (Map.Entry<String, String> e : gUrlParams) {
                    String key = e.getKey();
                    String value = e.getValue();
                    if (key == null || key.isEmpty() || value == null) {
                        continue;
                    }
                    urlBuilder.addQueryParameter(key, value);
                }
            }
            List<Map.Entry<String, String>> gHeaderParams = creator.globalHeaderParam(rawUrl, method.getString(), allParams);
            if (gHeaderParams == null || gHeaderParams.isEmpty()) {
                return;
            }
            // reqBuilder.addHeader appends, so a global header whose name matches a request header
            // produces a second header line instead of replacing the first.
            for (Map.Entry<String, String> e : gHeaderParams) {
                String key = e.getKey();
                String value = e.getValue();
                if (key == null || key.isEmpty() || value == null) {
                    continue;
                }
                reqBuilder.addHeader(key, value);
            }
        }

        private final void createHttpUrl() {
            urlBuilder = HttpUrl.parse(rawUrl).newBuilder();
            if (urlArgs == null || urlArgs.isEmpty()) {
                return;
            }
            for (String key : urlArgs.keySet()) {
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                Object value = urlArgs.get(key);
                if (value == null) {
                    continue;
                }
                // List and array values become one query parameter per non-null element under
                // the same key. For example, ids=[1,2] gives ?ids=1&ids=2. Other values are sent
                // via toString.
                if (value instanceof List) {
                    List list = (List) value;
                    if (list.isEmpty()) {
                        continue;
                    }
                    for (Object obj : list) {
                        if (obj == null) {
                            continue;
                        }
                        allParams.add(new HttpParamEntry(key, obj.toString()));
                        urlBuilder.addQueryParameter(key, obj.toString());
                    }
                } else if (value.getClass().isArray()) {
                    Object[] array = HttpClient.toArray(value);
                    if (array.length == 0) {
                        continue;
                    }
                    for (Object obj : array) {
                        if (obj == null) {
                            continue;
                        }
                        allParams.add(new HttpParamEntry(key, obj.toString()));
                        urlBuilder.addQueryParameter(key, obj.toString());
                    }
                } else {
                    allParams.add(new HttpParamEntry(key, value.toString()));
                    urlBuilder.addQueryParameter(key, value.toString());
                }
            }
        }

        /**
         * header() replaces any earlier value for the same name. A null value is sent as an empty
         * header, not dropped.
         */
        private final void addHeader(okhttp3.Request.Builder reqBuilder, Map<String, Object> headers) {
            if (reqBuilder == null || headers == null || headers.isEmpty()) {
                return;
            }
            for (String key : headers.keySet()) {
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                Object value = headers.get(key);
                if (value == null) {
                    reqBuilder.header(key, "");
                } else {
                    reqBuilder.header(key, value.toString());
                }
            }
        }

        /**
         * A File becomes a file part with its own name as the filename and
         * application/octet-stream as the type. Any other value is sent as its toString text.
         */
        private final void addMultipartFormData(String key, Object value) {
            if (value == null) {
                return;
            }
            if (value instanceof File) {
                File file = (File) value;
                multipartBuilder.addFormDataPart(key, file.getName(), RequestBody.create(HttpClient.CONTEXT_TYPE_STREAM, file));
            } else {
                multipartBuilder.addFormDataPart(key, value.toString());
            }
        }

        /**
         * Multipart fields are not recorded in allParams, so the global-parameter creator sees
         * only the URL args for a multipart request.
         */
        private final void createMultipartFormDataByMap(final Map<String, ?> valueMap) {
            multipartBuilder = new MultipartBody.Builder();
            // An empty or null map returns before the part type is set, leaving a fresh builder
            // with no parts.
            if (valueMap == null || valueMap.isEmpty()) {
                return;
            }
            multipartBuilder.setType(MultipartBody.FORM);
            for (String key : valueMap.keySet()) {
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                Object value = valueMap.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof List) {
                    List list = (List) value;
                    if (list.isEmpty()) {
                        continue;
                    }
                    for (Object obj : list) {
                        if (obj == null) {
                            continue;
                        }
                        addMultipartFormData(key, obj);
                    }
                } else if (value.getClass().isArray()) {
                    Object[] array = HttpClient.toArray(value);
                    if (array.length == 0) {
                        continue;
                    }
                    for (Object obj : array) {
                        if (obj == null) {
                            continue;
                        }
                        addMultipartFormData(key, obj);
                    }
                } else {
                    addMultipartFormData(key, value);
                }
            }
        }

        /**
         * Expands the map the same way as createHttpUrl does: Lists and arrays give one field per
         * non-null element, and each field is recorded in allParams. Given a BeanMap, get() here
         * returns the bean's field values.
         */
        private final void createFormByMap(final Map<String, ?> valueMap) {
            formBuilder = new FormBody.Builder();
            if (valueMap == null || valueMap.isEmpty()) {
                return;
            }
            for (String key : valueMap.keySet()) {
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                Object value = valueMap.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof List) {
                    List list = (List) value;
                    if (list.isEmpty()) {
                        continue;
                    }
                    for (Object obj : list) {
                        if (obj == null) {
                            continue;
                        }
                        allParams.add(new HttpParamEntry(key, obj.toString()));
                        formBuilder.add(key, obj.toString());
                    }
                } else if (value.getClass().isArray()) {
                    Object[] array = HttpClient.toArray(value);
                    if (array.length == 0) {
                        continue;
                    }
                    for (Object obj : array) {
                        if (obj == null) {
                            continue;
                        }
                        allParams.add(new HttpParamEntry(key, obj.toString()));
                        formBuilder.add(key, obj.toString());
                    }
                } else {
                    allParams.add(new HttpParamEntry(key, value.toString()));
                    formBuilder.add(key, value.toString());
                }
            }
        }


        /**
         * Produces a copy of the owning request that runs on its own OkHttpClient, built from the
         * current global client plus the changes made here.
         */
        public final class Builder {

            private Request request;

            private OkHttpClientBuilder builder;

            private Builder(Request request) {
                this.request = request;
                // Starts from the global client current at this moment, not from the client the
                // source request captured.
                builder = new OkHttpClientBuilder(gOkHttpClient);
            }


            public Request build() {
                if (request == null) {
                    return null;
                }
                // Each build creates a new client and a new Request that shares the source's
                // headers and urlArgs maps.
                return new Request<R>(builder.build(), request);
            }

            public Builder setReadTimeout(long second) {
                builder.setReadTimeout(second);
                return this;
            }

            public Builder setWriteTimeout(int second) {
                builder.setWriteTimeout(second);
                return this;
            }

            public Builder setConnectionTimeout(int second) {
                builder.setConnectionTimeout(second);
                return this;
            }


            public Builder setTrustAllHosts(Boolean trust) {
                builder.setTrustAllHosts(trust);
                return this;
            }

            public Builder setTrustCertPaths(String... certPathList) {
                builder.setTrustCertPaths(certPathList);
                return this;
            }

            public Builder setTrustRfcs(String... rfcs) {
                builder.setTrustRfcs(rfcs);
                return this;
            }

            public Builder setTrustInputStream(InputStream... cert) {
                builder.setTrustInputStream(cert);
                return this;
            }

            public Builder enableHostnameVerifier(boolean enable) {
                builder.enableHostnameVerifier(enable);
                return this;
            }

            public Builder setKeyStore(String pfxPath, KeyStoreType keyStoreType, String pfxPassWord) {
                builder.setKeyStore(pfxPath, keyStoreType, pfxPassWord);
                return this;
            }

            public Builder setKeyStore(String pfxPath, String pfxPassWord) {
                builder.setKeyStore(pfxPath, pfxPassWord);
                return this;
            }

        }
    }


    /**
     * Field lookup is cached per class name, so reflection over a class runs once. Each call
     * returns a clone of the cached map bound to this object, so concurrent callers never share a
     * bound instance.
     */
    private static HttpClient.BeanMap getBeanMap(Object value) {
        if (value == null) {
            return null;
        }
        String key = value.getClass().getName();
        HttpClient.BeanMap beanMap = HttpClient.beanHandlerMap.get(key);
        if (beanMap == null) {
            synchronized (HttpClient.beanHandlerMap) {
                beanMap = HttpClient.beanHandlerMap.get(key);
                if (beanMap == null) {
                    beanMap = new HttpClient.BeanMap(value.getClass());
                    HttpClient.beanHandlerMap.put(key, beanMap);
                }
            }
        }
        // HashMap.clone copies the name-to-Field entries and the obj field. setObj then binds only
        // the copy, leaving the cached template unbound.
        HttpClient.BeanMap beanMapClone = (HttpClient.BeanMap) beanMap.clone();
        beanMapClone.setObj(value);
        return beanMapClone;
    }


    /**
     * An array as Object[]; a primitive array such as int[] has its elements boxed.
     */
    private static Object[] toArray(Object array) {
        // Object arrays are returned as they are. Primitive arrays are boxed element by element,
        // for example int[]{1,2} becomes Object[]{1,2}, so callers can iterate them and call
        // toString on each element.
        if (array instanceof Object[]) {
            return (Object[]) array;
        }
        Object[] boxed = new Object[Array.getLength(array)];
        for (int i = 0; i < boxed.length; i++) {
            boxed[i] = Array.get(array, i);
        }
        return boxed;
    }


    /**
     * Maps field names to Field objects but returns the bound object's field values from get.
     * Iterating keySet and calling get therefore yields name-value pairs.
     */
    static class BeanMap extends HashMap {

        private Object obj;

        /**
         * Covers only the class's own declared fields, static ones included. Inherited fields are
         * not read, and setAccessible lets private fields be read.
         */
        public BeanMap(Class<?> beanClass) {
            Field[] fields = beanClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                Name nameAnnotation = field.getAnnotation(Name.class);
                // A non-empty @Name value replaces the field name as the key. If two fields end up
                // with the same key, the one put later overwrites the earlier.
                if (nameAnnotation != null) {
                    String tempName = nameAnnotation.value();
                    if (tempName != null && !tempName.isEmpty()) {
                        name = tempName;
                    }
                }
                put(name, field);
            }
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public Object getObj() {
            return obj;
        }

        /**
         * Returns null for an unknown key, when no object is bound, or when access fails. Callers
         * treat all three as a value to skip.
         */
        @Override
        public Object get(Object key) {
            Object value = super.get(key);
            if (value == null) {
                return null;
            }
            Field field = (Field) value;
            if (obj == null) {
                return null;
            }
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }

        }
    }


    /***
     * 请求方法
     */
    public enum Method {

        POST("POST"),

        PUT("PUT"),

        GET("GET"),

        DELETE("DELETE");

        /**
         * The verb text passed to OkHttp's Request.Builder.method and to the global-parameter
         * creator.
         */
        private String method;

        Method(String method) {
            this.method = method;
        }

        public String getString() {
            return this.method;
        }
    }


    /**
     * Content types that select how requestWithBody encodes a Map or bean body. Each entry's
     * string is its media type text.
     */
    public enum ContextType {

        /**
         * 二进制流
         */
        STREAM("application/octet-stream"),

        /**
         * json数据
         */
        JSON("application/json;charset=utf-8"),

        /**
         * 文本
         */
        TEXT("text/plain;charset=utf-8"),

        /**
         * 表单
         */
        FORM("application/x-www-form-urlencoded;charset=utf-8"),

        MULTIPART_FORM_DATA("multipart/form-data");

        private String contextType;

        ContextType(String contextType) {
            this.contextType = contextType;
        }

        public String getString() {
            return contextType;
        }

        /**
         * JSON, STREAM and TEXT reuse the cached MediaType constants. FORM and MULTIPART_FORM_DATA
         * are parsed on each call.
         */
        public MediaType getMediaType() {
            switch (this) {
                case JSON:
                    return HttpClient.CONTEXT_TYPE_JSON;
                case STREAM:
                    return HttpClient.CONTEXT_TYPE_STREAM;
                case TEXT:
                    return HttpClient.CONTEXT_TYPE_TEXT;
                default:
                    return MediaType.parse(getString());
            }
        }
    }


}
