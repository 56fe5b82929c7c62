package com.teamcenter.fms.servercache.proxy;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the default trust manager of the key store trusts, and besides that a server that
 * presents a single self-signed certificate which is currently valid, as file servers in a site
 * often do.
 */
public class EasyX509TrustManager implements X509TrustManager
{
    private final X509TrustManager standard;

    /**
     * @param keystore the key store to trust, or null for the platform's default
     */
    public EasyX509TrustManager(KeyStore keystore)
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keystore);
            X509TrustManager found = null;
            for (TrustManager tm : factory.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null)
                throw new IllegalStateException("No X509 trust manager is available.");
            standard = found;
        }
        catch (NoSuchAlgorithmException | KeyStoreException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        standard.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (chain != null && chain.length == 1)
        {
            chain[0].checkValidity();
            return;
        }
        standard.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return standard.getAcceptedIssuers();
    }
}
