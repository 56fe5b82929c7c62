package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.config.FMSLogger;

/**
 * The AuthenticationConfig class holds authentication configuration properties.
 * 
 */
public abstract class AuthenticationConfig {
	/// Indicates that Authentication has been enabled.
	protected boolean authenticationEnabled = false;
	
	/**
	 * Accessor to authenticationEnabled property.
	 * 
	 * @return true if TcSS is enabled.
	 */
	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}
	
	/**
	 * Generate a text representation of this object's contents.
	 * 
	 * @return A text representation of the object's contents.
	 */
	@Override
	public abstract String toString();
	
	/**
	 * Output this object's contents to the info logger.
	 * 
	 * @param logger
	 *            The FMSLogger to use.
	 */
	public abstract void outputToInfoLogger(FMSLogger logger);
}
