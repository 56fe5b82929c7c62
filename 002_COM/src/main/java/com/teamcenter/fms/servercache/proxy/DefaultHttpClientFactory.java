package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.config.ConfigurationException;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.util.authentication.FMSHttpState;
import com.teamcenter.fms.util.authentication.ProxyConfiguration;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Factory for the HttpClient instances used for FMS access, sharing one pooled connection manager.
 */
public final class DefaultHttpClientFactory 
{
	private static PoolingHttpClientConnectionManager CM = null;
    private static LayeredConnectionSocketFactory sslSocketFactory = null;
    private static SocketConfig socketConfig = null;
    private static final ProxyConfiguration proxy = ProxyConfiguration.getInstance();
    private static int DEFAULT_SOCKET_TIMEOUT = 90000;
    private static final String DEFAULT_DEFAULT_SOCKET_TIMEOUT = "90000";
	private static final FMSHttpState STATE = FMSHttpState.getInstance();
    
    private DefaultHttpClientFactory()
    {
    	throw new UnsupportedOperationException();
    }
    
    private static final boolean ALLOW_OUTPUT = false;
    static {
        String envStr = System.getProperty( "com.teamcenter.fms.allowuntrustedcertificates" );
        if( "true".equalsIgnoreCase( envStr ) )
        {
            sslSocketFactory = EasySSLProtocolSocketFactory.getSocketFactory();
        }
        else
        {
        	sslSocketFactory = SSLConnectionSocketFactory.getSocketFactory();
        }
        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder
                .<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .register("https", sslSocketFactory)
                .build();
        CM = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        DEFAULT_SOCKET_TIMEOUT = Integer.parseInt(System.getProperty("sun.net.client.defaultReadTimeout",DEFAULT_DEFAULT_SOCKET_TIMEOUT));
        CM.setMaxTotal(Integer.MAX_VALUE); // default is 20
        CM.setDefaultMaxPerRoute(Integer.MAX_VALUE); // default is 2
        int size = FSCConstants.getSocketBuffSize();
        if (size > 0) {
        	socketConfig = SocketConfig.custom()
        			.setSndBufSize(size)
        			.setRcvBufSize(size)
        			.build();
        	CM.setDefaultSocketConfig(socketConfig);
        }
    }
    
    /**
      * @param connectTimeout the number of milliseconds for the desired connection timeout.
      * @return apache http client using the default socket timeout
      * Callers should not assume that there is or is not a UrlConnection backing this method.
      * @throws ConfigurationException
      */
     public static CloseableHttpClient getHttpClient(int connectTimeout) 
     		throws ConfigurationException 
     {
    	return getHttpClient(connectTimeout, DEFAULT_SOCKET_TIMEOUT, true);
     }
    
    /**
      * @param connectTimeout the number of milliseconds for the desired connection timeout.
      * @param isRetryable indicates if a custom handler should be used to prevent automatic retry of requests.
      * @return apache http client using the default socket timeout
      * Callers should not assume that there is or is not a UrlConnection backing this method.
      * @throws ConfigurationException
      */
     public static CloseableHttpClient getHttpClient(int connectTimeout, boolean isRetryable) 
     		throws ConfigurationException 
     {
    	return getHttpClient(connectTimeout, DEFAULT_SOCKET_TIMEOUT, isRetryable);
     }
     
     /**
      * @param connectTimeout the number of milliseconds for the desired connection timeout.
      * @return apache http client with a blocking socket
      * Callers should not assume that there is or is not a UrlConnection backing this method.
      * @throws ConfigurationException
      */
     public static CloseableHttpClient getBlockingHttpClient(int connectTimeout) 
     		throws ConfigurationException 
     {
    	return getHttpClient(connectTimeout, 0, true);
     }
	
	 /**
     * @param connectTimeout the number of milliseconds for the desired connection timeout.
     * @param isRetryable indicates if a custom handler should be used to prevent automatic retry of requests.
     * @return apache http client with a blocking socket
     * Callers should not assume that there is or is not a UrlConnection backing this method.
     * @throws ConfigurationException
     */
    public static CloseableHttpClient getBlockingHttpClient(int connectTimeout, boolean isRetryable) 
    		throws ConfigurationException 
    {
   	return getHttpClient(connectTimeout, 0, isRetryable);
    }
    
    /**
     * Creates a client to FMS.
     * @param connectTimeout the number of milliseconds for the desired connection timeout.
     * @param socketTimeout the number of milliseconds for the desired socket timeout.  use 0 if there should be NO timeout on blocking I/O.
     * @param isRetryable indicates if a custom handler should be used to prevent automatic retry of requests.
     * @return apache http client 
     * Callers should not assume that there is or is not a UrlConnection backing this method
     * @throws ConfigurationException
     */
	private static CloseableHttpClient getHttpClient(int connectTimeout, int socketTimeout, boolean isRetryable)
            throws ConfigurationException
    {
        	RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(connectTimeout)
                    .setSocketTimeout(socketTimeout)
                    .setCircularRedirectsAllowed(true)
                    .setCookieSpec("compatibility")
                    .build();
            HttpClientBuilder builder = HttpClientBuilder.create();
            if(!isRetryable)
            {
                builder.setRetryHandler( NoRetryHandler.INSTANCE );
            }
            builder.setConnectionManager(CM);
            builder.setDefaultRequestConfig(config);
            builder.setConnectionReuseStrategy(CustomConnectionReuseStrategy.INSTANCE);
            builder.setDefaultCredentialsProvider(STATE.getCredentialsProvider());

            if( proxy.isProxyUsed() )
            {
                String host = proxy.getProxyHost();
                int port = proxy.getProxyPort();
                HttpHost proxy = new HttpHost(host,port);
                builder.setProxy(proxy);
            }
            CloseableHttpClient client = builder.build();

            return client;
    }

}
