package com.teamcenter.fms.util.userauthentication;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * This class provides a singleton HttpClientContext, backed by a shared
 * cookie store, for security-relevant information that needs to be shared
 * between clients.
 */
public final class HttpStateInstance {
	private static HttpClientContext state = new HttpClientContext();
	static {
		CookieStore cookieStore = new BasicCookieStore();
		state.setCookieStore(cookieStore);
	}
	private HttpStateInstance() {
		throw new UnsupportedOperationException("Cannot instantiate HttpStateInstance");
	}
	
	public static synchronized HttpClientContext getState() {
		return state;
	}
}
