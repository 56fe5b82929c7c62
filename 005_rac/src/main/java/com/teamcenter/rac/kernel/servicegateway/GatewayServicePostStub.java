/*
 * Sends gateway login and service calls as HTTP form POSTs through Apache Commons HttpClient and
 * returns the response body as text. The constructor derives two endpoint URLs from the base URL
 * and sets up one pooled, multithreaded connection manager. login and invokeMethod each fill a
 * PostMethod with form fields plus the current log-correlation id and pass it to executeRequest.
 * executeRequest sets headers, makes a client on the shared manager with an optional proxy from
 * the registry, runs the call with retries through executeMethod, and maps network failures to
 * RemoteException. The body is read by getResponseBody, which inflates gzip and decodes UTF-8.
 */
package com.teamcenter.rac.kernel.servicegateway;

import com.teamcenter.presentation.gateway.axisexceptions.AuthRemoteException;
import com.teamcenter.presentation.gateway.axisexceptions.ExceptionMapper;
import com.teamcenter.presentation.gateway.axisexceptions.ReauthRemoteException;
import com.teamcenter.presentation.gateway.axisexceptions.ServerRemoteException;
import com.teamcenter.presentation.gateway.service.GatewayService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.internal.client.LogCorrelation;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.zip.GZIPInputStream;

import org.apache.axis.components.net.CommonsHTTPClientProperties;
import org.apache.axis.components.net.CommonsHTTPClientPropertiesFactory;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

public class GatewayServicePostStub implements GatewayService
{
	private static final Logger logger = Logger.getLogger(GatewayServicePostStub.class);

	private static final String KERNAL_PROPERTIES = "com.teamcenter.rac.kernel.kernel";

	private static final String CONTROLLER_URL_MAPPING = "PTIER.CONTROLLER.URL.MAPPING";

	private static final String HEADER_CONTENT_LENGTH = "Content-Length";

	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

	private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	private static final String HEADER_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";

	private static final String UNABLE_TO_CONNECT = "unableToConnectToHTTPServer";

	private static final String UNKNOWN_HOST = "unknownHost";

	private static final String CONNECTION_REFUSED = "connectionRefused";

	/**
	 * Sent as an ordinary form parameter, not as an HTTP header, by both login and invokeMethod.
	 */
	private static final String HEADER_LOG_CORRELATION = "Log-Correlation-ID";

	/**
	 * Its protocol, host and port are reused for both endpoints, and it appears in the connection
	 * error messages.
	 */
	private final URL m_webServiceURL;

	private URL m_loginURL;

	private URL m_invokeURL;

	private final boolean m_useGZip;

	private final Registry m_registry = Registry.getRegistry(GatewayServicePostStub.class);

	private HttpConnectionManager m_connectionManager;
	private CommonsHTTPClientProperties m_clientProperties;
	/**
	 * Retry limit for executeMethod, set from the maximum connections per host in the Axis client
	 * properties.
	 */
	private int m_maxRetryForHTTPRecoverableError;

	public GatewayServicePostStub(final URL a_webServiceURL, final boolean a_enableCompression) throws TCException
	{
		m_webServiceURL = a_webServiceURL;
		m_useGZip = a_enableCompression;
		try
		{
			Registry registry = Registry.getRegistry(KERNAL_PROPERTIES);
			// Example: a base path of /tc with the default mapping gives
			// /tc/controller/gatewayPostserviceLogin_link and
			// /tc/controller/gatewayPostserviceInvoke_link; the port is copied as is, so -1 still
			// means no explicit port.
			String contextRoot = m_webServiceURL.getPath();
			String urlMapping = registry.getString(CONTROLLER_URL_MAPPING, "controller");
			String urlPath = contextRoot + "/" + urlMapping + "/";

			String loginUrlPath = urlPath + "gatewayPostserviceLogin_link";
			m_loginURL = new URL(m_webServiceURL.getProtocol(), m_webServiceURL.getHost(), m_webServiceURL.getPort(),
					loginUrlPath);
			String invokeUrlPath = urlPath + "gatewayPostserviceInvoke_link";
			m_invokeURL = new URL(m_webServiceURL.getProtocol(), m_webServiceURL.getHost(), m_webServiceURL.getPort(),
					invokeUrlPath);
			// One multithreaded manager serves every HttpClient made by createHttpClient, so its
			// pool limits apply across all requests from this stub.
			MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

			m_clientProperties = CommonsHTTPClientPropertiesFactory.create();
			m_connectionManager = connectionManager;
			int maximumConnectionsPerHost = m_clientProperties.getMaximumConnectionsPerHost();
			int maximumTotalConnections = m_clientProperties.getMaximumTotalConnections();
			connectionManager.getParams().setDefaultMaxConnectionsPerHost(maximumConnectionsPerHost);
			connectionManager.getParams().setMaxTotalConnections(maximumTotalConnections);
			m_maxRetryForHTTPRecoverableError = maximumConnectionsPerHost;

			// Off unless the registry enables it; with it off, a pooled connection closed by the
			// server may only show up as an IOException on use, which executeMethod then retries.
			boolean isStaleCheckEnabled = m_registry.getBoolean("enableStaleCheck", false);
			connectionManager.getParams().setStaleCheckingEnabled(isStaleCheckEnabled);
		}
		catch (MalformedURLException e)
		{
			// Only the URL building can throw this; the caller gets a TCException with the
			// registry's badUri text.
			logger.info(e.getLocalizedMessage(), e);
			throw new TCException(m_registry.getString("badUri"));
		}
	}

