/*
 * Builds Retrofit proxies for annotated HTTP interface types and can cache them. Callers register
 * property namespaces, body encryptors and global-parameter creators by name, then call
 * createBean. The private createBean checks the url and picks a cache: per interface and url, per
 * interface, or none. Otherwise it delegates to RetrofitCreator.createRetrofit, which resolves the
 * base url, builds an OkHttp client from the TrustManager and KeyManager annotations and the
 * timeouts, and adds the converter, call adapter and interceptor before creating the proxy.
 * RetrofitCreator reaches this factory's registries only through the cfg callback object.
 */
package com.quanovex.devframework.httpclient.retrofit;

import android.content.Context;
import android.content.res.AssetManager;

import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.IBodyEncrypt;
import com.quanovex.devframework.httpclient.OkHttpClientBuilder;
import com.quanovex.devframework.httpclient.retrofit.adapter.AsyncTaskCallAdapterFactory;
import com.quanovex.devframework.httpclient.retrofit.annotation.BodyEncrypt;
import com.quanovex.devframework.httpclient.retrofit.annotation.GlobalParamCreator;
import com.quanovex.devframework.httpclient.retrofit.annotation.KeyManager;
import com.quanovex.devframework.httpclient.retrofit.annotation.Retrofit;
import com.quanovex.devframework.httpclient.retrofit.annotation.TrustManager;
import com.quanovex.devframework.httpclient.retrofit.converter.gson.GsonConverterFactory;
import com.quanovex.devframework.httpclient.retrofit.exception.RetrofitBeanException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.IGlobalParamCreator;

/**
 * Retrofit Bean Factory
 */
public class RetrofitBeanFactory {

    /**
     * Held volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed factory.
     */
    private static volatile RetrofitBeanFactory beanFactory;

    private RetrofitBeanFactory() {

    }

    /**
     * Beans created with byUrl, keyed by interface name, a space, then the trimmed url.
     */
    private Map<String, Object> urlCacheMap = new ConcurrentHashMap<String, Object>();

    /**
     * Beans from the cached path, keyed by interface name alone, so there is one proxy per
     * interface whatever url its annotation gives.
     */
    private Map<String, Object> classCacheMap = new ConcurrentHashMap<String, Object>();

    /**
     * Named property namespaces that cfg.url reads to resolve placeholder urls; they are filled
     * only through addProperty.
     */
    private Map<String, Properties> properties = new HashMap<String, Properties>();
    private Map<String, IBodyEncrypt> bodyEncryptMap = new HashMap<String, IBodyEncrypt>();
    private Map<String, IGlobalParamCreator> globalParamMap = new HashMap<String, IGlobalParamCreator>();
    /**
     * Static, so setLogLevel on any instance, including those from newInstance, changes the level
     * for every factory; it is read when each client is built, so beans already built keep their
     * level.
     */
    private static HttpLoggingInterceptor.Level logLevel;

    /**
     * 获取单例实例
     */
    public static RetrofitBeanFactory getInstance() {
        // The unlocked check skips the lock once the singleton exists; the check under the lock
        // stops two racing threads from each creating an instance.
        if (beanFactory == null) {
            synchronized (RetrofitBeanFactory.class) {
                if (beanFactory == null) {
                    beanFactory = new RetrofitBeanFactory();
                }
            }
        }
        return beanFactory;
    }

    /**
     * 创建新的实例
     */
    public static RetrofitBeanFactory newInstance() {
        // Has its own caches and registries apart from the singleton, but still shares the static
        // log level.
        return new RetrofitBeanFactory();
    }

    public <T> T createBean(Context context, Class<T> clazz) {
        // No url and cached: one bean per interface, with its url taken from the Retrofit
        // annotation and no upfront url check.
        return createBean(context, null, clazz, false, true, false);
    }

    public <T> T createBean(Context context, String url, Class<T> clazz) {
        // byUrl and cached are both false, so every call builds a new proxy for the given url.
        return createBean(context, url, clazz, false, false, true);
    }

    /**
     * 创建代理实例
     *
     * @param context  如果<code>TrustManager.certAssetsPath</code>不为空，需传入
     * @param byUrl    创建实例时，是否通过URL检测已创建的实例，<br/>
     *                 为true时，同一URL的同一接口会使用同一实例，为false时，每次创建新实例
     */
    public <T> T createBean(Context context, String url, Class<T> clazz, boolean byUrl) {
        // cached stays false, so byUrl alone decides between the per-url cache and a new proxy.
        return createBean(context, url, clazz, byUrl, false, true);
    }

