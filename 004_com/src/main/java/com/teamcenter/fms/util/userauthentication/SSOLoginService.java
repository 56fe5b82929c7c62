package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.util.FMSException;

/**
 * Implementation of the SSOLoginService uses the SSO Login Service interface of the TcSS 
 * library to retrieve an AppToken that is used to identify a user who is currently logged 
 * on to TcSS.
 * 
 */
public class SSOLoginService {
	//
	private static SSOLoginService instance = null;
	private static SSOProxyClient ssoProxyClient = null;

	/**
	 * Obtain a reference to the instance of the SSOLoginService class that is 
	 * implemented as a singleton.
	 * 
	 * @return	Reference to the SSOLoginService instance.
	 */
	public static synchronized SSOLoginService getInstance() {
		if (instance == null) {
			instance = new SSOLoginService();
		}
		return instance;
	}
	
	/**
	 * Obtain a reference to the shared SSOProxyClient, creating it on first use.
	 * 
	 * @return	Reference to the SSOProxyClient instance.
	 * @throws AuthenticationException  When an error occurs.
	 */
	public static SSOProxyClient getSSOProxyClientInstance() throws AuthenticationException {
		if (ssoProxyClient == null) {
			ssoProxyClient = SSOProxyClient.factoryMethod();
		}
		return ssoProxyClient;
	}
	
	/**
	 * Retrieve an authentication token.
	 * 
	 * @param  requestLogin  When true a login is requested.
	 * 
	 * @return The authentication token, or null if none could be obtained.
	 * 
	 * @throws FMSException			  Thrown if there is an unexpected internal error.
	 * @throws AuthenticationException  Thrown if there is a known login service failure. 
	 */
	public SSOToken getAuthenticatedToken( final boolean requestLogin ) throws FMSException, AuthenticationException {
		SSOToken newSSOToken = null;
		
		// Obtain config
		TcSSConfiguration config = (TcSSConfiguration)AuthenticationUtil.getConfig();
		SSOProxyClient proxyClient = getSSOProxyClientInstance();
					
		// Construct client from configuration
		Object  ssoClient = proxyClient.getSSOClient(config.getLoginServiceUrlStr());
		// Generate a web client session from the client.  When Non-null, a user session already exists.
		Object ssoSession = proxyClient.getSSOSession(ssoClient, false);
		
		if ( ssoSession == null) {
			// If login is acceptable, perform login.
			if (!requestLogin) {
				return null;
			}
			ssoSession = proxyClient.getSSOSession(ssoClient, true);
		}
		// Generate an application token from the session using the application Id.
		Object ssoAppToken = proxyClient.generateSSOAppToken(ssoSession, config.getAppId());
		if (ssoAppToken != null) {
			// Retrieve the userId and session key from the token.
			String userID = proxyClient.getAppUserId(ssoAppToken);
			String sessionkey = proxyClient.getSSOSessionKey(ssoAppToken);
			if ((userID != null) && (!userID.isEmpty())) {
				if ((sessionkey != null) && (!sessionkey.isEmpty())) {
					// Construct the authentication Token  
					newSSOToken = new SSOToken(userID, sessionkey);
				}
			}
		}
		return newSSOToken;		
	}
	
}
