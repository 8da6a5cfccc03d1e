package com.torlevia.cmarc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevia.cmarc.R;

import e.E;
import g.M;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ServerConfig {
    static int clientTimeout;
    private static E client;
    static int retrofitTimeout;
    private static E plainClient;
    private static M retrofit;
    private static M plainRetrofit;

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

    public static E buildClient(Context $context, int $timeout) {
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
                InputStream cert = $context.getResources().openRawResource(R.raw.ics_krsv_com);
                Certificate ca = cf.generateCertificate(cert);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(cert, $context.getString(R.string.SSLKR).toCharArray());
                keyStore.setCertificateEntry("ca", ca);

                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);

                E.a_2 clientBuilder =
                        new E.a_2();

                clientBuilder.a(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
                clientBuilder.b(oTimeout, TimeUnit.SECONDS);
                clientBuilder.a(oConnectionTimeout, TimeUnit.SECONDS);
                clientBuilder.c(oTimeout, TimeUnit.SECONDS);
                client = clientBuilder.a();
            } catch (Exception e) {
                E.a_2 clientBuilder = new E.a_2();
                clientBuilder.b(oTimeout, TimeUnit.SECONDS);
                clientBuilder.a(oConnectionTimeout, TimeUnit.SECONDS);
                clientBuilder.c(oTimeout, TimeUnit.SECONDS);
                client = clientBuilder.a();
            }
        }
        return client;
    }

    private static E buildPlainClient(Context $context, int $timeout) {
        int oTimeout = $timeout;
        int oConnectionTimeout = $timeout;

        if (oTimeout == 0) {
            oTimeout = 5;
            oConnectionTimeout = 5;
        }

        if (plainClient == null || retrofitTimeout != $timeout) {
            E.a_2 clientBuilder = new E.a_2();
            clientBuilder.b(oTimeout, TimeUnit.SECONDS);
            clientBuilder.a(oConnectionTimeout, TimeUnit.SECONDS);
            plainClient = clientBuilder.a();
        }
        return plainClient;
    }

    public static M buildIntlRetrofit(Context $context, int $timeout) {
        ServerType oType = getServerType($context);

        if (retrofit == null || retrofitTimeout != $timeout) {
            M.a_2 oBuilder = new M.a_2();
            oBuilder.a("https://order.company.example/appInterfaceIntl/");
            oBuilder.a(buildClient($context, $timeout));
            oBuilder.a(g.a.a.a_2.a());
            retrofit = oBuilder.a();
        }
        return retrofit;
    }

    public static M buildRetrofit(Context $context, int $timeout) {
        ServerType oType = getServerType($context);

        if (plainRetrofit == null || retrofitTimeout != $timeout)
         {
            M.a_2 oBuilder = new M.a_2();
            oBuilder.a("https://order.company.example/appInterface/");
            oBuilder.a(buildPlainClient($context, $timeout));
            oBuilder.a(g.a.a.a_2.a());
            plainRetrofit = oBuilder.a();
        }
        return plainRetrofit;
    }

    public static M getIntlRetrofit(Context $context) {
        return buildIntlRetrofit($context, 0);
    }

    public static M getRetrofit(Context $context) {
        return buildRetrofit($context, 0);
    }

    public static String getIntlServerUrl(Context $context) {

        if (getServerType($context) == ServerType.TEST)
            return "https://order.company.example/";
        return "https://order.company.example/";
    }

    public static String getServerHost(Context $context) {
        if (getServerType($context) == ServerType.TEST)
            return "https://order.company.example";
        return "https://dash.company.example";
    }

    public static ServerType getServerType(Context $context) {
        SharedPreferences pref = $context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        return ServerType.valueOf(
                pref.getString(
                        "server",
                        String.valueOf(ServerType.OPERATION)));
    }

    public static void setServerType(Context $context, ServerType $type) {
        plainClient = null;
        plainRetrofit = null;
        SharedPreferences pref = $context.getSharedPreferences("connection", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("server", String.valueOf($type));
        editor.commit();
    }

    public enum ServerType {
        OPERATION,
        TEST
    }
}
