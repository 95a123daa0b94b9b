/*
 * The chain is cleaned step by step: the deque holds the certificates the server sent that are
 * still unused, the result list holds the path so far, and each step looks for the signer of the
 * last certificate on the path. foundTrusted records that a trusted certificate has already been
 * reached, so a path that stops at a trusted intermediate can still end without an error. signedBy
 * checks the issuer name and then the signature.
 */
package net.veltanix;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.jetbrains.annotations.NotNull;

/**
 * Cleans a chain on a TrustRootIndex. From the server's certificate it follows each signer, taken
 * from the trusted roots first and else from the rest of the chain, up to a self-signed trusted
 * root. Certificates the server sent that are not on that path are dropped. A chain that reaches
 * no trusted certificate is refused.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    /** Longest path followed; a longer one is refused. */
    private static final int MAX_SIGNERS = 9;

    private final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(@NotNull TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @NotNull
    @Override
    public List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname)
            throws SSLPeerUnverifiedException {
        // A copy of the chain, so that a certificate taken as a signer is removed and cannot be
        // used twice on the path.
        Deque<Certificate> rest = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The server's own certificate always starts the path; an empty chain makes removeFirst
        // throw NoSuchElementException.
        result.add(rest.removeFirst());
        boolean foundTrusted = false;

        nextSigner:
        for (int i = 0; i < MAX_SIGNERS; i++) {
            X509Certificate top = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trusted = trustRootIndex.findIssuer(top);
            if (trusted != null) {
                // When the last certificate is itself in the trust store, it is its own issuer
                // here and is not added a second time.
                if (!trusted.equals(top)) {
                    result.add(trusted);
                }
                // Example: chain [leaf, inter] with a trusted root R. Step 0 finds no trusted
                // issuer of leaf, and inter signs it, giving [leaf, inter]. Step 1 finds R, adds
                // it, and returns [leaf, inter, R] because R signed itself.
                if (signedBy(trusted, trusted)) {
                    return result;
                }
                foundTrusted = true;
                continue;
            }
            for (Iterator<Certificate> it = rest.iterator(); it.hasNext(); ) {
                X509Certificate signer = (X509Certificate) it.next();
                if (signedBy(top, signer)) {
                    it.remove();
                    result.add(signer);
                    continue nextSigner;
                }
            }
            // An intermediate that the trust store holds ends the path as well as a root does.
            if (foundTrusted) {
                return result;
            }
            // The path reached neither a trusted certificate nor a signer among the certificates
            // sent.
            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + top);
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * The cheap name check comes before the signature check; any verification exception counts as
     * not signed.
     */
    private static boolean signedBy(X509Certificate cert, X509Certificate signer) {
        if (!cert.getIssuerX500Principal().equals(signer.getSubjectX500Principal())) {
            return false;
        }
        try {
            cert.verify(signer.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
