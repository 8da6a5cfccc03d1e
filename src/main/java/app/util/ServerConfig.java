/*
 * Chooses server endpoints and builds cached OkHttp clients and Retrofit instances. The server
 * type is stored under "server" in the "connection" preferences, and base URLs pass through route
 * so a system property can redirect them. Static fields hold each cache, and each is rebuilt when
 * a caller asks for a different timeout. setServer clears the service cache, so the next
 * getServiceWithTimeout call builds a fresh one. Only getHttpClient pins trust to a bundled
 * certificate, and only the intl service uses that client.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevia.cmarc.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class ServerConfig {

    public static enum ServerType {
        OPERATION, TEST
    }

    public static ServerType getServer(Context context) {
        SharedPreferences preference = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        String server = preference.getString("server", String.valueOf(ServerType.OPERATION));
        // Defaults to OPERATION when nothing is stored. valueOf throws IllegalArgumentException if
        // the stored text is not a constant name.
        return ServerType.valueOf(server);
    }

    /**
     * The one setting that points the app at another server, the "cmarc.server" system property:
     * when it is set, https://HOST/PATH becomes SETTING/HOST/PATH for every host the app names, so
     * a single server on this machine answers for all of them. Unset, the URL is kept.
     */
    public static String route(String url) {
        String server = System.getProperty("cmarc.server");
        if (server == null || server.isEmpty()) return url;
        // A URL without "://" loses its first two characters, since indexOf gives -1 and substring
        // starts at 2.
        return server + "/" + url.substring(url.indexOf("://") + 3);
    }

    public static String getBaseUrl(Context context) {
        getServer(context);
        // The result is the same for both server types.
        return route("https://order.vendor.example/");
    }

    public static String getOrderUrl(Context context) {
        ServerType serverType = getServer(context);
        if (serverType == ServerType.OPERATION) {
            // OPERATION maps to the dash host and any other type to the order host. Neither URL is
            // passed through route.
            return "https://dash.vendor.example";
        } else {
            return "https://order.vendor.example";
        }
    }

    public static void setServer(Context context, ServerType serverType) {
        // Reset the service http client and service
        serviceClient = null;
        // Only the service cache is cleared. client and intlService keep whatever they were built
        // with. commit() writes before returning.
        service = null;
        SharedPreferences preference = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("server", String.valueOf(serverType));
        editor.commit();
    }

    static int clientTimeout = 0;
    private static OkHttpClient client = null;
    public static OkHttpClient getHttpClient(Context context, int timeout) {
        int connectTimeout = timeout != 0 ? timeout : 5;
        // The cache key is the raw timeout, so 0 and 5 build separate clients even though both
        // mean five seconds.
        if (client != null && clientTimeout == timeout) {
            return client;
        }
        clientTimeout = timeout;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The key store holds only this certificate, so TLS succeeds only for servers whose
            // chain leads to it. Any failure in this block falls back to a client with the
            // platform's default trust.
            InputStream krsv = context.getResources().openRawResource(R.raw.ics_krsv_com);
            Certificate ca;
            try {
                ca = cf.generateCertificate(krsv);
            } finally {
                krsv.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)tmf.getTrustManagers()[0])
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(connectTimeout, TimeUnit.SECONDS).build();
        } catch (Exception ex) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(connectTimeout, TimeUnit.SECONDS).build();
        }
        return client;
    }

    static int serviceTimeout;
    private static Retrofit service;
    private static OkHttpClient serviceClient;

    private static OkHttpClient createServiceClient(Context context, int timeout) {
        // Unlike getHttpClient, this client sets no write timeout and uses default trust.
        int connectTimeout = timeout != 0 ? timeout : 5;
        if (serviceClient != null && serviceTimeout == timeout) {
            return serviceClient;
        }
        serviceClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(connectTimeout, TimeUnit.SECONDS)
                .build();
        serviceTimeout = timeout;
        return serviceClient;
    }

    public static Retrofit getService(Context context) {
        return ServerConfig.getServiceWithTimeout(context, 0);
    }

    public static Retrofit getServiceWithTimeout(Context context, int timeout) {
        ServerConfig.getServer(context);
        String baseUrl = route("https://order.vendor.example/appInterface/");
        // Example: the service was built with 0 and is now asked for 10. serviceTimeout 0 differs,
        // so a new Retrofit and a new client are built, and serviceTimeout becomes 10.
        if (service == null || serviceTimeout != timeout) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createServiceClient(context, timeout))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return service;
    }

    private static Retrofit intlService;
    public static Retrofit getIntlService(Context context) {
        return ServerConfig.getIntlServiceWithTimeout(context, 0);
    }

    public static Retrofit getIntlServiceWithTimeout(Context context, int timeout) {
        ServerConfig.getServer(context);
        String baseUrl = route("https://order.vendor.example/appInterfaceIntl/");
        // Builds on getHttpClient, so it gets that method's cached client and its trust setup, and
        // is rebuilt when that client's timeout differs.
        if (intlService == null || clientTimeout != timeout) {
            // Example: after getIntlService(context), a direct getHttpClient(context, 10) leaves
            // clientTimeout at 10, so the next getIntlService call rebuilds both the client and
            // this instance.
            intlService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(ServerConfig.getHttpClient(context, timeout))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return intlService;
    }

    // Returns the url up to and including its third slash, i.e. scheme and host
    public static String extractOrigin(String url) {
        int slashCount = 0;
        for (int i = 0; i < url .length(); i++) {
            if (url.charAt(i) == '/') {
                slashCount++;
            }
            if (slashCount == 3) {
                return url.substring(0, i+1);
            }
        }
        return url;
    }
}