    private <T> T createBean(Context context, String url, Class<T> clazz, boolean byUrl, boolean cached, boolean checkUrl) {
        // Only the overloads that take a url check it here; the cached path leaves url null and
        // relies on createRetrofit to check the annotation's url.
        if (checkUrl) {
            if (StringUtils.isBlank(url)) {
                throw new IllegalArgumentException("url can not be blank");
            }
            // The url is trimmed before the cache key is built, so a url with surrounding spaces
            // and one without share the same entry.
            url = StringUtils.trim(url);
            // The scheme test ignores case, so an upper-case HTTPS prefix passes.
            String lowUrl = url.toLowerCase();
            if (!lowUrl.startsWith("https://") && !lowUrl.startsWith("http://")) {
                throw new RetrofitBeanException(String.format("url[%s] must startsWith \"http://\" or \"https://\" ", url));
            }
        }
        Object rs;
        // Instances by URL are kept per interface, as one proxy serves one interface.
        String urlKey = clazz.getName() + " " + url;
        // byUrl takes priority over cached; when both are false nothing is stored and each call
        // creates a fresh proxy.
        if (byUrl || cached) {
            if (byUrl) {
                rs = urlCacheMap.get(urlKey);
            } else {
                rs = classCacheMap.get(clazz.getName());
            }
            // The lookup is repeated under the map's lock so that concurrent callers with the same
            // key build only one proxy; reading an existing entry takes no lock.
            if (rs == null) {
                if (byUrl) {
                    synchronized (urlCacheMap) {
                        rs = urlCacheMap.get(urlKey);
                        if (rs == null) {
                            rs = RetrofitCreator.createRetrofit(context, this, url, clazz, cfg);
                            urlCacheMap.put(urlKey, rs);
                        }
                    }
                } else {
                    synchronized (classCacheMap) {
                        rs = classCacheMap.get(clazz.getName());
                        if (rs == null) {
                            rs = RetrofitCreator.createRetrofit(context, this, url, clazz, cfg);
                            classCacheMap.put(clazz.getName(), rs);
                        }
                    }
                }
            }
            return (T) rs;
        } else {
            return RetrofitCreator.createRetrofit(context, this, url, clazz, cfg);
        }
    }

    private Properties getProperties(String name) {
        // Creates and stores an empty namespace on first use, so cfg.url reports a missing
        // namespace only when no addProperty call ever named it.
        Properties p = properties.get(name);
        if (p == null) {
            p = new Properties();
            properties.put(name, p);
        }
        return p;
    }

