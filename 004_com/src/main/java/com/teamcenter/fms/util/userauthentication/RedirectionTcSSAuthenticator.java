/*
 * Fits outgoing requests and incoming responses to TcSS single sign-on, but only while
 * AuthenticationUtil reports authentication enabled; otherwise each method returns at once, giving
 * null where a token is expected. Requests get ticket cookies from the default cookie handler, and
 * fall back to the token's own setting only when none match. Responses have their Set-Cookie
 * values stored back under the request URI. Tokens come from SSOLoginService without starting a
 * login, and its failures are rethrown as one credentials-request error.
 */
package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo0;
import com.teamcenter.fms.util.FMSException;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Implementation of {@link ClientAuthenticatorInterface} which sees if the user
 * is logged in to TcSS by looking for a LoginService property.
 */
public class RedirectionTcSSAuthenticator implements ClientAuthenticatorInterface {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static RedirectionTcSSAuthenticator instance;
	/**
	 * Logs under the AuthenticationUtil category, not this class.
	 */
	private static Log logger = LogFactory.getLog(AuthenticationUtil.class);

	/**
	 * Create and/or return a singleton instance of the authenticator.
	 * @return the instance to get tokens with.
	 */
	public static RedirectionTcSSAuthenticator getInstance() {
		if (instance == null) {
			instance = new RedirectionTcSSAuthenticator();
		}
		return instance;
	}

	@Override
	public void setTicketAuthenticationHeaders(final AuthenticationToken token, final HttpRequest request) {
		if (!AuthenticationUtil.isAuthenticationEnabled()) {
			return;
		}
		// The cast requires the default handler to be a UserAuthCookieHandler, such as the one
		// AuthenticationUtil.loadCookieHandler installs.
		UserAuthCookieHandler cookieHandler = (UserAuthCookieHandler) CookieHandler.getDefault();
		// The request must be an HttpRequestBase, because its URI is the key for the cookie
		// lookup.
		String uriStr = ((HttpRequestBase) request).getURI().toString();
		String cookieStrs = cookieHandler.retrieveCookies(uriStr);
		if ((cookieStrs != null) && (!cookieStrs.isEmpty())) {
			// Add the TcSS ticket cookies to the request.
			request.addHeader("Cookie", cookieStrs);
			if (logger.isDebugEnabled()) {
				logger.debug("Adding cookies from cookie cache: " + cookieStrs);
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Could not match any ticket validation cookies to the request URI: " + uriStr);
			}
			// The token writes itself into the request only when no cached cookie matched the URI.
			if (token != null) {
				//Add a cookie with the user's ticket
				token.setToRequest(request);
			}
		}
	}

	@Override
	public void setResponseCookiesToCache(HttpRequestBase request, CloseableHttpResponse response) {
		if (!AuthenticationUtil.isAuthenticationEnabled()) {
			return;
		}
		UserAuthCookieHandler cookieHandler = (UserAuthCookieHandler) CookieHandler.getDefault();

		Header[] allHeads = response.getAllHeaders();

		Map<String, List<String>> map = new HashMap<>();

		for (int i = 0; i < allHeads.length; i++) {
			// Collect every Set-Cookie value under the one header name.
			List<String> headerList = map.containsKey(allHeads[i].getName()) ? map.get(allHeads[i].getName()) : new ArrayList<>();
			// Only exact "Set-Cookie" names are collected, so headers Set-Cookie: a=1 and
			// Set-Cookie: b=2 give {Set-Cookie=[a=1, b=2]}.
			if ("Set-Cookie".equals(allHeads[i].getName())) {
				headerList.add(allHeads[i].getValue());
				map.put(allHeads[i].getName(), headerList);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Adding cookies to the cookie cache: " + map.toString());
		}
		// Called even when the map is empty.
		cookieHandler.put(request.getURI(), map);
	}

	@Override
	public AuthenticationToken getAuthenticatedToken() throws AuthenticationException {

		if (!AuthenticationUtil.isAuthenticationEnabled()) {
			return null;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Requesting new authentication token for user.");
		}
		// No token is cached here, so each call asks the login service again.
		AuthenticationToken newToken = authenticateUser();
		return newToken;
	}

	@Override
	public AuthenticationToken authenticateUser() throws AuthenticationException {

		if (!AuthenticationUtil.isAuthenticationEnabled()) {
			return null;
		}

		SSOLoginService loginService = SSOLoginService.getInstance();
		AuthenticationToken newToken = null;
		try {
			// Passing false means no login is started, so with no existing session this yields
			// null.
			newToken = loginService.getAuthenticatedToken(false);
			if (logger.isDebugEnabled()) {
				logger.debug("Received new SSO token for user: " + String.valueOf(newToken));
			}

		} catch (AuthenticationException | FMSException ex) {
			// Both failure types become one exception with the credentials-request error info and
			// this fixed log text.
			String logmsg = "Unable to authenticate the user making the request.  You must be authenticated before the file request can be completed.";
			FSCErrorInfo0 specificErrorInfo = FSCConstants.ERROR_TCSS_CREDENTIALS_REQUEST_EXCEPTION;
			String localizableMsg = specificErrorInfo.getLocalizableMsg();
			throw new AuthenticationException(specificErrorInfo, localizableMsg, logmsg);
		}

		return newToken;
	}
}
