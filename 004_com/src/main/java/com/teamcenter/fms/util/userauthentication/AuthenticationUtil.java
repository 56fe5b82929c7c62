package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.config.ConfigurationException;
import com.teamcenter.fms.config.FCCConfiguration;
import com.teamcenter.fms.config.FSCConfiguration;

import java.net.CookieHandler;

/**
 * The AuthenticationUtil class provides access to the FCC authentication environment.
 * <br><br>
 * This class is used to create and maintain single authentication token per client application.
 * 
 */
public class AuthenticationUtil {	
	//
	protected static AuthenticationConfig config = null;
	
	/**
	 * Accessor to config property.
	 * 
	 * @return The current configuration.
	 */
	public static AuthenticationConfig getConfig() {
		if (config == null) {
			config = new TcSSConfiguration();
		}
		return config;
	}
	
	/**
	 * Accessor to config property.
	 * 
	 * @param newConfig  The configuration to set.  NULL is allowed.
	 */
	public static void setConfig(final AuthenticationConfig newConfig) {
		config = newConfig;
	}
	
	/**
	 * Loads TcSS configuration.
	 * 
	 * @param fccConfig  The FCCConfiguration.
	 * 
	 * @return The TcSSConfiguration object.
	 * 
	 * @throws ConfigurationException  When an error occurs.
	 */
	public static AuthenticationConfig loadConfig(final FCCConfiguration fccConfig) throws ConfigurationException {
		if (fccConfig == null) {
			if (config == null) {
				config = new TcSSConfiguration();
			}
			return config;
		}
		// Construct TcSSConfiguration
		String appId = fccConfig.getDefaultsValue("FCC_TcSSAppId");
		String loginServiceUrlStr = fccConfig.getDefaultsValue("FCC_TcSSLoginServiceUrl");
		//
		config = new TcSSConfiguration(appId, loginServiceUrlStr, "");
		//
		return config;
	}
	
	/**
	 * Loads TcSS configuration.
	 * 
	 * @param fscConfig  The FSCConfiguration.
	 * 
	 * @return The TcSSConfiguration object.
	 * 
	 * @throws ConfigurationException  When an error occurs.
	 */
	public static AuthenticationConfig loadConfig(final FSCConfiguration fscConfig) throws ConfigurationException {
		if (fscConfig == null) {
			if (config == null) {
				config = new TcSSConfiguration();
			}
			return config;
		}
		// Construct TcSSConfiguration
		String appId = fscConfig.getDefaultsValue("FSC_TcSSAppId");
		String identityServiceUrlStr = fscConfig.getDefaultsValue("FSC_TcSSIdentityServiceUrl");
		String loginServiceUrlStr = fscConfig.getDefaultsValue("FSC_TcSSLoginServiceUrl");
		//
		config = new TcSSConfiguration(appId, loginServiceUrlStr, identityServiceUrlStr);
		//
		return config;
	}
	
	/**
	 * Creates a new UserAuthCookieHandler and sets it as the default CookieHandler,
	 * unless a default CookieHandler is already set.
	 */
	public static void loadCookieHandler() {
		CookieHandler ch = CookieHandler.getDefault();
		if (ch == null) {
			CookieHandler.setDefault(new UserAuthCookieHandler());
		}
	}
	
	/**
	 * Accessor to authenticationEnabled property.
	 * 
	 * @return true if TcSS is enabled.
	 */
	public static boolean isAuthenticationEnabled() {
		if (config != null) {
			return config.isAuthenticationEnabled();
		} else {
			return false;
		}
	}
	
	/**
	 * Logout the user from the session for the application token.
	 * 
	 * @param token	The authentication token.
	 * 
	 * @throws AuthenticationException
	 *             is an error occurred.
	 */
	public static void logout( final AuthenticationToken token ) throws AuthenticationException {
		if (token == null) {
			// nothing to log out
			return;
		}
		SSOIdentityService identityService = SSOIdentityService.getInstance();
		identityService.logout((SSOToken)token);
	}
}