	@Override
	public final String invokeMethod(final String a_serviceKey, final String a_methodKey, final String a_inputKey)
			throws RemoteException, AuthRemoteException, ReauthRemoteException, ServerRemoteException

	{
		// The result is the body of a 200 response that has no Wsdl-Fault header.
		PostMethod postMethod = new PostMethod(m_invokeURL.toString());
		postMethod.addParameter("service-key", a_serviceKey);
		postMethod.addParameter("method-key", a_methodKey);
		postMethod.addParameter("input-key", a_inputKey);
		postMethod.addParameter(HEADER_LOG_CORRELATION, LogCorrelation.getId());
		return executeRequest(postMethod, m_invokeURL);
	}

	@Override
	public final boolean login(final String a_username, final String a_password, final String a_group,
			final String a_role, final String a_clientSession, final boolean a_isSSo) throws RemoteException,
			AuthRemoteException, ReauthRemoteException, ServerRemoteException
	{
		PostMethod postMethod = new PostMethod(m_loginURL.toString());
		postMethod.addParameter("j_username", a_username);
		postMethod.addParameter("j_password", a_password);
		postMethod.addParameter("j_group", a_group);
		postMethod.addParameter("j_role", a_role);
		postMethod.addParameter("j_client_session", a_clientSession);
		postMethod.addParameter("j_sso_flag", Boolean.toString(a_isSSo));
		postMethod.addParameter(HEADER_LOG_CORRELATION, LogCorrelation.getId());
		String result = executeRequest(postMethod, m_loginURL);
		// Boolean.valueOf is true only for "true" in any letter case, after trimming, so a null,
		// empty or other body means not logged in.
		boolean loggedIn = false;
		if (result != null && result.length() > 0)
		{
			loggedIn = Boolean.valueOf(result.trim());
		}
		return loggedIn;
	}

	private final String executeRequest(final PostMethod a_postMethod, final URL a_url) throws RemoteException,
			AuthRemoteException, ReauthRemoteException, ServerRemoteException
	{
		// Without Expect: 100-continue the body is sent with the headers instead of waiting for an
		// interim 100 response.
		a_postMethod.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);

		// This only advertises gzip; getResponseBody inflates only when the response's
		// Content-Encoding says gzip.
		if (m_useGZip)
		{
			a_postMethod.setRequestHeader(new Header(HEADER_ACCEPT_ENCODING, "gzip"));
		}
		a_postMethod.setRequestHeader(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_VALUE);

		int statusCode = 500;
		try
		{
			// A new client is made for every request but borrows connections from the shared
			// manager; the retry count starts at zero each time.
			HttpClient client = createHttpClient(a_url);
			final int retryCount = 0;
			statusCode = executeMethod(client, a_postMethod, retryCount);

		}
		catch (UnknownHostException e)
		{
			// UnknownHostException and ConnectException extend IOException, so these two handlers
			// must stay before the generic IOException one; %1% becomes the base URL and %2% its
			// host.
			logger.info(e.getLocalizedMessage(), e);
			Registry registry = Registry.getRegistry(this);
			String message = registry.getString(UNKNOWN_HOST).replaceAll("%1%", m_webServiceURL.toString())
					.replaceAll("%2%", m_webServiceURL.getHost());
			throw new RemoteException(message);
		}
		catch (final ConnectException e)
		{
			logger.info(e.getLocalizedMessage(), e);
			Registry registry = Registry.getRegistry(this);
			String message = registry.getString(CONNECTION_REFUSED)
					.replaceAll("%1%", m_webServiceURL.toString())
					.replaceAll("%2%", m_webServiceURL.getHost())
					.replaceAll("%3%",
							Integer.toString(m_webServiceURL.getPort() == -1 ? m_webServiceURL.getDefaultPort()
									: m_webServiceURL.getPort()));
			throw new RemoteException(message);
		}
		catch (final IOException e)
		{
			// executeMethod throws only the two types above or the retries-exhausted IOException,
			// whose message is the registry's unableToConnectToHTTPServer text.
			logger.info(e.getLocalizedMessage(), e);
			String message = e.getMessage();
			throw new RemoteException(message);
		}
		catch (final RuntimeException e)
		{
			// Also catches a NumberFormatException from a non-numeric proxy port in
			// createHttpClient; the form fields are logged with the password masked, then the
			// exception is rethrown unchanged.
			logger.error("Error while writting http response body", e);
			StringBuilder sb = new StringBuilder();
			for (NameValuePair nameValuePair : a_postMethod.getParameters())
			{
				String value = "j_password".equals(nameValuePair.getName()) ? "****" : nameValuePair.getValue();
				sb.append(nameValuePair.getName()).append(" = ").append(value).append('\n');
			}
			sb.append(e.getMessage());
			logger.error(sb);
			throw e;
		}

