package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * Client Model Proxy for <Code> GroupMember </Code> objects on the server. <br>
 * Provides access to client methods and data for user/group/role triples.
 * 
 */
public class TCComponentGroupMember extends TCComponent

{
	/**
	 * Used only on the exception path of dump.
	 */
	private static final TcLogger m_tcLogger = TcLogger
			.getLogger(TCComponentGroupMember.class);
	
	/** Server property names. */
	public static final String PROP_GROUP = "the_group";
	public static final String PROP_USER = "the_user";
	public static final String PROP_ROLE = "the_role";
	public static final String PROP_ID = "user_name";
	public static final String PROP_NAME = "object_name";
	/**
	 * A logical property read by getPriv. setPriv writes through the type component, which also
	 * refreshes this cached value.
	 */
	public static final String PROP_PRIV = "ga";
	
	
	public static final String PROP_STATUS = "status";

	/**
	 * Get the first related Group of This, or null if there is none.
	 * 
	 * @return TCComponentGroup
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public TCComponentGroup getGroup() throws TCException {
		TCComponent[] list = getRelatedComponents(PROP_GROUP);
		// Only the first related group is used. An empty relation gives null instead of an
		// exception.
		return (list.length > 0 ? (TCComponentGroup) list[0] : null);
	}

	/**
	 * Get the first related Role of This, or null if there is none.
	 * 
	 * @return TCComponentRole
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public TCComponentRole getRole() throws TCException {
		TCComponent[] list = getRelatedComponents(PROP_ROLE);
		return (list.length > 0 ? (TCComponentRole) list[0] : null);
	}

	/**
	 * Get the User Id of the User referenced by This.
	 * 
	 * @return String user ID.
	 * @exception TCException
	 *                on TC Server error
	 */
	public String getUserId() throws TCException {
		return getProperty(PROP_ID);
	}

	/**
	 * Get the first related User of This, or null if there is none.
	 * 
	 * @return TCComponentUser
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public TCComponentUser getUser() throws TCException {
		TCComponent[] list = getRelatedComponents(PROP_USER);
		return (list.length > 0 ? (TCComponentUser) list[0] : null);
	}

	/**
	 * Method getPriv
	 * 
	 * @return boolean
	 * @throws TCException
	 */
	public boolean getPriv() throws TCException {
		// Reads the cached logical property. setPriv updates it locally, so a following read sees
		// the new value.
		return getLogicalProperty(PROP_PRIV);
	}

	/**
	 * Method setPriv
	 * 
	 * @param paramBoolean
	 *            boolean
	 * @throws TCException
	 */
	public void setPriv(boolean paramBoolean) throws TCException {
		// update PRIV through the type component
		((TCComponentGroupMemberType) getTypeComponent()).setPriv(this,
				paramBoolean);
	}

	/**
	 * Print out details on This.
	 */
	public void dump() {
		try {
			// debug
			if (Debug.isOn("SA,GroupMember")) {
				Debug
						.println("------------------------------------------------");
				Debug.println("====> Info. on  GroupMember component ["
						+ this.toString() + "], uid "
						+ this.getUid());
				Debug.println("    getGroup(): uid "
						+ (getGroup() == null ? "null" : getGroup().getUid()) + ", ["
						+ String.valueOf(getGroup()) + "]");
				Debug
						.println("    getRole(): uid "
								+ (getRole() == null ? "null" : getRole().getUid())
								+ ", ["
								+ String.valueOf(getRole()) + "]");
				Debug.println("    getUser(): uid "
						+ (getUser() == null ? "null" : getUser().getUid()) + ", ["
						+ String.valueOf(getUser()) + "]");
			}

		} catch (TCException e) {
			if (Debug.isOn("SA,GroupMember")) {
				Debug.println("*** caught exception ["
						+ e.toString()
						+ "] in SelectSignoff task definition dump();");
			}
			m_tcLogger.error(e.getLocalizedMessage(),e);
		}
	}

	/**
	 * 
	 * @return Whether the <Code> GroupMember </Code> has a release object.
	 * 
	 * @throws TCException
	 *             on TC Server error
	 */
	public boolean hasReleaseObject() throws TCException {

		return ((TCComponentGroupMemberType) getTypeComponent())
				.hasReleaseObject(this);

	}

	/**
	 * Method getMemberInactive
	 * 
	 * @return boolean
	 * @throws TCException
	 */
	public boolean getMemberInactive() throws TCException {
		// Asks the server on each call, whereas isActive reads the status property of this
		// component.
		return ((TCComponentGroupMemberType) getTypeComponent())
				.getMemberInactive(this);
	}

	/**
	 * Method setMemberInactive
	 * 
	 * @param paramBoolean
	 *            boolean
	 * @throws TCException
	 */
	public void setMemberInactive(boolean paramBoolean) throws TCException {
		((TCComponentGroupMemberType) getTypeComponent()).setMemberInactive(
				this, paramBoolean);
	}

	/**
	 * Returns whether the role of this GroupMember is the default role.
	 */
	public boolean isDefaultRole() throws TCException {

		return ((TCComponentGroupMemberType) getTypeComponent())
				.isDefaultRole(this);

	}

	/**
	 * The member is active when its status property is false.
	 */
	public boolean isActive() throws TCException 
	{
		// A true status means inactive, so the value is inverted. For example, status false gives
		// isActive true.
		boolean isActive = !(getTCProperty(PROP_STATUS).getBoolValue());
		return isActive;
	}
}
