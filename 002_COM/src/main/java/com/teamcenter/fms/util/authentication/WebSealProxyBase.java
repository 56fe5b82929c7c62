package com.teamcenter.fms.util.authentication;

import com.teamcenter.fms.config.FMSEnvVarsManager;
import com.teamcenter.fms.util.ExceptionCauseFinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 *
 * Base class for WebSealProxy* classes
 * Using Java reflection to obtain the following classes and methods in TcSS:
 * com.teamcenter.ss.client.cookie.TcSSOCookieManagerFactory.getTcSSOCookieManager()
 *   no method parms
 * com.teamcenter.ss.client.cookie.TcSSOCookieManager.processFormChallenge(...)
 *   returns List
 *   methods parms in order:
 *    String url - destination URL
 *    String loginUrl - SSO login service URL
 *    Map request headers - from request header
 *    Map response headers - from response header
 * com.teamcenter.ss.HttpCookieToken
 *   getName, getValue, getPath
 *
 */
public abstract class WebSealProxyBase {

	// Cached SSO login service URL
	private  static String ssoLoginURL = null;

	protected static final String SERVER_HEADER_NAME = "server";
	protected static final String CONTENT_TYPE_HEADER = "Content-Type";
	protected static final String TEXT_HTML = "text/html";

	private static FMSCookieHandler cookieHandler = null;

	// Java reflection SSO values
	private static final int WEBSEAL_PROXY_NOT_INITIALIZED = -1;
	private static final int WEBSEAL_PROXY_DISABLED = 0;
	private static final int WEBSEAL_PROXY_ENABLED = 1;
	/**
	 * Tri-state value, so the enable decision is computed once and then kept.
	 */
	private static int intWebSealProxyEnabled = WEBSEAL_PROXY_NOT_INITIALIZED;
	private static Class<?> classTcSSOCookieManagerFactory;
	private static Method methodGetTcSSOCookieManager;
	private static Class<?> classTcSSOCookieManager;
	private static Object objTcSSOCookieManager;
	private static Method methodProcessFormChallenge;
	private static Class<?> classHttpCookieToken;
	private static Method methodHttpCookieTokenGetName;
	private static Method methodHttpCookieTokenGetValue;
	private static Method methodHttpCookieTokenGetPath;
	private static boolean ssoClassesLoaded = false;
	private static boolean receivedSharedCookies = false;
	/**
	 * Read once when the class loads. Changing the property later has no effect.
	 */
	private static final boolean VERBOSE = "true".equalsIgnoreCase(System.getProperty("com.teamcenter.fms.authentication.forms.verbose"));

	static {
		// Runs once per class loader. If loading fails, ssoClassesLoaded stays false and form
		// handling is off unless loadTcSSOClasses is called again before the first enable check.
		loadTcSSOClasses();
		cookieHandler = new FMSCookieHandler();
		receivedSharedCookies = false;
	}


	protected WebSealProxyBase() {
	}

