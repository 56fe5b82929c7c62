/*
 * Produces Base64-encoded CMS signed data for text messages, using the first key entry of the key
 * store that the javax.net.ssl system properties name. Both entry points build a Signer, which
 * loads the store and configures one generator. The map version builds it once, reuses it for
 * every message, and collects per-message IOExceptions instead of stopping.
 */
package com.teamcenter.soa.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signs messages for digital signatures as PKCS#7 (CMS) signed data, Base64 encoded, with the
 * user's certificate: the first key entry of the key store that the standard
 * javax.net.ssl.keyStore (and keyStorePassword, keyStoreType) properties name.
 */
public final class PKCS7
{
    /**
     * The signatures of several messages, by the key each message came with, and the error of
     * each message that could not be signed.
     */
    public static class SignatureResult
    {
        /**
         * When built by sign(Map), each message key lands in exactly one of these two maps, since
         * each message either signs or fails.
         */
        private final Map<Object, String> signatures;
        private final Map<Object, Exception> failures;

        public SignatureResult(Map<Object, String> signatures)
        {
            // Starts with an empty, mutable failures map, for a result in which every message
            // signed.
            this(signatures, new HashMap<Object, Exception>());
        }

        public SignatureResult(Map<Object, String> signatures, Map<Object, Exception> failures)
        {
            this.signatures = signatures;
            this.failures = failures;
        }

        public Map<Object, String> getSignatures()
        {
            // Returns the map itself, not a copy, so changes made by the caller show in this
            // result.
            return signatures;
        }

        public Map<Object, Exception> getFailures()
        {
            return failures;
        }
    }

    /**
     * No instances are made; only the static sign methods are used.
     */
    private PKCS7()
    {
    }

    /**
     * @return the signature of each message under the message's key; a message whose signing
     *         fails is kept with its error among the failures
     * @throws IOException when there is no certificate to sign with
     */
    public static SignatureResult sign(Map<Object, String> messages) throws IOException, com.teamcenter.net.tcserverproxy.client.TSPException
    {
        // Built before the loop, so a missing or unusable key store fails the whole call instead
        // of landing in failures, and the store is read only once for all messages.
        Signer signer = new Signer();
        Map<Object, String> signatures = new HashMap<Object, String>();
        Map<Object, Exception> failures = new HashMap<Object, Exception>();
        for (Map.Entry<Object, String> e : messages.entrySet())
        {
            try
            {
                signatures.put(e.getKey(), signer.sign(e.getValue()));
            }
            catch (IOException ex)
            {
                // Only IOException is caught, so the remaining messages are still signed; any
                // other exception ends the call and discards the results gathered so far.
                failures.put(e.getKey(), ex);
            }
        }
        return new SignatureResult(signatures, failures);
    }

    /**
     * @return the signature of the message
     * @throws IOException when there is no certificate to sign with or signing fails
     */
    public static String sign(String message) throws IOException
    {
        // Loads the key store on every call; the map version shares one Signer across many
        // messages.
        return new Signer().sign(message);
    }

    private static final class Signer
    {
        /**
         * Configured once by the constructor with one signer and its certificate, then reused for
         * each message.
         */
        private final CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

        Signer() throws IOException
        {
            String path = System.getProperty("javax.net.ssl.keyStore");
            if (path == null || path.isEmpty())
            {
                throw new IOException("No certificate to sign with: no key store is set (javax.net.ssl.keyStore).");
            }
            // The same password opens both the store and the key entry.
            String password = System.getProperty("javax.net.ssl.keyStorePassword", "");
            try
            {
                // Falls back to the JDK default key store type when javax.net.ssl.keyStoreType is
                // unset.
                KeyStore ks = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
                InputStream in = new FileInputStream(path);
                try
                {
                    ks.load(in, password.toCharArray());
                }
                finally
                {
                    // Closed in finally, so the file is released even when load fails, for example
                    // with a wrong password.
                    in.close();
                }
                // Aliases come in the store's own order; entries holding only a certificate are
                // skipped.
                for (Enumeration<String> aliases = ks.aliases(); aliases.hasMoreElements();)
                {
                    String alias = aliases.nextElement();
                    if (ks.isKeyEntry(alias))
                    {
                        PrivateKey key = (PrivateKey) ks.getKey(alias, password.toCharArray());
                        X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
                        // The algorithm name follows the key: an RSA key gives "SHA256withRSA".
                        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                                .build(new JcaContentSignerBuilder("SHA256with" + key.getAlgorithm()).build(key), cert));
                        // Adding the certificate embeds it in the signed data, so a verifier needs
                        // no separate copy.
                        generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
                        // Returning here stops after one signer, so a store with several keys
                        // still signs only with the first.
                        return;
                    }
                }
                throw new IOException("No certificate to sign with in the key store " + path + ".");
            }
            catch (GeneralSecurityException e)
            {
                // Security and BouncyCastle failures are rewrapped as IOException with the cause
                // kept, since that is the one exception the callers handle.
                throw new IOException("The key store " + path + " cannot be used: " + e.getMessage(), e);
            }
            catch (OperatorCreationException e)
            {
                throw new IOException("Cannot sign with the certificate: " + e.getMessage(), e);
            }
            catch (CMSException e)
            {
                throw new IOException("Cannot sign with the certificate: " + e.getMessage(), e);
            }
        }

        String sign(String message) throws IOException
        {
            try
            {
                // The message is encoded as UTF-8, and passing true puts the content inside the
                // signed data, so the result carries the message and not only a detached
                // signature.
                CMSSignedData data = generator.generate(new CMSProcessableByteArray(message.getBytes(StandardCharsets.UTF_8)), true);
                return Base64.getEncoder().encodeToString(data.getEncoded());
            }
            catch (CMSException e)
            {
                // Wrapped as IOException so that sign(Map) records it as this message's failure.
                throw new IOException("Signing failed: " + e.getMessage(), e);
            }
        }
    }
}
