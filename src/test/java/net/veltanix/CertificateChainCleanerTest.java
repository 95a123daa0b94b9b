/*
 * Checks issuer lookup and chain cleaning against a three-level chain of EC certificates built per
 * test instance: a self-signed Root, an Inter signed by Root, and a leaf.test certificate signed
 * by Inter. A second key pair, fakeRootKeys, lets the tests build certificates that carry the
 * right issuer names but fail signature checks. cert takes the subject's key pair and signs with
 * the issuer's private key, so name and signature can be paired freely.
 */
package net.veltanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

public class CertificateChainCleanerTest {
    /**
     * Static and incremented per certificate, so every certificate built in the JVM gets a
     * distinct serial.
     */
    private static int serial = 1;

    private static KeyPair keys() throws Exception {
        // 256-bit EC keys suit the SHA256withECDSA signatures cert produces.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static X509Certificate cert(String subject, KeyPair keys, String issuer, KeyPair issuerKeys) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(serial++));
        generator.setSubjectDN(new X500Principal("CN=" + subject));
        generator.setIssuerDN(new X500Principal("CN=" + issuer));
        // The validity window starts at the epoch and ends far ahead, so the current time always
        // falls inside it.
        generator.setNotBefore(new Date(0));
        generator.setNotAfter(new Date(4_000_000_000_000L));
        generator.setPublicKey(keys.getPublic());
        generator.setSignatureAlgorithm("SHA256withECDSA");
        // Signed with the issuer's private key, so only a certificate holding the matching public
        // key verifies it.
        return generator.generate(issuerKeys.getPrivate());
    }

    private final KeyPair rootKeys;
    private final KeyPair fakeRootKeys;
    private final KeyPair interKeys;
    private final X509Certificate root;
    private final X509Certificate inter;
    private final X509Certificate leaf;

    public CertificateChainCleanerTest() throws Exception {
        rootKeys = keys();
        fakeRootKeys = keys();
        interKeys = keys();
        // Root signs itself and Inter is signed by Root; the leaf's own key pair is not kept,
        // since nothing is signed with it.
        root = cert("Root", rootKeys, "Root", rootKeys);
        inter = cert("Inter", interKeys, "Root", rootKeys);
        leaf = cert("leaf.test", keys(), "Inter", interKeys);
    }

    @Test
    public void findsTheIssuerByNameAndSignature() throws Exception {
        CaCertTrustRootIndex index = new CaCertTrustRootIndex(root);
        // findIssuer returns the same root instance it was given.
        assertSame(root, index.findIssuer(inter));
        // Same names as inter but signed with fakeRootKeys: the issuer name matches Root while the
        // signature does not, so no issuer is found.
        assertNull(index.findIssuer(cert("Inter", interKeys, "Root", fakeRootKeys)));
        // The leaf's issuer is Inter, which the index does not hold.
        assertNull(index.findIssuer(leaf));
    }

    @Test
    public void cleansATrustedChainUpToItsRoot() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading null gives an empty store, which then holds only the trusted root.
        store.load(null, null);
        store.setCertificateEntry("root", root);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        CertificateChainCleaner cleaner = CertificateChainCleaner.Companion.fromTrustManager((X509TrustManager) factory.getTrustManagers()[0]);

        X509Certificate stray = cert("Stray", keys(), "Stray", fakeRootKeys);
        // stray links to nothing in the chain and is dropped, and root is appended from the trust
        // store even though the peer never sent it.
        assertEquals(Arrays.asList(leaf, inter, root), cleaner.clean(Arrays.asList(leaf, stray, inter), "leaf.test"));
        // A chain that already ends at the trusted root comes back unchanged.
        assertEquals(Arrays.asList(leaf, inter, root), cleaner.clean(Arrays.asList(leaf, inter, root), "leaf.test"));

        X509Certificate fakeRoot = cert("Root", fakeRootKeys, "Root", fakeRootKeys);
        // fakeInter holds the real Inter key, so the leaf still verifies against it. Its own
        // signature comes from fakeRootKeys and fakeRoot is not in the store, so no path reaches a
        // trusted root and clean throws.
        X509Certificate fakeInter = cert("Inter", interKeys, "Root", fakeRootKeys);
        assertThrows(SSLPeerUnverifiedException.class, () -> cleaner.clean(Arrays.asList(leaf, fakeInter, fakeRoot), "leaf.test"));
    }
}
