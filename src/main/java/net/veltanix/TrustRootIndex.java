/*
 * Lookup for the certificate that issued a given certificate, returning null when the index knows
 * none.
 */
package net.veltanix;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrustRootIndex {

    @Nullable
    X509Certificate findIssuer(@NotNull X509Certificate cert);
}
