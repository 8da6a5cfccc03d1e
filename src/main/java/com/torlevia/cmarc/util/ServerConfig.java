/*
 * Builds and caches the OkHttp clients and Retrofit instances used to reach the servers. It stores
 * the selected server type in the "connection" shared preferences. There are two parallel chains:
 * buildIntlRetrofit uses buildClient, which trusts only a CA certificate bundled as a raw
 * resource, and buildRetrofit uses buildPlainClient with the platform's default TLS. Each cached
 * object is rebuilt only when missing or when a different timeout is requested; setServerType also
 * clears the plain chain.
 */
package com.torlevia.cmarc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevia.cmarc.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ServerConfig {
    /**
     * The raw timeout the TLS client was last built with; buildIntlRetrofit compares against it
     * too.
     */
    static int clientTimeout;
    private static OkHttpClient client;
    /**
     * The raw timeout the plain client was last built with; buildRetrofit compares against it.
     */
    static int retrofitTimeout;
    private static OkHttpClient plainClient;
    private static Retrofit retrofit;
    private static Retrofit plainRetrofit;

    /**
     * Returns the text up to and including the third '/', or the whole string if it holds fewer.
     * Example: "ab//cd/ef" has slashes at 2, 3 and 6, so the loop stops at 7 and returns
     * "ab//cd/".
     */
    public static String extractBaseUrl(String $url) {
        int i = 0;
        int oCount = 0;

        while (i < $url.length()) {
            char c = $url.charAt(i);

            if (c == '/') {
                oCount++;

                if (oCount == 3) {
                    i++;
                    break;
                }
            }
            i++;
        }
        return $url.substring(0, i);
    }

    /**
     * Returns the shared TLS client, building it when none exists or when $timeout differs from
     * the cached one. A timeout of 0 means 5 seconds for read, connect and write. The cache key
     * stays the raw value, so alternating 0 and 5 rebuilds each time.
     */
    public static OkHttpClient buildClient(Context $context, int $timeout) {
        int oTimeout = $timeout;
        int oConnectionTimeout = $timeout;

        if (oTimeout == 0) {
            oTimeout = 5;
            oConnectionTimeout = 5;
        }

        if (client == null || clientTimeout != $timeout) {
            clientTimeout = $timeout;

            try {
                // Load CAs from an InputStream
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // The bundled CA goes into an empty keystore, so the trust manager accepts only
                // server chains ending at that certificate.
                InputStream cert = $context.getResources().openRawResource(R.raw.ics_krsv_com);
                Certificate ca;
                try {
                    ca = cf.generateCertificate(cert);
                } finally {
                    cert.close();
                }
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, $context.getString(R.string.SSLKR).toCharArray());
                keyStore.setCertificateEntry("ca", ca);

                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);

                OkHttpClient.Builder clientBuilder =
                        new OkHttpClient.Builder();

                // The first trust manager is cast to X509TrustManager because OkHttp requires one
                // alongside the socket factory.
                clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
                clientBuilder.readTimeout(oTimeout, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(oConnectionTimeout, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(oTimeout, TimeUnit.SECONDS);
                client = clientBuilder.build();
            } catch (Exception e) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.readTimeout(oTimeout, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(oConnectionTimeout, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(oTimeout, TimeUnit.SECONDS);
                client = clientBuilder.build();
            }
        }
        return client;
    }

    /**
     * Uses the same caching scheme as buildClient, but sets only read and connect timeouts; the
     * write timeout keeps OkHttp's default.
     */
    private static OkHttpClient buildPlainClient(Context $context, int $timeout) {
        int oTimeout = $timeout;
        int oConnectionTimeout = $timeout;

        if (oTimeout == 0) {
            oTimeout = 5;
            oConnectionTimeout = 5;
        }

        if (plainClient == null || retrofitTimeout != $timeout) {
            retrofitTimeout = $timeout;
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.readTimeout(oTimeout, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(oConnectionTimeout, TimeUnit.SECONDS);
            plainClient = clientBuilder.build();
        }
        return plainClient;
    }

    /**
     * Reuses the cached Retrofit unless it is missing or clientTimeout differs from $timeout;
     * buildClient then updates clientTimeout. The base URL goes through route on
     * app.util.ServerConfig, a different class from this one.
     */
    public static Retrofit buildIntlRetrofit(Context $context, int $timeout) {
        ServerType oType = getServerType($context);

        if (retrofit == null || clientTimeout != $timeout) {
            Retrofit.Builder oBuilder = new Retrofit.Builder();
            oBuilder.baseUrl(app.util.ServerConfig.route("https://order.company.example/appInterfaceIntl/"));
            oBuilder.client(buildClient($context, $timeout));
            oBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = oBuilder.build();
        }
        return retrofit;
    }

    public static Retrofit buildRetrofit(Context $context, int $timeout) {
        ServerType oType = getServerType($context);

        // setServerType nulls plainRetrofit and plainClient, so the next call after a server
        // switch rebuilds both.
        if (plainRetrofit == null || retrofitTimeout != $timeout)
         {
            Retrofit.Builder oBuilder = new Retrofit.Builder();
            oBuilder.baseUrl(app.util.ServerConfig.route("https://order.company.example/appInterface/"));
            oBuilder.client(buildPlainClient($context, $timeout));
            oBuilder.addConverterFactory(GsonConverterFactory.create());
            plainRetrofit = oBuilder.build();
        }
        return plainRetrofit;
    }

    /**
     * Passes timeout 0, which buildClient turns into 5 seconds.
     */
    public static Retrofit getIntlRetrofit(Context $context) {
        return buildIntlRetrofit($context, 0);
    }

    /**
     * Passes timeout 0, which buildPlainClient turns into 5 seconds.
     */
    public static Retrofit getRetrofit(Context $context) {
        return buildRetrofit($context, 0);
    }

    public static String getIntlServerUrl(Context $context) {

        if (getServerType($context) == ServerType.TEST)
            return "https://order.company.example/";
        return "https://order.company.example/";
    }

    /**
     * Returns a host without a trailing slash, chosen by the stored server type.
     */
    public static String getServerHost(Context $context) {
        if (getServerType($context) == ServerType.TEST)
            return "https://order.company.example";
        return "https://dash.company.example";
    }

    /**
     * Defaults to OPERATION when nothing is stored. A stored string that is not a constant name
     * makes valueOf throw IllegalArgumentException.
     */
    public static ServerType getServerType(Context $context) {
        SharedPreferences pref = $context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        return ServerType.valueOf(
                pref.getString(
                        "server",
                        String.valueOf(ServerType.OPERATION)));
    }

    /**
     * Clears the plain client and Retrofit first so the next buildRetrofit call rebuilds them.
     * commit writes the choice synchronously before returning.
     */
    public static void setServerType(Context $context, ServerType $type) {
        plainClient = null;
        plainRetrofit = null;
        SharedPreferences pref = $context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("server", String.valueOf($type));
        editor.commit();
    }

    /**
     * Stored and read back by constant name, so renaming a constant breaks values already saved.
     */
    public enum ServerType {
        OPERATION,
        TEST
    }
}
