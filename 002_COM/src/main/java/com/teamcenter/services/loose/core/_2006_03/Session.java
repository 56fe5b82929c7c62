package com.teamcenter.services.loose.core._2006_03;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Preferences;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * This service provides operations for login/logout, get the preferences,
 * assign group member to the session.
 */
@SuppressWarnings("unused")
public interface Session
{
	/**
	 * This operation accepts a list of zero or more preference names and/or a
	 * preference scope. It returns the current values of the preferences found.
	 */
	@Deprecated
	public PreferencesResponse getPreferences(String preferenceScope, String[] preferenceNames) throws ServiceException;

	/**
	 * This operation accepts a list of one or more preference settings and
	 * sets the given values in the given scopes.
	 */
	@Deprecated
	public PreferencesResponse setPreferences(PrefSetting[] prefSettings) throws ServiceException;

	/**
	 * This operation logs in the given user and returns session information.
	 */
	@Deprecated
	public LoginResponse login(String user, String password, String credential, String client, String language) throws InvalidCredentialsException;

	/**
	 * This operation logs in the given user using Single Sign On and returns
	 * session information.
	 */
	@Deprecated
	public LoginResponse loginSSO(String user, String password, String credential, String client, String language) throws InvalidCredentialsException;

	/**
	 * This operation logs the user out of the application server, signaling the
	 * end of the login session.
	 * 
	 * @return ServiceData
	 */
	public ServiceData logout() throws ServiceException;

	/**
	 * This operation returns the names of all the installed services.
	 * 
	 * @return An array of service names
	 */
	public GetAvailableServicesResponse getAvailableServices();

	/**
	 * Returns the group memberships of the current user.
	 * 
	 * @return All the groupMembers and serviceData
	 */
	public GetGroupMembershipResponse getGroupMembership() throws ServiceException;

	/**
	 * Get the current group membership.
	 * 
	 * @return The group member object that represents the the group for which
	 *         the session is set.
	 */
	public GetSessionGroupMemberResponse getSessionGroupMember() throws ServiceException;

	/**
	 * Associates the session with a group-role represented by the input
	 * group-membership object.
	 * 
	 * @return ServiceData
	 */
	public ServiceData setSessionGroupMember(ModelObject userGroupMemberTag) throws ServiceException;

	// ---------------------------------------------------------
	// Structures for getAvailableServices()
	// ---------------------------------------------------------

	/**
	 * The GetAvailableServicesResponse structure is the return from
	 * Service.getAvailableServices.
	 */
	public static class GetAvailableServicesResponse
	{
		/**
		 * Unlike the other responses here, this one carries no ServiceData. The name list starts
		 * empty, never null.
		 */
		public String[] serviceNames = new String[0];
	}

	// ---------------------------------------------------------
	// Structures for setPreferences()
	// ---------------------------------------------------------

	/**
	 * The PrefSetting structure describes a preference setting.
	 */
	public static class PrefSetting
	{
		/**
		 * prefScope and prefName start empty, and prefValues starts as a zero-length array, so an
		 * unset setting has no values rather than null.
		 */
		public String prefScope = "";
		public String prefName = "";
		public String[] prefValues = new String[0];
	}

	/**
	 * The PreferencesResponse structure is the return from
	 * <ul>
	 * <li>setPreferences.</li>
	 * <li>getPreferences.</li>
	 * </ul>
	 */
	public static class PreferencesResponse
	{
		/**
		 * preferences has no initializer and stays null until filled, unlike the array fields
		 * elsewhere in this service.
		 */
		public Preferences preferences;
		public ServiceData serviceData;
	};

	// ---------------------------------------------------------
	// Structures for login() and loginSSO
	// ---------------------------------------------------------

	/**
	 * The LoginResponse structure describes a login session. It is returned from
	 * <ul>
	 * <li>login.</li>
	 * <li>loginSso.</li>
	 * </ul>
	 */
	public static class LoginResponse
	{
		/**
		 * user and groupMember start null and stay null until the response is filled.
		 */
		public ModelObject user = null;
		public ModelObject groupMember = null;
		/**
		 * serviceData stays null until the response is filled.
		 */
		public ServiceData serviceData;
	}

	// ---------------------------------------------------------
	// Structures for getGroupMembership()
	// ---------------------------------------------------------

	/**
	 * The GetGroupMembershipResponse structure contains the group
	 * memberships and a service data.
	 */
	public static class GetGroupMembershipResponse
	{
		/**
		 * This starts as a zero-length array, so an unfilled response reads as empty rather than
		 * null.
		 */
		public ModelObject[] groupMembers = new ModelObject[0];
		public ServiceData serviceData;
	}

	// ---------------------------------------------------------
	// Structures for getSessionGroupMember
	// ---------------------------------------------------------

	public static class GetSessionGroupMemberResponse
	{
		/**
		 * This is the response of getSessionGroupMember. groupMember starts null and serviceData
		 * has no initializer.
		 */
		public ModelObject groupMember = null;
		public ServiceData serviceData;
	}

}