	/**
	 * Load Java SSO classes and create methods, if possible.
	 */
	public static void loadTcSSOClasses() {
		try {
			classTcSSOCookieManagerFactory = Class.forName("com.teamcenter.ss.client.cookie.TcSSOCookieManagerFactory");
			classTcSSOCookieManager = Class.forName("com.teamcenter.ss.client.cookie.TcSSOCookieManager");
			classHttpCookieToken = Class.forName("com.teamcenter.ss.HttpCookieToken");
			Class<?>[] getManagerParams = new Class[0];
			methodGetTcSSOCookieManager = classTcSSOCookieManagerFactory.getMethod("getTcSSOCookieManager", getManagerParams);

			Object[] args = new Object[0];
			// Static factory method, so it is invoked with a null target. The manager it returns
			// is shared by all callers.
			objTcSSOCookieManager = methodGetTcSSOCookieManager.invoke(null, args);

			Class<?>[] processFormChallengeParams = new Class[4];
			processFormChallengeParams[0] = String.class; // String url - destination URL
			processFormChallengeParams[1] = String.class; // String loginUrl - SSO login service URL
			processFormChallengeParams[2] = Map.class; // Map request headers - from request header
			processFormChallengeParams[3] = Map.class; // Map response headers - from response header
			methodProcessFormChallenge = classTcSSOCookieManager.getMethod("processFormChallenge", processFormChallengeParams);

			Class<?>[] getNameParams = new Class[0];
			methodHttpCookieTokenGetName = classHttpCookieToken.getMethod("getName", getNameParams);
			Class<?>[] getValueParams = new Class[0];
			methodHttpCookieTokenGetValue = classHttpCookieToken.getMethod("getValue", getValueParams);
			Class<?>[] getPathParams = new Class[0];
			methodHttpCookieTokenGetPath = classHttpCookieToken.getMethod("getPath", getPathParams);

			// Set only after the manager was created and every method lookup succeeded.
			ssoClassesLoaded = true;
			if (VERBOSE)
				System.out.println("loadTcSSOClasses: SSO Classes loaded.");

		} catch (Throwable t) {
			ssoClassesLoaded = false;
			if (VERBOSE)
				System.out.println("loadTcSSOClasses: SSO Classes did not load.\n"+ExceptionCauseFinder.getStackTraceAsString(t));
		}
	}


