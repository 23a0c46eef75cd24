/*
 * Keeps a process-wide singleton that builds and holds the OkHttpClient used by HRetrofitCreator.
 * instance creates it lazily with double-checked locking, and the Context from the first call is
 * the one retained. Timeouts and certificate streams must be set before create, which builds the
 * client with a time-limited DNS resolver, an event listener, a connection pool, the cookie jar
 * and a socket factory that enables TLS 1.2 and 1.1. If any step throws, create falls back to a
 * default OkHttpClient. getOkHttp3Client returns whatever create or setOkHttp3Client stored last,
 * and null before either has run.
 */
package com.cyrabex.base.lib.network;

import android.content.Context;

import com.cyrabex.base.lib.utils.CloseUtils;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OkHttp3Creator {

    private OkHttpClient okHttp3Client;

    private Context context;

    private List<InputStream> certFiles;

    /**
     * All three timeouts are in milliseconds; the connect timeout also bounds DNS resolution
     * through DnsWithTimeout.
     */
    private int connectTimeout = 3000;
    private int readTimeout = 20000;
    private int writeTimeout = 20000;

    public OkHttp3Creator setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public OkHttp3Creator setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public OkHttp3Creator setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    private OkHttp3Creator(Context context) {
        this.context = context;
    }

    /**
     * volatile lets the double-checked read in instance see a fully constructed object without
     * taking the lock.
     */
    private static volatile OkHttp3Creator sInstance;

    /**
     * The streams stay open until createSslSocketFactory reads them, then closes them and empties
     * the list.
     */
    public void addCertFileIs(InputStream is) {
        if (certFiles == null) {
            certFiles = new ArrayList<>(2);
        }

        certFiles.add(is);
    }

    public static OkHttp3Creator instance(Context context) {
        // Later calls ignore their context argument once the singleton exists.
        if (sInstance == null) {
            synchronized (OkHttp3Creator.class) {
                if (sInstance == null) {
                    sInstance = new OkHttp3Creator(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Set as a side effect of createSslSocketFactory and handed to OkHttp alongside the socket
     * factory.
     */
    private static X509TrustManager trustManager;

    /**
     * Returns the first X509 manager the factory offers and throws if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManagerFactory factory) {
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public OkHttpClient create() {
        try {
            NearLogger.d("init okhttpclient");
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 使用自定义 dns 解析，使 DNS 查询也受连接超时限制
                .dns(new DnsWithTimeout(connectTimeout, TimeUnit.MILLISECONDS))
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .eventListenerFactory(HttpEventListener.FACTORY)
                // 连接池 最大空闲连接为5条,每条空闲60秒后断开
                .connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS))
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            // Java evaluates arguments left to right, so createSslSocketFactory runs and assigns
            // trustManager before that field is read here.
            builder.sslSocketFactory(createSslSocketFactory(), trustManager);
            builder.cookieJar(new OkHttpCookieJar());
            okHttp3Client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e(e, "init okhttp client fail.");
            // Fallback client built with OkHttp defaults: no custom DNS, timeouts, pool, cookie
            // jar or certificate handling.
            okHttp3Client = new OkHttpClient();
        }
        return okHttp3Client;
    }

    public OkHttpClient getOkHttp3Client() {
        return okHttp3Client;
    }

    public void setOkHttp3Client(OkHttpClient okHttp3Client) {
        this.okHttp3Client = okHttp3Client;
    }


    private SSLSocketFactory createSslSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Added certificates replace the platform trust store, so only servers chained to those
        // certificates are trusted.
        if (certFiles != null && certFiles.size() > 0) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store to hold the added certificates.
                keyStore.load(null, null);

                int index = 0;
                for (InputStream certs : certFiles ) {
                    // Aliases are the list indices, so they are "0", "1" and so on, and each alias
                    // is unique.
                    keyStore.setCertificateEntry("" + index, cf.generateCertificate(certs));
                    index++;
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);

                trustManager = findX509TrustManager(trustManagerFactory);
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (IOException | CertificateException | KeyStoreException e) {
                e.printStackTrace();
            } finally {
                // Runs on success or failure; after it, a later create call uses the platform
                // trust unless new streams are added.
                CloseUtils.closeIO(certFiles);
                certFiles.clear();
            }
        } else {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted CAs.
                trustManagerFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(trustManagerFactory);
            } catch (KeyStoreException e) {
                throw new KeyManagementException(e);
            }
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        }


        return new Tls12SocketFactory(sslContext.getSocketFactory());


    }
}
