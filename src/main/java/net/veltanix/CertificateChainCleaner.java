/*
 * Abstract cleaner that turns a peer's certificate chain into a cleaned list for a hostname,
 * throwing SSLPeerUnverifiedException when it cannot. Instances come from
 * Companion.fromTrustManager, which asks the current Platform to build one for the given trust
 * manager. Which concrete cleaner is returned therefore depends on the platform.
 */
package net.veltanix;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import net.platform.Platform;

import org.jetbrains.annotations.NotNull;

public abstract class CertificateChainCleaner {

    @NotNull
    public abstract List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname) throws SSLPeerUnverifiedException;

    public static final class ChainCleanerFactory {

        /**
         * The private constructor makes Companion the only instance of this factory.
         */
        private ChainCleanerFactory() {
        }

        @NotNull
        public final CertificateChainCleaner fromTrustManager(@NotNull X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }

    }

    public static final ChainCleanerFactory Companion = new ChainCleanerFactory();
}