		String contentType = "text";
		// Without a Content-Type header the type counts as text and takes the normal body path.
		Header contentTypeResponseHeader = a_postMethod.getResponseHeader(HEADER_CONTENT_TYPE);
		if (contentTypeResponseHeader != null)
		{
			contentType = contentTypeResponseHeader.getValue();
		}

		if (statusCode == 200)
		{
			// Compared exactly, so a value such as text/html;charset=UTF-8 is not treated as an
			// HTML error page.
			if (contentType.equals("text/html"))
			{
				throw new RemoteException(getResponseBody(a_postMethod));
			}

			else
			{
				// A Wsdl-Fault header marks the body as a serialized server exception for
				// ExceptionMapper; if parsing returns without throwing, the caller gets an empty
				// string.
				if (a_postMethod.getResponseHeader("Wsdl-Fault") == null)
				{
					return getResponseBody(a_postMethod);
				}
				else
				{
					ExceptionMapper.parseExceptionString(getResponseBody(a_postMethod));
				}
				return "";
			}
		}
		else
		{
			// Any status other than 200, redirects included, becomes a RemoteException whose
			// message is the response body.
			throw new RemoteException(getResponseBody(a_postMethod));
		}
	}

	private final String getResponseBody(final PostMethod a_postMethod) throws RemoteException
	{
		String contentEncoding = "none";
		Header contentEncodingResponseHeader = a_postMethod.getResponseHeader(HEADER_CONTENT_ENCODING);
		Header contentLengthResponseHeader = a_postMethod.getResponseHeader(HEADER_CONTENT_LENGTH);

		if (contentEncodingResponseHeader != null)
		{
			contentEncoding = contentEncodingResponseHeader.getValue();
		}

		// The initial buffer is twice min(Content-Length, 4096). A length of 100 gives 200, and a
		// missing, negative or unparsable length gives 8192. A length of 0 gives an empty buffer
		// whose first read returns 0, so the result is an empty string.
		int defaultLength = 4096;
		if (contentLengthResponseHeader != null)
		{
			try
			{
				long contentLength = Long.parseLong(contentLengthResponseHeader.getValue().trim());
				if (contentLength >= 0 && contentLength < defaultLength)
				{
					defaultLength = (int) contentLength;
				}
			}
			catch (NumberFormatException e)
			{
				logger.info(e.getLocalizedMessage(), e);
			}
		}

		byte[] arrayOfBytes = new byte[defaultLength << 1];
		int startOffset = 0;

		InputStream inputStream = null;
		try
		{
			inputStream = a_postMethod.getResponseBodyAsStream();
			// Matched as a substring, so any Content-Encoding containing gzip is inflated; the
			// length hint then counts compressed bytes, and the buffer growth below absorbs the
			// larger output.
			if (contentEncoding.indexOf("gzip") != -1)
			{
				inputStream = new GZIPInputStream(inputStream);
			}

			// Reads until read returns -1 at end of stream; the buffer is doubled as soon as it is
			// full, so each later read asks for at least one byte. Example: a 200-byte buffer
			// filled exactly grows to 400, with its 200 bytes copied over.
			for (int i = inputStream.read(arrayOfBytes); i > 0; i = inputStream.read(arrayOfBytes, startOffset,
					arrayOfBytes.length - startOffset))
			{
				startOffset += i;

				if (startOffset == arrayOfBytes.length)
				{
					final byte[] temp = new byte[arrayOfBytes.length << 1];
					System.arraycopy(arrayOfBytes, 0, temp, 0, startOffset);
					arrayOfBytes = temp;
				}
			}

			// Decoding once after all bytes are in keeps multibyte UTF-8 characters whole even
			// when a read splits them.
			return new String(arrayOfBytes, 0, startOffset, "UTF-8");
		}
		catch (IOException e)
		{
			logger.info(e.getLocalizedMessage(), e);
			throw new RemoteException(e.getMessage());
		}
		catch (final RuntimeException e)
		{
			logger.error("Error while reading http response body", e);
			StringBuilder sb = new StringBuilder();
			for (NameValuePair nameValuePair : a_postMethod.getParameters())
			{
				String value = "j_password".equals(nameValuePair.getName()) ? "****" : nameValuePair.getValue();
				sb.append(nameValuePair.getName()).append(" = ").append(value).append('\n');
			}
			sb.append("Read a total of ").append(startOffset).append(" bytes.\n");
			// The whole buffer is logged, including unfilled bytes past startOffset, decoded with
			// the platform charset.
			sb.append(new String(arrayOfBytes)).append('\n');
			sb.append(e.getMessage());
			logger.error(sb);
			throw e;
		}
		finally
		{
			// Closing the gzip wrapper also closes the underlying response stream; a failure on
			// close is only logged, so it cannot replace the result or an exception already in
			// flight.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					logger.info(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	private final HttpClient createHttpClient(final URL url)
	{
		HttpClient client = new HttpClient(m_connectionManager);
		// Bounds how long a request waits for a free pooled connection; the Axis client properties
		// supply the value.
		final int connectionPoolTimeout = m_clientProperties.getConnectionPoolTimeout();
		client.getParams().setConnectionManagerTimeout(connectionPoolTimeout);

		client.setHostConfiguration(getHostConfiguration(client, url));
		
		// A socket timeout of 0 lets reads wait without limit; the connection timeout set below is
		// also 0, and since it goes to the shared manager it applies to every client.
		client.getParams().setSoTimeout(0);	
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		client.getHttpConnectionManager().getParams().setConnectionTimeout(0);

		// A proxy is set only when both host and port are non-empty; the credentials cover any
		// port and scheme on that proxy host for the given realm.
		String httpProxy = m_registry.getString("httpProxy", "");
		String httpProxyPort = m_registry.getString("httpProxyPort", "");
		if ((!httpProxy.isEmpty()) && (!httpProxyPort.isEmpty())) {
			String userId = m_registry.getString("httpProxyUserId", "");
			String passwd = m_registry.getString("httpProxyPasswd", "");
			String realm = m_registry.getString("httpProxyRealm", "");

			client.getHostConfiguration().setProxy(httpProxy, Integer.parseInt(httpProxyPort));
			client.getState().setProxyCredentials(new AuthScope(httpProxy, -1, realm, AuthScope.ANY_SCHEME),
					new UsernamePasswordCredentials(userId, passwd));
		}

		return client;
	}

	private final HostConfiguration getHostConfiguration(final HttpClient a_client, final URL a_userUrl)
	{
		HostConfiguration config = new HostConfiguration();
		final int userPort;
		// A URL without an explicit port is sent to the default port of its scheme.
		if ((userPort = a_userUrl.getPort()) == -1)
		{
			config.setHost(a_userUrl.getHost(), a_userUrl.getDefaultPort(), a_userUrl.getProtocol());
		}
		else
			config.setHost(a_userUrl.getHost(), userPort, a_userUrl.getProtocol());
		return config;
	}

	private int executeMethod(final HttpClient a_client, final PostMethod a_method, int a_retryCount) throws IOException
	{
		int repsonseCode = 500;
		try
		{
			// Any HTTP status, errors included, is returned as is; only an IOException leads to a
			// retry.
			repsonseCode = a_client.executeMethod(a_method);
		}
		catch (IOException e)
		{
			logger.info(e.getLocalizedMessage(), e);
			// Unresolvable hosts and refused connections fail at once, so executeRequest can turn
			// them into their specific messages.
			if (e instanceof UnknownHostException || e instanceof ConnectException)
			{
				throw e;
			}
			// Any other IOException retries the same method on the same client, so a limit of N
			// gives N+1 attempts before the registry message replaces the last error.
			if (a_retryCount < m_maxRetryForHTTPRecoverableError)
			{
				a_retryCount++;
				// The recursive call sits in the catch block, so an exception it throws goes
				// straight up through every outer level without being caught again. Example: with
				// 2 connections per host, three attempts are made.
				repsonseCode = executeMethod(a_client, a_method, a_retryCount);
			}
			else
			{
				String message = Registry.getRegistry(this).getString(UNABLE_TO_CONNECT);
				throw new IOException(message);
			}
		}
		return repsonseCode;
	}
}
