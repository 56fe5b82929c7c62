/*
 * Decides whether HttpClient may keep a connection open after a response. Only 200, 204, 206 and
 * 416 statuses are passed on to the library's default strategy; any other status, a missing
 * response or status line, or a thrown exception yields false.
 */
package com.teamcenter.fms.servercache.proxy;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps connections alive only for successful (200, 204, 206) and 416 responses;
 * for those it defers to the default strategy.
 *
 */
public class CustomConnectionReuseStrategy implements
		ConnectionReuseStrategy {

	// FIXME: not final fields
	private static DefaultConnectionReuseStrategy defaultStrategy = DefaultConnectionReuseStrategy.INSTANCE;
	public static CustomConnectionReuseStrategy INSTANCE = new CustomConnectionReuseStrategy();
	
	public boolean keepAlive(HttpResponse response, HttpContext context) {
		try
		{
			if (response == null) {
				return false;
			}
			StatusLine statusLine = response.getStatusLine();
			if (statusLine == null) {
				return false;
			}
			int HttpStatusCode = statusLine.getStatusCode();
			if (HttpStatusCode != HttpStatus.SC_OK 
					&& HttpStatusCode != HttpStatus.SC_NO_CONTENT
					&& HttpStatusCode != HttpStatus.SC_PARTIAL_CONTENT
					&& HttpStatusCode != HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE
					) {
				return false;
			}
			// Even for an allowed status, the default strategy can still refuse, for example when
			// the response carries a Connection: close header.
			return defaultStrategy.keepAlive(response, context);
		}
		catch(Exception e)
		{
			// An error during the check is printed and the connection is then dropped rather than
			// reused.
			e.printStackTrace();
		}
		return false;
	}

}
