package com.teamcenter.services.loose.core._2015_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Map;

/**
 * This service provides operations for performing session management.
 */
public interface Session {
	/**
	 * This operation enables the client to log onto the Teamcenter server using credentials and a
	 * sponsor.
	 * 
	 * @param user
	 *            User name.
	 * @param password
	 *            User's password.
	 * @param group
	 *            Preferred group for the user.
	 * @param role
	 *            Preferred role for the user.
	 * @param locale
	 *            Locale of client text files.
	 * @param discriminator
	 *            Allows the client to pass any other custom information that the server needs to do
	 *            the login operation.
	 * @param sponsor
	 *            Name of the sponsor requesting the login.
	 */
	public com.teamcenter.services.loose.core._2006_03.Session.LoginResponse sponsoredLogin(String user, String password,
			String group, String role, String locale, String discriminator, String sponsor)
			throws InvalidCredentialsException;

	/**
	 * This operation enables the client to login onto the Teamcenter server using single sign-on and
	 * a sponsor.
	 * 
	 * @param user
	 *            User name.
	 * @param password
	 *            User's password.
	 * @param group
	 *            Preferred group for the user.
	 * @param role
	 *            Preferred role for the user.
	 * @param locale
	 *            Locale of client text files.
	 * @param discriminator
	 *            Allows the client to pass any other custom information that the server needs to do
	 *            the login operation.
	 * @param sponsor
	 *            Name of the sponsor requesting the login.
	 * 
	 * @return The login response containing service data and login info.
	 */
	public com.teamcenter.services.loose.core._2006_03.Session.LoginResponse sponsoredLoginSSO(String user,
			String password, String group, String role, String locale, String discriminator, String sponsor)
					throws InvalidCredentialsException;

	/**
	 * This operation returns a TypeSchema containing requested type items from the server.
	 * 
	 * @param typeNames
	 *            List of Type names for which attribute information is needed.
	 * @param inputCtlMap
	 *            Map of input options.
	 * @return Returns the requested information.
	 */

	public TypeSchema getTypeDescriptions2(String[] typeNames, Map inputCtlMap);

	/**
	 * This operation sets user values into the server session state and updates the stored defaults.
	 * 
	 * @param values
	 *            The values to set.
	 * 
	 * @return a regular service data
	 */
	public ServiceData setUserSessionStateAndUpdateDefaults(
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] values) ;
}