	/**
	 * Invokes TcSSOCookieManager.processFormChallenge(...) through reflection.
	 *
	 * @return the shared cookies, or an empty list if the SSO classes are not loaded
	 */
	private static List<?> ssoProcessFormChallenge(String destURL, String loginURL, Map<?, ?> requestHeaders, Map<?, ?> responseHeaders) {
		// Starts empty, so the result is empty when the classes are not loaded. Invocation
		// failures are printed and also leave the result empty.
		List<?> cookies = new ArrayList<Object>();
		if (ssoClassesLoaded) {
			try {
				Object[] args = new Object[4];
				args[0] = destURL;
				args[1] = loginURL;
				args[2] = requestHeaders;
				args[3] = responseHeaders;
				cookies = (List<?>)methodProcessFormChallenge.invoke(objTcSSOCookieManager, args);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return cookies;
	}

	protected static String getSSOLoginURL() {
		// Cached on first call. An unset property caches an empty string, which disables WebSeal
		// handling for good.
		if (ssoLoginURL == null) {
			ssoLoginURL = System.getProperty("com.teamcenter.sso.loginServiceURL", "");
		}
		return ssoLoginURL;
	}

	protected static FMSCookieHandler getCookieHandler() {
		return cookieHandler;
	}


	/**
	 * Tells whether or not WebSeal processing will be attempted.
	 * The result is determined on the first call and kept.
	 */
	protected static synchronized boolean isWebSealProxyEnabled() {
		// The decision is fixed after the first call. Later property changes or a later
		// loadTcSSOClasses call do not alter it.
		if (intWebSealProxyEnabled == WEBSEAL_PROXY_NOT_INITIALIZED) {
			FMSEnvVarsManager.init();
			if (!ssoClassesLoaded) {
				intWebSealProxyEnabled  = WEBSEAL_PROXY_DISABLED;
				if (VERBOSE)
					System.out.println("isFormsProxyEnabled: SSO Classes not loaded (DISABLED).");
				return false;
			}
			if (VERBOSE)
				System.out.println("isFormsProxyEnabled: SSO Classes loaded...");
			String ssoURL = getSSOLoginURL();
			if (ssoURL == null || ssoURL.length() == 0) {
				intWebSealProxyEnabled  = WEBSEAL_PROXY_DISABLED;
				if (VERBOSE)
					System.out.println("isFormsProxyEnabled: No SSO Login URL (DISABLED).");
				return false;
			}
			if (VERBOSE)
				System.out.println("isFormsProxyEnabled: ssoURL="+ssoURL);

			// User interaction defaults to allowed. Only a value other than "true"
			// (case-insensitive) disables WebSeal handling.
			String strAllowUserInteraction = "true";
			try {
				strAllowUserInteraction = System.getProperty("com.teamcenter.fms.allowUserInteraction","true");
			} catch (Exception e) {
				strAllowUserInteraction = "true";
			}
			if ("true".equalsIgnoreCase(strAllowUserInteraction)) {
				intWebSealProxyEnabled = WEBSEAL_PROXY_ENABLED;
				if (VERBOSE)
					System.out.println("isFormsProxyEnabled: User interaction allowed (ENABLED).");
			} else {
				intWebSealProxyEnabled  = WEBSEAL_PROXY_DISABLED;
				if (VERBOSE)
					System.out.println("isFormsProxyEnabled: User interaction not allowed (DISABLED).");
			}
		}
		return (intWebSealProxyEnabled == WEBSEAL_PROXY_ENABLED);
	}

	/**
	 * Check if it is an FSC response (server header containing "FMS-FSC")
	 *
	 * @param serverName
	 * @return true if it is a response generated by FSC
	 */
	protected static boolean isAnFSCResponse(String serverName) {
		// Case-insensitive substring match, so a server header such as "Server fms-fsc" counts as
		// an FSC response.
		String pattern = "FMS-FSC".toLowerCase();
		if (serverName == null || serverName.length() == 0) {
			if (VERBOSE)
				System.out.println("isAnFSCResponse: No server header (false).");
			return false;
		}
		String lowercase = serverName.toLowerCase();
		boolean found =  lowercase.contains(pattern);
		if (VERBOSE)
			System.out.println("isAnFSCResponse: Server= \""+serverName+"\" ("+found+").");
		return found;
	}

	/**
	 * A response is treated as a forms response if it is HTML
	 * and the responding server is not an FSC.
	 */
	protected static boolean isAWebSealResponse(String serverName, String contentType) {

		if (contentType == null || contentType.length() == 0) {
			if (VERBOSE)
				System.out.println("isAFormsResponse: No Content Type header (false).");
			return false;
		}
		// The startsWith test is case-sensitive and accepts parameters. "text/html; charset=UTF-8"
		// qualifies, but "TEXT/HTML" does not.
		if (!contentType.startsWith(TEXT_HTML)) {
			if (VERBOSE)
				System.out.println("isAFormsResponse: Content Type=\""+contentType+"\", not \""+TEXT_HTML+"\" (false).");
			return false;
		}

		if (VERBOSE)
			System.out.println("isAFormsResponse: Content Type=\""+contentType+"\"...");

		// A missing server header counts as non-FSC, so any HTML response without one is treated
		// as a forms response.
		boolean isFormsResponse = (!isAnFSCResponse(serverName));
		if (VERBOSE)
			System.out.println("isAFormsResponse: ("+isFormsResponse+").");
		return  isFormsResponse;

	}

	/**
	 * Checks the http response code to see if it is valid in getting forms
	 *
	 * @param code
	 * @return true for response codes 200 through 399
	 */
	protected static boolean isAFormChallengeResponseCode(int code) {
		// Success and redirect codes qualify. For example, 302 gives true, while 401 and 500 give
		// false.
		boolean isRightHttpStatus = (200 <= code && code < 400);
		if (VERBOSE)
			System.out.println("isAFormChallengeResponseCode: HTTP response code="+code+" ("+isRightHttpStatus+").");
		return isRightHttpStatus;
	}

	/**
	 * Checks whether a response with the given code may be a form challenge.
	 *
	 * @param responseCode
	 * @return true if the response code qualifies
	 */
	protected static boolean isAFormChallenge(final int responseCode) {
		boolean isFormsChallenge = true;
		// The response code is the only test applied here.
		isFormsChallenge &= isAFormChallengeResponseCode(responseCode);
		if (VERBOSE)
			System.out.println("isAFormChallenge: ("+isFormsChallenge+")");
		return  isFormsChallenge;
	}

	/**
	 * Synchronized so that storing cookies and setting receivedSharedCookies happen together.
	 * destURL must be non-null. The flag reflects only this latest challenge.
	 */
	protected static synchronized void processFormChallenge(URL destURL, Map<?, ?> requestHeaders, Map<?, ?> responseHeaders) {
		List<?> sharedCookies = ssoProcessFormChallenge(destURL.toString(), getSSOLoginURL(), requestHeaders, responseHeaders);
		if(sharedCookies.size() > 0) {
			if (VERBOSE)
				System.out.println("processFormChallenge: Received shared cookies...");
			List<Cookie> cookies = cookieList2Array(sharedCookies, destURL);
			if (VERBOSE) {
				for(Cookie cookie : cookies)	{
					System.out.println(" Cookie: "+cookie.getName());
				}
				System.out.println("processFormChallenge: End of cookie list.");
			}
			getCookieHandler().storeCookies(cookies);
			receivedSharedCookies = true;
		} else {
			if (VERBOSE)
				System.out.println("processFormChallenge: No shared cookies received.");
			receivedSharedCookies = false;
		}
	}

	private static List<Cookie> cookieList2Array(List<?> ssoCookies, URL url) {
		List<Cookie> httpclientCookies = new ArrayList<Cookie>();
		if (ssoCookies == null || url == null || !ssoClassesLoaded) {
			return httpclientCookies;
		}
		List<?> httpCookies = ssoCookies2httpclientCookies(ssoCookies, url);
		httpclientCookies = new ArrayList<Cookie>();
		for(Iterator<?> iter2 = httpCookies.iterator();iter2.hasNext();) {
			Cookie cookie = (Cookie) iter2.next();
			httpclientCookies.add(cookie);
		}
		return  httpclientCookies;
	}

	private static List<?> ssoCookies2httpclientCookies(List<?> ssoCookies, URL url) {
		List<Cookie> httpclientCookies = new ArrayList<Cookie>();
		for(Iterator<?> iter = ssoCookies.iterator();iter.hasNext();) {
			Object ssoCookie = iter.next();
			// Null entries and objects that are not cookie tokens are skipped silently. A token
			// whose getters fail is printed and skipped.
			if (ssoCookie != null && classHttpCookieToken.isInstance(ssoCookie)) {

				/*
				 * Get raw values through reflection, where the cookie tokens
				 * are from classes not in the java jar.
				 */
				String name = "";
				String value = "";
				String path = "";
				try {
					name = (String) methodHttpCookieTokenGetName.invoke(ssoCookie, (Object[])null);
					value = (String) methodHttpCookieTokenGetValue.invoke(ssoCookie, (Object[])null);
					path = (String) methodHttpCookieTokenGetPath.invoke(ssoCookie, (Object[])null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					continue;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					continue;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					continue;
				}


				/*
				 * Add fields needed by the httpclient that are not in SS Cookies:
				 * 1. Domain (taken from the destination URL host)
				 */
				String domain = url.getHost();

				/*
				 * A null or empty path becomes "/"
				 */
				if(path == null || path.length() == 0) {
					// With no path from the token, the cookie applies to the whole host.
					path = "/";
				}

				// 2. No expiry date
				Date expires = null;

				// 3. Secure only when the URL is https
				boolean secure = "HTTPS".equalsIgnoreCase(url.getProtocol());

				// A null expiry makes this a session cookie. The domain is the exact host of the
				// destination URL.
				BasicClientCookie httpclientCookie = new BasicClientCookie(name, value);
				httpclientCookie.setDomain(domain);
				httpclientCookie.setPath(path);
				httpclientCookie.setSecure(secure);
				httpclientCookie.setExpiryDate(expires);
				httpclientCookies.add(httpclientCookie);
			}
		}
		return httpclientCookies;
	}

	/**
	 * Reflects only the most recent processFormChallenge call.
	 */
	public static boolean isReceivedSharedCookies() {
		return receivedSharedCookies;
	}

}
