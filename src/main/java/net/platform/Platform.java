/*
 * Holds the one shared Platform object, reached through Companion.get. It builds the certificate
 * chain cleaner for a trust manager by indexing the trust manager's accepted issuers as roots and
 * wrapping them in a BasicCertificateChainCleaner.
 */
package net.platform;

import javax.net.ssl.X509TrustManager;

import net.veltanix.BasicCertificateChainCleaner;
import net.veltanix.CaCertTrustRootIndex;
import net.veltanix.CertificateChainCleaner;

import org.jetbrains.annotations.NotNull;

/**
 * The platform the app runs on, and the TLS helpers it builds.
 */
public class Platform {
    public static final Companion Companion = new Companion();

    /**
     * Created once when the class loads; Companion.get always returns this object.
     */
    private static final Platform PLATFORM = new Platform();

    /**
     * The cleaner trusts the roots the trust manager accepts.
     */
    @NotNull
    public CertificateChainCleaner buildCertificateChainCleaner(@NotNull X509TrustManager trustManager) {
        return new BasicCertificateChainCleaner(new CaCertTrustRootIndex(trustManager.getAcceptedIssuers()));
    }

    public static final class Companion {
        private Companion() {}

        @NotNull
        public Platform get() {
            return PLATFORM;
        }
    }
}
