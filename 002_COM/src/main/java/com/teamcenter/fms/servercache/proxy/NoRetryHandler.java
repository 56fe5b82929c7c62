/*
 * Tells the Apache HTTP client never to retry: a single shared instance returns false for every
 * I/O failure, so each request runs once.
 */
package com.teamcenter.fms.servercache.proxy;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public final class NoRetryHandler implements HttpRequestRetryHandler 
{
	public static final NoRetryHandler INSTANCE = new NoRetryHandler();

	private NoRetryHandler() {
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		return false;
	}
}
