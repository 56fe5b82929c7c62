package com.teamcenter.fms.util.userauthentication;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Interface for class that manages the token requests for users logged on to this client.
 * 
 */
public interface ClientAuthenticatorInterface {
	/**
	 * Returns the currently valid AuthenticationToken for the client if there is one else will request
	 * a new token.
	 * 
	 * @return the AuthenticationToken that will be used by traffic to and from this client
	 * 
	 * @throws AuthenticationException
	 *             occurs if there is a problem returning or requesting the AuthenticationToken
	 *             for the client.
	 */
	public AuthenticationToken getAuthenticatedToken() throws AuthenticationException;
	
	/**
	 * Authenticates the current logged in user for the client.
	 * 
	 * @return the AuthenticationToken that corresponds to the user who is currently logged on.
	 * 
	 * @throws AuthenticationException
	 *             occurs if there is a problem returning the AuthenticationToken
	 *             for the authenticated user.
	 */
	public AuthenticationToken authenticateUser() throws AuthenticationException;
	
	/**
	 * Set the Ticket Authentication headers into the REST request to be 
	 * processed by the application.  The headers must be in the format
	 * expected by the TcSS server that is running behind the session based
	 * endpoint.
	 * 
	 * @param token The user's authenticated token used to identify the current
	 *              session associated with the user.
	 * @param request The request that will have the headers added.
	 */
	public void setTicketAuthenticationHeaders(final AuthenticationToken token, final HttpRequest request);
	
	/**
	 * Sets the response cookies in the cookie cache based on the URI of the
	 * request.  This allows for setting cookies that have a different host
	 * path than application running behind the session based endpoint.
	 * 
	 * @param request The request that was made.
	 * @param response The response from the request that was made.
	 */
	public void setResponseCookiesToCache(final HttpRequestBase request, final CloseableHttpResponse response);
}
