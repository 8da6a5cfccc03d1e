/*
 * Declares an operation that maps a certificate chain and hostname to a certificate list, with a
 * shared static a that builds instances from an X509TrustManager.
 */
package g8;

import d8.f_2;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public abstract class c_2 {
    public static final a_2 a = new a_2();

    public abstract List<Certificate> a(List<? extends Certificate> chain,
                                        String hostname) ;

    public static final class a_2 {

        /**
         * The private constructor leaves the static field a as the only instance.
         */
        private a_2() {
            super();
        }

        /**
         * Returns a certificate cleaner that uses [trustManager] to establish the chain.
         */
        public final c_2 a(X509TrustManager trustManager) {
            return f_2.c.e().c(trustManager);
        }
    }
}
