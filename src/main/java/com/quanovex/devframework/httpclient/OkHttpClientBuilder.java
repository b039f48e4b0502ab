/*
 * Collects settings and then builds an OkHttpClient. Timeouts go straight into the wrapped
 * builder. Logging, trusted certificates, client keys and hostname checking are held until
 * build(), which adds a logging interceptor, installs a custom SSL socket factory only if trust or
 * keys were set, and then relaxes hostname checks if asked. The collected certificate streams are
 * read and closed during build.
 */
package com.quanovex.devframework.httpclient;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttpClient 构建：超时（毫秒，0 为不限）、日志级别、信任的证书与客户端证书
 */
public class OkHttpClientBuilder {

    /**
     * Derived from the given client's newBuilder, so that client's existing settings carry over
     * into the built one.
     */
    private final OkHttpClient.Builder builder;
    private HttpLoggingInterceptor.Level logLevel;
    private boolean trustAllHosts;
    /**
     * Null means not set. Only an explicit false turns hostname verification off.
     */
    private Boolean hostnameVerifier;
    private final List<InputStream> trustCerts = new ArrayList<>();
    private KeyManager[] keyManagers;

    public OkHttpClientBuilder() {
        this(new OkHttpClient());
    }

    public OkHttpClientBuilder(OkHttpClient client) {
        builder = client.newBuilder();
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setReadTimeout(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
    }

    public void setWriteTimeout(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Like the read and write timeouts, a value of 0 means no timeout in OkHttp.
     */
    public void setConnectionTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
    }

    public void setTrustAllHosts(Boolean trustAllHosts) {
        // A null argument counts as false.
        this.trustAllHosts = trustAllHosts != null && trustAllHosts;
    }

    public void setTrustCertPaths(String... certPaths) {
        for (String path : certPaths) {
            try {
                // Each file is opened now and kept open until build reads it. A path that fails to
                // open is printed and skipped, and later paths are still added.
                trustCerts.add(new FileInputStream(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTrustRfcs(String... rfcs) {
        for (String rfc : rfcs) {
            // Each string must hold certificate text, such as PEM, that the X.509
            // CertificateFactory accepts.
            trustCerts.add(new ByteArrayInputStream(rfc.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public void setTrustInputStream(InputStream... certs) {
        for (InputStream cert : certs) {
            if (cert != null) {
                trustCerts.add(cert);
            }
        }
    }

    /**
     * @param enable false 时不校验主机名
     */
    public void enableHostnameVerifier(boolean enable) {
        this.hostnameVerifier = enable;
    }

    public void setKeyStore(String path, String password) {
        setKeyStore(path, KeyStoreType.PKCS12, password);
    }

    public void setKeyStore(String path, KeyStoreType type, String password) {
        // The one password unlocks both the store and its keys. On any failure the stack trace is
        // printed and keyManagers keeps its earlier value, which is null unless set before.
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance(type.toString());
            keyStore.load(in, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password.toCharArray());
            keyManagers = factory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OkHttpClient build() {
        if (logLevel != null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(logLevel);
            builder.addInterceptor(logging);
        }
        // Without any of these settings the builder keeps OkHttp's default TLS setup.
        if (trustAllHosts || !trustCerts.isEmpty() || keyManagers != null) {
            try {
                // trustAllHosts takes precedence, and added certificates are then not read.
                X509TrustManager trustManager = trustAllHosts ? new TrustAllManager() : trustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null keyManagers array means no client certificate is offered.
                sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces hostname checking with one that accepts every host.
        if (trustAllHosts || Boolean.FALSE.equals(hostnameVerifier)) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        return builder.build();
    }

    /**
     * 信任设置的证书；没有设置时用系统默认
     */
    private X509TrustManager trustManager() throws Exception {
        // A null store passed to factory.init makes the trust manager use the platform's default
        // CA certificates. A loaded store makes it trust only the added certificates.
        KeyStore keyStore = null;
        if (!trustCerts.isEmpty()) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store, which setCertificateEntry requires.
            keyStore.load(null, null);
            int index = 0;
            for (InputStream in : trustCerts) {
                // Aliases cert0, cert1 and so on keep the entries distinct. A stream that is not a
                // certificate throws and aborts the SSL setup in build.
                keyStore.setCertificateEntry("cert" + index++, certificateFactory.generateCertificate(in));
                in.close();
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // With the default algorithm, the first trust manager returned is the X509 one.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * Both check methods return without inspecting the chain, so every certificate chain is
     * accepted.
     */
    private static final class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