    /**
     * 加载name命名空间的属性文件
     *
     * @param name        命名空间
     */
    public synchronized RetrofitBeanFactory addProperty(String name, InputStream inputStream) {
        Properties p = getProperties(name);
        try {
            // Loading into an existing namespace adds keys and overwrites equal ones instead of
            // replacing the namespace.
            p.load(inputStream);
        } catch (IOException e) {
            throw new RetrofitBeanException(String.format("RetrofitBeanFactory can not load properties %s: %s", name, e));
        } finally {
            // The stream is closed here whether or not loading failed; a failed close is only
            // printed.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 添加一至name命名空间的属性
     *
     * @param name  命名空间
     */
    public synchronized RetrofitBeanFactory addProperty(String name, Object key, Object value) {
        Properties p = getProperties(name);
        // Any object is accepted as key or value, but cfg.url reads through getProperty, which
        // sees only String values, so a non-String value counts as missing and makes cfg.url
        // throw.
        p.put(key, value);
        return this;
    }

    /**
     * 添加一至name命名空间的属性
     *
     * @param name 命名空间
     */
    public RetrofitBeanFactory addProperty(String name, Map<Object, Object> map) {
        Properties p = getProperties(name);
        p.putAll(map);
        return this;
    }

    public RetrofitBeanFactory addBodyEncrypt(String name, IBodyEncrypt bodyEncrypt) {
        // Lookups happen only inside createRetrofit, so an encryptor must be registered before the
        // beans that name it are built; cached beans are not rebuilt, and an unregistered name
        // yields null.
        bodyEncryptMap.put(name, bodyEncrypt);
        return this;
    }

    public RetrofitBeanFactory setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        RetrofitBeanFactory.logLevel = logLevel;
        return this;
    }

    public RetrofitBeanFactory addGlobalParamCreator(String name, IGlobalParamCreator globalParamCreator) {
        // Read by the GlobalParamCreator annotation's value when a bean is built, so it has to be
        // added before the matching createBean call.
        globalParamMap.put(name, globalParamCreator);
        return this;
    }

    /**
     * Bridge through which the static RetrofitCreator reads this instance's registries; all three
     * timeouts are fixed at 20000.
     */
    private RetrofitCreator.RetrofitConfig cfg = new RetrofitCreator.RetrofitConfig() {

        @Override
        public String url(String name, String key) {
            Properties p = properties.get(name);
            if (p == null) {
                throw new RetrofitBeanException(String.format("RetrofitBeanFactory can not find properties %s['%s'] file", name, key));
            }
            // A missing key defaults to empty and is then rejected like a blank value, so every
            // call either returns a non-blank url or throws.
            String url = StringUtils.trim(p.getProperty(key, ""));
            if (StringUtils.isBlank(url)) {
                throw new RetrofitBeanException(String.format("RetrofitBeanFactory url from properties %s['%s'] can not be empty", name, key));
            }
            return url;
        }

        @Override
        public IBodyEncrypt bodyEncrypt(String name) {
            return bodyEncryptMap.get(name);
        }

        @Override
        public IGlobalParamCreator globalParamCreator(String name) {
            return globalParamMap.get(name);
        }

        @Override
        public Long getConnectionTimeout() {
            return 20000l;
        }

        @Override
        public Long getReadTimeout() {
            return 20000l;
        }

        @Override
        public Long getWriteTimeout() {
            return 20000l;
        }
    };

    static class RetrofitCreator {

        interface RetrofitConfig {

            public String url(String name, String key);

            public IBodyEncrypt bodyEncrypt(String name);

            public IGlobalParamCreator globalParamCreator(String name);

            public Long getConnectionTimeout();

            public Long getReadTimeout();

            public Long getWriteTimeout();
        }

        /**
         * Matches a whole-string placeholder such as #{api['base.url']}: group 1 is the namespace
         * (api), group 2 is the key (base.url), and the quotes are optional.
         */
        private static Pattern urlCfgPattern = Pattern.compile("^#\\{(\\w+)\\['?([A-Za-z0-9\\.]+)'?\\]\\}$");

        /**
         * 生成指定http api的Retrofit实例
         */
        public static <T> T createRetrofit(Context context, RetrofitBeanFactory beanFactory, Class<?> clazz, RetrofitConfig cfg) {
            // Passes a null url, so the Retrofit annotation has to supply one.
            return createRetrofit(context, beanFactory, null, clazz, cfg);
        }

        /**
         * 生成指定http api的Retrofit实例
         *
         * @param url     如果为空,则从注解读取
         */
        public static <T> T createRetrofit(Context context, RetrofitBeanFactory beanFactory, String url, Class<?> clazz, RetrofitConfig cfg) {
            Retrofit retrofit = clazz.getAnnotation(Retrofit.class);
            // An explicit url wins. The annotation is read only when url is blank, and its value
            // is used as written unless it matches the placeholder pattern.
            if (StringUtils.isBlank(url) && retrofit != null) {
                url = retrofit.url();
                if (StringUtils.isNotBlank(url)) {
                    Matcher matcher = urlCfgPattern.matcher(url);
                    if (matcher.find()) {
                        url = StringUtils.trim(cfg.url(matcher.group(1), matcher.group(2)));
                    }
                }
            }
            // Reached with a blank url when none was passed and the interface has no Retrofit
            // annotation or the annotation's url is blank.
            if (StringUtils.isBlank(url)) {
                throw new RetrofitBeanException("url must not be null");
            }
            String lowUrl = url.toLowerCase();
            if (!lowUrl.startsWith("https://") && !lowUrl.startsWith("http://")) {
                throw new RetrofitBeanException(String.format("url[%s] must startsWith \"http://\" or \"https://\" ", url));
            }

            retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
            OkHttpClientBuilder clientBuilder = new OkHttpClientBuilder();
            // The default is written back to the shared static field, so after setLogLevel(null)
            // the next build falls back to BASIC.
            if (RetrofitBeanFactory.logLevel == null) {
                RetrofitBeanFactory.logLevel = HttpLoggingInterceptor.Level.BASIC;
            }
            clientBuilder.setLogLevel(RetrofitBeanFactory.logLevel);
            TrustManager tus = clazz.getAnnotation(TrustManager.class);
            if (tus != null) {
                if (tus.trustAllHosts()) {
                    clientBuilder.setTrustAllHosts(true);
                }
                // hostnameVerifier is passed on in both branches, so the builder always gets an
                // explicit setting when TrustManager is present.
                if (tus.hostnameVerifier()) {
                    clientBuilder.enableHostnameVerifier(true);
                } else {
                    clientBuilder.enableHostnameVerifier(false);
                }
                String[] certAssetsPath = tus.certAssetsPath();
                if (certAssetsPath != null && certAssetsPath.length > 0) {
                    // context is used only here, so it may be null unless certAssetsPath is
                    // non-empty.
                    AssetManager asset = context.getResources().getAssets();
                    InputStream[] inputStreams = new InputStream[certAssetsPath.length];
                    for (int i = 0; i < certAssetsPath.length; i++) {
                        try {
                            // A failed open is printed and leaves that slot null; the array keeps
                            // one slot per path.
                            inputStreams[i] = asset.open(certAssetsPath[i]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //添加信任指定证书
                    clientBuilder.setTrustInputStream(inputStreams);
                }
                String[] trustRfcs = tus.trustRfcs();
                if (trustRfcs != null && trustRfcs.length > 0) {
                    //添加信任指定证书
                    clientBuilder.setTrustRfcs(trustRfcs);
                }
            }
            KeyManager keyManager = clazz.getAnnotation(KeyManager.class);
            if (keyManager != null) {
                clientBuilder.setKeyStore(keyManager.path(), keyManager.type(), keyManager.pwd());
            }
            // These null checks let another RetrofitConfig keep the builder's default timeout;
            // this factory's cfg never returns null.
            if (cfg.getConnectionTimeout() != null) {
                clientBuilder.setConnectionTimeout(cfg.getConnectionTimeout());
            }
            if (cfg.getReadTimeout() != null) {
                clientBuilder.setReadTimeout(cfg.getReadTimeout());
            }
            if (cfg.getWriteTimeout() != null) {
                clientBuilder.setWriteTimeout(cfg.getWriteTimeout());
            }

            okhttp3.OkHttpClient client = clientBuilder.build();
            // Every bean gets its own OkHttp client. The interceptor added here has no global
            // parameter creator.
            builder.client(client.newBuilder().addInterceptor(new RetrofitRequestInterceptor(null)).build());
            // Retrofit requires a base url that ends in a slash, so one is appended when missing:
            // a url ending in /api becomes /api/.
            builder.baseUrl(url.endsWith("/") ? url : url + "/");

            // Read at build time, so setCallAdapterFactory affects only beans created afterwards;
            // cached beans keep the adapter they were built with.
            builder.addCallAdapterFactory(beanFactory.callAdapterFactory);
            IBodyEncrypt encrypt = null;
            BodyEncrypt bodyEncrypt = clazz.getAnnotation(BodyEncrypt.class);
            if (bodyEncrypt != null) {
                String name = bodyEncrypt.value();
                // An empty annotation value, like an unregistered name, leaves encrypt null when
                // it is passed to GsonConverterFactory.create.
                if (name != null && !name.isEmpty()) {
                    encrypt = cfg.bodyEncrypt(name);
                }
            }
            builder.addConverterFactory(GsonConverterFactory.create(encrypt));

            GlobalParamCreator globalParamCreator = clazz.getAnnotation(GlobalParamCreator.class);
            if (globalParamCreator != null) {
                String name = globalParamCreator.value();
                if (name != null && !name.isEmpty()) {
                    // Replaces the client set above with one whose interceptor carries the named
                    // creator; both derive from the same base client, so only one of the
                    // RetrofitRequestInterceptors added here is used.
                    builder.client(client.newBuilder().addInterceptor(new RetrofitRequestInterceptor(cfg.globalParamCreator(name))).build());
                }
            }
            retrofit2.Retrofit realRetrofit = builder.build();
            // Retrofit's create returns a dynamic proxy that implements clazz, so clazz must be an
            // interface.
            return (T) realRetrofit.create(clazz);
        }
    }

    /**
     * Default call adapter factory, used by every bean this factory builds until it is replaced.
     */
    private CallAdapter.Factory callAdapterFactory = new AsyncTaskCallAdapterFactory();

    public RetrofitBeanFactory setCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactory = factory;
        return this;
    }
}
