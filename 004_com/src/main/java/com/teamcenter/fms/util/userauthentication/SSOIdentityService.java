package com.teamcenter.fms.util.userauthentication;

/**
 * Implementation of the SSOIdentityService uses the SSO Identity Service interface of the TcSS 
 * library to validate and logout an AppToken.
 * 
 */
public class SSOIdentityService {
	// 
	private static SSOIdentityService instance = null;
	private static SSOProxyClient ssoProxyClient = null;
	public static final String USERNAME = "User";
	public static final String PASSWORD = "Password";
	
	/**
	 * Obtain a reference to the instance of the SSOIdentityService class that is 
	 * implemented as a singleton.
	 * 
	 * @return	Reference to the SSOIdentityService instance.
	 */
	public static synchronized SSOIdentityService getInstance() {
		if (instance == null) {
			instance = new SSOIdentityService();
		}
		return instance;
	}
	/**
	 * Obtain the shared SSOProxyClient, creating it on first use.
	 * 
	 * @return	Reference to the SSOProxyClient instance.
	 * 
	 * @throws	AuthenticationException
	 * 			Thrown if the proxy client cannot be created.
	 */
	private SSOProxyClient getSSOProxyClientInstance() throws AuthenticationException {
		if (ssoProxyClient == null) {
			ssoProxyClient = SSOProxyClient.factoryMethod();
		}
		return ssoProxyClient;
	}

	/**
	 * Validate the AppToken.
	 * 
	 * @param token		The user authentication token.
	 * 
	 * @throws	AuthenticationException
	 * 			Thrown if the service is unable to validate the token.
	 */
	public void validateUserToken( final SSOToken token ) throws AuthenticationException {
		TcSSConfiguration config = (TcSSConfiguration)AuthenticationUtil.getConfig();
		SSOProxyClient proxyClient = getSSOProxyClientInstance();
		// Construct session info from configuration and SSO client
		Object appsess = proxyClient.getSSOAppSession(  config.getAppId(), null, config.getIdentityServiceUrl() );
		// Validate the token.
		proxyClient.validateAppToken(appsess, token.getUserId(), token.getSessionKey());
	}

	/**
	 * Logout the session associated with the application token.
	 * @param token		The user authentication token.
	 * 
	 * @throws	AuthenticationException
	 * 			Thrown if the service is unable to logout the session.
	 */
	public void logout( final SSOToken token ) throws AuthenticationException {
		TcSSConfiguration config = (TcSSConfiguration)AuthenticationUtil.getConfig();
		SSOProxyClient proxyClient = getSSOProxyClientInstance();
		// Construct session info from configuration and SSO client
		Object appsess = proxyClient.getSSOAppSession(  config.getAppId(), null, config.getIdentityServiceUrl() );
		// Invalidate the token.
		proxyClient.logout(appsess);
	}
}
