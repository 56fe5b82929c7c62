package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.config.ConfigurationException;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo1;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class RedirectionAuthenticationUtil extends AuthenticationUtil {
	private static final Log LOGGER = LogFactory.getLog(RedirectionAuthenticationUtil.class);

	private static final String SERVER_HEADER_NAME = "server";
	private static RedirectionTcSSAuthenticator instance = RedirectionTcSSAuthenticator.getInstance();

	private RedirectionAuthenticationUtil() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the instance of the class in charge of TcSS authentication
	 * 
	 * @return the instance of the class in charge of TcSS authentication
	 */
	public static RedirectionTcSSAuthenticator getAuthenticatorInstance() {
		if (instance == null) {
			instance = RedirectionTcSSAuthenticator.getInstance();
		}
		return instance;
	}

	/**
	 * Examines the response to the http request that was made to the server.
	 * If the response comes from an FSC and carries a TcSS login service
	 * header, authentication is required: on a 401 status the challenge is
	 * processed into a new configuration, and an
	 * {@link AuthenticationException} is thrown in either case.
	 *
	 * @param response
	 *            {@link HttpResponse} to the request made.
	 * @throws AuthenticationException
	 *             if authentication is required for the request.
	 */
	public static void processUserAuthenticationResponse(HttpResponse response) throws AuthenticationException {
		/*
		 * If Authentication response is valid and not successful throw a User
		 * Not Authenticated Exception
		 */
		if (response != null) {
			if ((isAuthenticationEnabled(response)) && (isAnFSCResponse(caseInsensitiveGetHeader(response, SERVER_HEADER_NAME)))) {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
					processChallenge(response);
				}
				String logmsg = "Authentication required for request.";
				FSCErrorInfo1 specificErrorInfo = FSCConstants.ERROR_AUTHENTICATION_REQUIRED;
				String localizableMsg = specificErrorInfo.getLocalizableMsg("");
				throw new AuthenticationException(specificErrorInfo, localizableMsg, logmsg);
			}
		}
	}

	/**
	 * Determine if the response's {@link Header} containing TcSS login service
	 * url exists.
	 *
	 * @param response
	 *            Response to the Web Service invocation.
	 *
	 * @return @code{true} if TcSS login service url exists else
	 *                        @code{false}.
	 */
	private static boolean isAuthenticationEnabled(final HttpResponse response) {
		boolean retValue = false;

		if (response != null) {
			Header locHeader = response.getFirstHeader("SSO-Login-Service");
			if ((locHeader != null) && (!locHeader.getValue().isEmpty())) {
				retValue = true;
			}
		}
		return retValue;
	}

	/**
	 * Examines the {@link HttpResponse} for the
	 * values of the specified RESPONSE header. The
	 * headerName must be a case-insensitive match. 
	 *
	 * @param response The response containing the header value
	 *            to be returned.
	 * @param headerName The RESPONSE header name value.
	 *
	 * @return The header value.  Return <code>null</code> if the the
	 *            RESPONSE header name does not exist.
	 */
	private static String caseInsensitiveGetHeader(final HttpResponse response, final String headerName) {
		String headerValue = null;
		if ((headerName != null) && (response != null)) {
			final Header[] headers = response.getAllHeaders();
			if (headers != null) {
				for (Header header : headers) {
					if (headerName.equalsIgnoreCase(header.getName())) {
						headerValue = header.getValue();
						break;
					}
				}
			}
		}
		return headerValue;
	}

	/**
	 * Evaluates the server header string to determine if it is an FSC.
	 * 
	 * @param serverName the name from the server header
	 * 
	 * @return true if "FMS-FSC" is found (case-insensitive) within the server name
	 */
	protected static boolean isAnFSCResponse(final String serverName) {
		boolean isFsc;
		if ((serverName == null) || (serverName.length() == 0)) {
			isFsc = false;
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("isAnFSCResponse: No server header (false).");
			}

		} else {
			isFsc = serverName.toLowerCase().contains("FMS-FSC".toLowerCase());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("isAnFSCResponse: Server= \"" + serverName + "\" (" +isFsc + ").");
			}
		}
		return isFsc;
	}

	/**
	 * Process the HTTP response headers to extract the name value pairs for
	 * authentication challenge
	 *
	 * @param response {@link HttpResponse} to be defined
	 *
	 * @throws AuthenticationException if the user or service credentials have failed.
	 */
	private static void processChallenge(final HttpResponse response) throws AuthenticationException {

		if (response == null) {
			return;
		}
		String loginServiceStr;
		String appId;
		try {
			Header locHeader = response.getFirstHeader("SSO-Login-Service");
			if ((locHeader != null) && (!locHeader.getValue().isEmpty())) {
				// Create AppToken
				loginServiceStr = locHeader.getValue();
			} else {
				// Fall back to acting as a downloader.
				return;
			}

			locHeader = response.getFirstHeader("SSO-App-Id");
			if ((locHeader != null) && (!locHeader.getValue().isEmpty())) {
				appId = locHeader.getValue();
			} else {
				// Fall back to acting as a downloader.
				return;
			}
		} catch (Exception ex) {
			// Fall back to acting as a downloader.
			return;
		}
		try {
			TcSSConfiguration config = new TcSSConfiguration(appId, loginServiceStr, null);
			AuthenticationUtil.setConfig(config);
		} catch (ConfigurationException ex) {
			// We cannot fail here due to config so write to stderr to indicate error
			ex.printStackTrace();
		}

	}

}
