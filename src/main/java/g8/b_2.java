/*
 * Indexes trusted CA certificates by subject X.500 name, then finds the issuer of a given
 * certificate by looking up its issuer name and checking each candidate's public key against the
 * certificate's signature. The linked map and sets keep the order the certificates were passed, so
 * when several CAs share a subject, the earliest one that verifies is returned. Equality and
 * hashing come from the index map alone.
 */
package g8;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class b_2 implements e_2 {
    /**
     * Each subject name maps to every certificate bearing it; a name used by several keys keeps
     * all of them.
     */
    private final Map<X500Principal, Set<X509Certificate>> a;

    /**
     * Creates an index of all entries in {@code caCerts}.
     *
     * @param caCerts array of trusted certificates
     */
    public b_2(X509Certificate... caCerts) {
        super();

        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal key = caCert.getSubjectX500Principal();
            // The first certificate for a subject creates its set; later ones with that subject
            // join it, and an equal duplicate is absorbed by the set.
            Set<X509Certificate> value = map.get(key);
            if (value == null) {
                value = new LinkedHashSet<>();
                map.put(key, value);
            }
            value.add(caCert);
        }

        this.a = map;
    }

    @Override
    public X509Certificate a(X509Certificate cert) {
        X500Principal issuerDn = cert.getIssuerX500Principal();
        Set<X509Certificate> certificates = this.a.get(issuerDn);

        // No trusted subject matches the issuer name, so there is no key to check the signature
        // with.
        if (certificates == null) return null;

        X509Certificate result = null;

        for (X509Certificate caCert : certificates) {
            boolean verified = false;
            try {
                // verify throws when this candidate's key did not sign cert; the exception leaves
                // verified false and the loop moves on to the next candidate.
                cert.verify(caCert.getPublicKey());
                verified = true;
            } catch (Exception e) { }
            if (verified) {
                result = caCert;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object object) {
        // LinkedHashMap equality ignores insertion order, so two indexes built from the same
        // certificates in different orders are equal.
        return object == this
                || (object instanceof b_2
                && ((b_2) object).a.equals(this.a));
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }
}
