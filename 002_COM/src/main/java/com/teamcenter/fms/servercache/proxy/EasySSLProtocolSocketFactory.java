package com.teamcenter.fms.servercache.proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLInitializationException;

public final class EasySSLProtocolSocketFactory extends SSLConnectionSocketFactory
{
	private static final Log LOG = LogFactory.getLog( EasySSLProtocolSocketFactory.class );
	private static SSLContext sslcontext = null;

	// Shared SSLContext using the EasyX509TrustManager
	static
	{
		try
		{
			sslcontext = SSLContext.getInstance( "SSL" );
			sslcontext.init( null, new TrustManager[] { new EasyX509TrustManager( null ) }, null );
		}
		catch ( Exception e )
		{
			LOG.error( e.getMessage(), e );
			throw new RuntimeException( e.toString() );
		}
	}

	/**
	 * Public ctor using the shared SSLContext.  See also static factory method getSocketFactory().
	 */
	public EasySSLProtocolSocketFactory()
	{
		this( sslcontext, null, null, NoopHostnameVerifier.INSTANCE);
	}	

    /**
     * @param sslContext to be used for creating socket factory
     * @param supportedProtocols list of protocols (or <code>null</code> if defaults should be used)
     * @param supportedCipherSuites list of cipher suites
     * @param hostnameVerifier the verifier to be used for checking hostnames.
     */
	public EasySSLProtocolSocketFactory(
			final SSLContext sslContext, 
			final String[] supportedProtocols, 
			final String[] supportedCipherSuites,
			final HostnameVerifier hostnameVerifier) {
		super(sslContext, supportedProtocols, supportedCipherSuites, hostnameVerifier);
	}
	
	/**
	 * Returns a new EasySSLProtocolSocketFactory instance.
	 * @return new SSLConnectionSocketFactory instance
	 */
	public static SSLConnectionSocketFactory getSocketFactory() throws SSLInitializationException {
		return new EasySSLProtocolSocketFactory();
	}

	@Override
	public boolean equals(final Object obj) {
		return ((obj != null) && (obj instanceof EasySSLProtocolSocketFactory));
	}

	@Override
	public int hashCode() {
		return EasySSLProtocolSocketFactory.class.hashCode();
	}
}
