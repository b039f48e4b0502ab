/*
 * Configures the app's HTTP stack: create sets up the Retrofit factory, builds the app-api and
 * resource-api proxies, then configures the shared HttpClient. The proxies and their base
 * addresses live in static fields handed out by the getters, so create or a createXxx method must
 * run first, or the getters return null. Each base address given to the two-argument createXxx
 * calls passes through server(), which swaps the scheme and host for the kmairport.server system
 * property when it is set.
 */
package com.quanovex.kmairport.operations.http;

import android.content.Context;

import com.quanovex.devframework.common.utils.PackageUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.async.RxJavaRequestFactory;
import com.quanovex.devframework.httpclient.retrofit.RetrofitBeanFactory;
import com.quanovex.devframework.httpclient.retrofit.adapter.RxJavaCallAdapterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiHttpFactory {

    public static void create(Context context) {
        // This params object is registered under the key GlobalHttpParams, the name AppApiHttp
        // asks for in its GlobalParamCreator annotation.
        ApiHttpGlobalHttpParams httpParams = new ApiHttpGlobalHttpParams(context).setPackageInfo(
                PackageUtils.getPackageInfo(context));
        RetrofitBeanFactory.getInstance().setCallAdapterFactory(new RxJavaCallAdapterFactory()).
                setLogLevel(HttpLoggingInterceptor.Level.BODY).addGlobalParamCreator("GlobalHttpParams",httpParams);
        // body logging only for a named product build
        if (StringUtils.isBlank(ApiHttp.product)) {
            // Must follow the chained setLogLevel(BODY) above, which it overrides.
            RetrofitBeanFactory.getInstance().setLogLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Read before the two createXxx calls because server() consults this field; a later change
        // to the property is not seen until create runs again.
        server = System.getProperty(SERVER_SETTING);
        createAppApi(context, server(ApiHttp.appApi));
        createResApi(context, server(ApiHttp.resApi));
        HttpClient.Builder builder = HttpClient.getInstance().newBuilder()
                .setConnectionTimeout(20000).setReadTimeout(20000).setWriteTimeout(0).
                        setLogLevel(HttpLoggingInterceptor.Level.BODY).
                        setTrustAllHosts(false);
        if (StringUtils.isBlank(ApiHttp.product)) {
            builder.setLogLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // The HttpClient gets a separate params object with setNeedUserInfo(false), unlike the one
        // handed to Retrofit.
        builder.build().setContextType(HttpClient.ContextType.JSON).setGlobalParamCreator(
                new ApiHttpGlobalHttpParams(context)
                        .setPackageInfo(PackageUtils.getPackageInfo(context))
                        .setNeedUserInfo(false))
                .setAsyncRequestFactory(new RxJavaRequestFactory());
    }

    /**
     * The setting (a system property, read at start) that points every server address at another
     * base, such as http://127.0.0.1:8080. Unset, the addresses of ApiHttp stand.
     */
    public static final String SERVER_SETTING = "kmairport.server";
    private static String server;

    /**
     * The address with its scheme and host replaced by the server setting, when it is set.
     */
    public static String server(String address) {
        return StringUtils.isBlank(server) ? address : server + address.replaceFirst("^https?://[^/]+", "");
    }

    private static String appApiUrl;
    private static AppApiHttp appApiHttp;

    public static void createAppApi(Context context, String baseUrl) {
        appApiUrl = baseUrl;
        appApiHttp = RetrofitBeanFactory.getInstance().createBean(context,
                baseUrl, AppApiHttp.class,false);
    }

    /**
     * Passes no base address, so server() is not applied and appApiUrl keeps its earlier value.
     */
    public static AppApiHttp createAppApi(Context context) {
        appApiHttp = RetrofitBeanFactory.getInstance().createBean(context,
                AppApiHttp.class);
        return appApiHttp;
    }

    public static AppApiHttp getAppApiHttp() {
        return appApiHttp;
    }

    public static String getAppApiUrl() {
        return appApiUrl;
    }

    private static String resApiUrl;
    private static ResApiHttp resApiHttp;

    public static void createResApi(Context context, String baseUrl) {
        resApiUrl = baseUrl;
        resApiHttp = RetrofitBeanFactory.getInstance().createBean(context,
                baseUrl, ResApiHttp.class,false);
    }

    /**
     * Same as the app-api overload: no base address, and resApiUrl is left as it was.
     */
    public static ResApiHttp createResApi(Context context) {
        resApiHttp = RetrofitBeanFactory.getInstance().createBean(context,
                ResApiHttp.class);
        return resApiHttp;
    }

    public static ResApiHttp getResApiHttp() {
        return resApiHttp;
    }

    public static String getResApiUrl() {
        return resApiUrl;
    }

}
