/*
 * Indexes CA certificates by subject name so the issuer of a certificate can be found by its
 * issuer name and then confirmed by signature. The constructor groups the given certificates into
 * insertion-ordered sets keyed by subject. findIssuer takes the set that matches the certificate's
 * issuer name and tries each candidate's public key in that order. Equality and hash code depend
 * only on this index, so two indexes built from the same certificates in the same groupings are
 * equal.
 */
package net.veltanix;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CaCertTrustRootIndex implements TrustRootIndex {

    /**
     * An empty argument list gives an empty index, for which findIssuer always returns null.
     */
    public CaCertTrustRootIndex(@NotNull X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map index = new LinkedHashMap();

        for (X509Certificate caCert : caCerts) {
            X500Principal subjectDn = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectDn, "caCert.subjectX500Principal");
            // CAs that share a subject name but have different keys all go under one entry. The
            // same certificate passed twice is stored once because the group is a Set.
            Object certs = index.get(subjectDn);
            if (certs == null) {
                certs = new LinkedHashSet();
                index.put(subjectDn, certs);
            }

            ((Set)certs).add(caCert);
        }

        this.subjectIndex = index;
    }

    @Nullable
    @Override
    public X509Certificate findIssuer(@NotNull X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");
        X500Principal issuerDn = cert.getIssuerX500Principal();
        Set<X509Certificate> candidates = this.subjectIndex.get(issuerDn);
        if (candidates != null) {
            // The issuer is the first CA with a matching subject whose key verifies the signature.
            for (X509Certificate candidate : candidates) {
                boolean verified;
                try {
                    // verify throws when the signature does not match. Any exception, not only a
                    // signature failure, counts as unverified, and the loop moves on to the next
                    // candidate.
                    cert.verify(candidate.getPublicKey());
                    verified = true;
                } catch (Exception e) {
                    verified = false;
                }

                if (verified) {
                    return candidate;
                }
            }

            // Null here means candidates shared the issuer name but none of their keys verified
            // the signature.
            return null;
        } else {
            // Null here means no CA in the index has that subject name.
            return null;
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other == this || other instanceof CaCertTrustRootIndex && Intrinsics.areEqual(((CaCertTrustRootIndex)other).subjectIndex, this.subjectIndex);
    }

    @Override
    public int hashCode() {
        return this.subjectIndex.hashCode();
    }

    private final Map<X500Principal, Set<X509Certificate>> subjectIndex;
}
