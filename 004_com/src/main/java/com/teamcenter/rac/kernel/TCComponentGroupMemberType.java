package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTGroupMember;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * Type component for <Code> GroupMember </Code> objects.
 * 
 */
public class TCComponentGroupMemberType extends TCComponentType
{
	/*
	 * Reference name equal to the type name of this factory object.
	 */
	public static String TYPE_NAME = "GroupMember";

	/**
	 * <Code> create </Code> an instance of the <Code> GroupMember </Code> from
	 * a set of parameter components.
	 * 
	 * @param the_user
	 *            The client-data <Code> User </Code> of the new member.
	 * 
	 * @param the_group
	 *            The client-data <Code> Group </Code> of the new member.
	 * 
	 * @param the_role
	 *            The client-data <Code> Role </Code> of the new member, may be
	 *            null.
	 * 
	 * @param enabled
	 *            flag passed to the server create call
	 * 
	 * @return component instance of the given parameters
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public TCComponentGroupMember create(TCComponentUser the_user,
			TCComponentGroup the_group, TCComponentRole the_role,
			boolean enabled) throws TCException {
		// check validity of given component parameters
		if (the_user == null) {

			// User and group are required and role is optional. Both checks run before any server
			// call, so bad input creates nothing. These exceptions are thrown directly and are not
			// converted to TCException.
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullUserParameter"));
		}
		if (the_group == null) {

			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupParameter"));
		}
		// construct holders for the uid return value
		StringHolder uid_holder = new StringHolder();
		StringHolder ctype_holder = new StringHolder();

		// try to instantiate server correlate with the given parameters
		try {
			// Try to get server handle for this type component factory
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			// A missing role is sent to the server as a null uid.
			String roleUid = (the_role == null) ? null : the_role.getUid();
			disp.create(the_group.getUid(), the_user.getUid(), roleUid,
					enabled, uid_holder, ctype_holder);
		} catch (Exception e) {
			// Any stub or server failure becomes a TCException, and no proxy or event is produced.
			throw TCComponent.handleException(e);
		}
		// construct the client proxy of the new GroupMember
		TCComponentGroupMember member = (TCComponentGroupMember) getTCComponent(
				uid_holder, ctype_holder);
		// The new member gets a create event. The role gets a change event only when one was
		// given. The user and group get no event here.
		member.fireComponentCreateEvent();

		if (the_role != null)
			the_role.fireComponentChangeEvent();
		return member;
	}

	/**
	 * Get underlying server instances holding the given parameters.
	 * 
	 * @param the_user
	 *            The client-data <Code> User </Code> to match.
	 * 
	 * @param the_group
	 *            The client-data <Code> Group </Code> to match.
	 * 
	 * @return An array of <Code> GroupMember </Code> instances containing the
	 *         given user in the given group.
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public TCComponentGroupMember[] find(TCComponentUser the_user,
			TCComponentGroup the_group) throws TCException {
		// call getGroupMember method below
		return getGroupMembers(the_user, the_group, null);
	}

	/**
	 * Get an array of <Code> GroupMember </Code> items containing the given
	 * <Code> Role </Code> in the given <Code> Group </Code>.
	 * 
	 * @param the_role
	 *            A <Code> Role </Code> instance to match.
	 * 
	 * @param the_group
	 *            A <Code> Group </Code> instance to match.
	 * 
	 * @return An array of <Code> GroupMember </Code> items containing the given
	 *         <Code> Role </Code> in the given <Code> Group </Code>.
	 * 
	 * @exception TCException
	 *                on application server error
	 * @see #getGroupMembers(TCComponentUser, TCComponentGroup, TCComponentRole)
	 */
	public TCComponentGroupMember[] findByRole(TCComponentRole the_role,
			TCComponentGroup the_group) throws TCException {
		// The user is passed as null, so only group and role are sent.
		return getGroupMembers(null, the_group, the_role);
	}

	/**
	 * Get an array of <Code> GroupMember </Code> items containing the given
	 * <Code> Group </Code>.
	 * 
	 * @param the_group
	 *            A <Code> Group </Code> instance to match.
	 * 
	 * @return An array of <Code> GroupMember </Code> items containing the given
	 *         <Code> Group </Code>.
	 * 
	 * @exception TCException
	 *                on application server error
	 * @see #getGroupMembers(TCComponentUser, TCComponentGroup, TCComponentRole)
	 */
	public TCComponentGroupMember[] findByGroup(TCComponentGroup the_group)
			throws TCException {
		return getGroupMembers(null, the_group, null);
	}

	/**
	 * Get an array of <Code> GroupMember </Code> items containing only the
	 * given <Code> User </Code>.
	 * 
	 * @param the_user
	 *            A <Code> User </Code> instance to match.
	 * 
	 * @return An array of <Code> GroupMember </Code> items containing only the
	 *         given <Code> User </Code>.
	 * 
	 * @exception TCException
	 *                on application server error
	 * @see #getGroupMembers(TCComponentUser, TCComponentGroup, TCComponentRole)
	 */
	public TCComponentGroupMember[] findByUser(TCComponentUser the_user)
			throws TCException {
		return getGroupMembers(the_user, null, null);
	}

	/**
	 * Get an array of <Code> GroupMember </Code> items matching the given
	 * <Code> User</Code>, <Code> Group </Code> and <Code> Role</Code>; a null
	 * parameter is passed to the server as null.
	 * 
	 * @param the_user
	 *            A <Code> User </Code> instance to match, may be null.
	 * 
	 * @param the_group
	 *            A <Code> Group </Code> instance to match, may be null.
	 * 
	 * @param the_role
	 *            A <Code> Role </Code> instance to match, may be null.
	 * 
	 * @return An array of matching <Code> GroupMember </Code> items.
	 * 
	 * @exception TCException
	 *                on TC Server error
	 * @see #find(TCComponentUser, TCComponentGroup)
	 * @see #findByRole(TCComponentRole, TCComponentGroup)
	 * @see #findByGroup(TCComponentGroup)
	 * @see #findByUser(TCComponentUser)
	 */
	public TCComponentGroupMember[] getGroupMembers(TCComponentUser the_user,
			TCComponentGroup the_group, TCComponentRole the_role)
			throws TCException {
		// construct holders for the uid return value
		uidSeqValue_uHolder uid_holder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder ctype_holder = new uidSeqValue_uHolder();

		// try to instantiate server correlate with the given parameters
		try {
			// Try to get server handle for this type component factory
			ICCTGroupMember disp = (ICCTGroupMember) getStub();

			// Each missing component becomes a null uid, so no argument is required by this
			// method.
			disp.getGroupMembers((the_user != null) ? the_user.getUid() : null,
					(the_group != null) ? the_group.getUid() : null,
					(the_role != null) ? the_role.getUid() : null, uid_holder,
					ctype_holder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// construct the client proxies of the returned members
		TCComponent[] members = componentArray(uid_holder, ctype_holder);

		// declare given memberArray as extension of GroupMember properties
		TCComponentGroupMember[] list = new TCComponentGroupMember[members.length];

		// copy the members to the typed array
		for (int index = 0; index < members.length; index++)
			list[index] = (TCComponentGroupMember) members[index];

		return list;
	}

	/**
	 * 
	 * @return Returns the group member name and icon id structs from the
	 *         server.
	 * @throws TCException
	 *             on TC Server error
	 */
	public NameIconIdStruct[] getGroupMemberAndIconIdList(
			String firstArg, String secondArg) throws TCException {
		try {
			stringSeqValue_uHolder firstHolder = new stringSeqValue_uHolder();
			stringSeqValue_uHolder secondHolder = new stringSeqValue_uHolder();
			stringSeqValue_uHolder thirdHolder = new stringSeqValue_uHolder();
			longSeqValue_uHolder iconIdHolder = new longSeqValue_uHolder();

			ICCTGroupMember dispatcher = (ICCTGroupMember) getStub();
			dispatcher
					.getGroupMemberAndIconIdList(firstArg, secondArg,
							firstHolder,
							secondHolder,
							thirdHolder,
							iconIdHolder);

			// The three name sequences and the icon ids are positional: index i of each describes
			// the same entry.
			String[] firstValues = firstHolder.value
					.seqValue();
			String[] secondValues = secondHolder.value
					.seqValue();
			String[] thirdValues = thirdHolder.value
					.seqValue();
			int[] iconIds = iconIdHolder.value.seqValue();

			int count = firstValues.length;

			// The first sequence, second sequence and icon ids must have equal lengths, or no list
			// is built. For example, 3 names with 2 icon ids abort the call. The
			// IllegalArgumentException is raised inside the try, so the catch below passes it
			// through handleException like a server error.
			if ((count != iconIds.length) || (count != secondValues.length)) {
				throw new IllegalArgumentException(getSession().getRegistry()
						.getString("GroupMemberAndIconMismatch"));
			}

			// One UserNameIconIdStruct per entry, typed as NameIconIdStruct.
			NameIconIdStruct[] list = new NameIconIdStruct[count];
			for (int index = 0; index < count; index++)
				list[index] = (NameIconIdStruct) new UserNameIconIdStruct(
						firstValues[index], secondValues[index],
						thirdValues[index], iconIds[index]);
			return list;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * 
	 * @return Returns a <Code> UserList </Code> built from the group member
	 *         names returned by the server.
	 * 
	 * @throws TCException
	 *             on TC Server error
	 */
	public UserList getGroupMemberNames(String firstArg,
			String secondArg) throws TCException {
		try {
			stringSeqValue_uHolder firstHolder = new stringSeqValue_uHolder();
			stringSeqValue_uHolder secondHolder = new stringSeqValue_uHolder();
			ICCTGroupMember dispatcher = (ICCTGroupMember) getStub();
			dispatcher.getGroupMemberNames(firstArg, secondArg,
					firstHolder,
					secondHolder);
			// Both name sequences go to UserList in the order the server returned them.
			return new UserList(getSession(),
					firstHolder.value.seqValue(),
					secondHolder.value.seqValue());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Set the <Code> Group </Code> component instance reference to This
	 * 
	 * @param this_member
	 *            The client-data <Code> GroupMember </Code> to modify with the
	 *            given group.
	 * @param the_group
	 *            The client-data <Code> Group </Code> to assign to the given
	 *            member.
	 * @exception TCException
	 *                on TC Server error
	 */
	public void setGroup(TCComponentGroupMember this_member,
			TCComponentGroup the_group) throws TCException

	{
		// check for valid value supplied
		if (the_group == null) {

			// The group is checked before the member, so when both are null the group message is
			// reported.
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupParameter"));
		}
		if (this_member == null) {

			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));

		}
		// try to update the assigned server object
		try {
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			// The server is updated first. The change event fires only after success, and it is
			// fired for the group, not the member.
			disp.setGroup(this_member.getUid(), the_group.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		getComponentManager().fireAIFComponentChangeEvent(the_group);
	}

	/**
	 * Set the <Code> Role </Code> component instance reference to This.
	 * 
	 * @param this_member
	 *            The client-data <Code> GroupMember </Code> to modify with the
	 *            given role.
	 * 
	 * @param the_role
	 *            The client-data <Code> Role </Code> to assign to the
	 *            given member.
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public void setRole(TCComponentGroupMember this_member,
			TCComponentRole the_role) throws TCException

	{
		// check for valid value supplied
		if (this_member == null) {

			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		// try to update the assigned server object
		try {
			// No role check here: a null role is sent as a null uid.
			String roleUid = (the_role == null) ? null : the_role.getUid();
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.setRole(this_member.getUid(), roleUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		getComponentManager().fireAIFComponentChangeEvent(the_role);
	}

	/**
	 * Set the <Code> User </Code> component instance reference to This.
	 * 
	 * @param this_member
	 *            The client-data <Code> GroupMember </Code> to modify with the
	 *            given user.
	 * 
	 * @param the_user
	 *            The client-data <Code> User </Code> to assign to the given
	 *            member.
	 * 
	 * @exception TCException
	 *                on TC Server error
	 */
	public void setUser(TCComponentGroupMember this_member,
			TCComponentUser the_user) throws TCException

	{
		// check for valid value supplied
		if (this_member == null) {

			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		// The member is checked before the user, so when both are null the member message is
		// reported.
		if (the_user == null) {

			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullUserParameter"));
		}
		// try to update the assigned server object
		try {
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.setUser(this_member.getUid(), the_user.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		getComponentManager().fireAIFComponentChangeEvent(the_user);
	}

	/**
	 * Method setPriv
	 * 
	 * @param the_member
	 *            TCComponentGroupMember
	 * @param priv
	 *            boolean
	 * @throws TCException
	 */
	public void setPriv(TCComponentGroupMember the_member, boolean priv)
			throws TCException {
		// check invalid params
		if (the_member == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		// try to update persistent database
		try {
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			// If this fails, the exception leaves the cached PROP_PRIV unchanged and no event is
			// fired.
			disp.setPrivilege(the_member.getUid(), priv);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		// update PRIV in contained member/client model object
		the_member.updateProperty(TCComponentGroupMember.PROP_PRIV, String
				.valueOf(priv));
		// fire property change event in client model
		the_member.firePropertyChangeEvent(TCComponentGroupMember.PROP_PRIV);
	}

	/**
	 * 
	 * @return Whether the given <Code> GroupMember </Code> has a release
	 *         object.
	 * @param this_member
	 *            - given input GroupMember
	 * @throws TCException
	 *             on TC Server error
	 */
	public boolean hasReleaseObject(TCComponentGroupMember this_member)
			throws TCException {
		// check invalid params
		if (this_member == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		BooleanHolder paramBooleanHolder = new BooleanHolder();
		try {
			// try to retrieve the assigned server object
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.hasReleaseObject(this_member.getUid(), paramBooleanHolder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// Holds the value the server wrote; the answer is not cached on the member.
		return paramBooleanHolder.value;
	}

	/**
	 * Get the current setting of the member *status.
	 * 
	 * @throws TCException
	 */
	public boolean getMemberInactive(TCComponentGroupMember the_member)
			throws TCException {
		// check invalid params
		if (the_member == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		BooleanHolder paramBooleanHolder = new BooleanHolder();
		try {
			// try to retrieve the assigned server object
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			// Queried from the server on every call.
			disp.askMemberStatus(the_member.getUid(), paramBooleanHolder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// return current status
		return paramBooleanHolder.value;
	}

	/**
	 * Set the member to inactive *status.
	 * 
	 * @throws TCException
	 */
	public void setMemberInactive(TCComponentGroupMember the_member,
			boolean the_setting) throws TCException {
		// check invalid params
		if (the_member == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		try {
			// try to set server object status
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			// Unlike setPriv, no cached property is updated and no event is fired after the status
			// changes.
			disp.setMemberStatus(the_member.getUid(), the_setting);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Returns whether the role of the given GroupMember is the default role.
	 */
	public boolean isDefaultRole(TCComponentGroupMember this_member)
			throws TCException {
		// check invalid params
		if (this_member == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupMemberParameter"));
		}
		BooleanHolder paramBooleanHolder = new BooleanHolder();
		try {
			// try to get status from server object
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.isDefaultRole(this_member.getUid(), paramBooleanHolder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		return paramBooleanHolder.value;
	}

	/**
	 * Set the default role user/group <GroupMember> attribute.
	 * 
	 * @throws TCException
	 */
	public void setDefaultRole(TCComponentUser the_user,
			TCComponentGroup the_group, TCComponentRole the_role)
			throws TCException

	{
		// check invalid params
		if (the_user == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullUserParameter"));
		}
		if (the_group == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupParameter"));
		}
		// try to mark default role <GroupMember>
		try {
			// User and group are required. A missing role is sent as a null uid.
			String roleUid = (the_role == null) ? null : the_role.getUid();
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.setDefaultRole(the_user.getUid(), the_group.getUid(), roleUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Get the default role user/group <GroupMember> attribute.
	 * 
	 * @throws TCException
	 */
	public TCComponentRole askDefaultRole(TCComponentUser the_user,
			TCComponentGroup the_group) throws TCException {
		// check invalid params
		if (the_user == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullUserParameter"));
		}
		if (the_group == null) {
			throw new IllegalArgumentException(getSession().getRegistry()
					.getString("nullGroupParameter"));
		}
		// try to get default role <GroupMember>
		StringHolder uid_holder = new StringHolder();
		StringHolder ctype_holder = new StringHolder();
		try {
			ICCTGroupMember disp = (ICCTGroupMember) getStub();
			disp.askDefaultRole(the_user.getUid(), the_group.getUid(),
					uid_holder, ctype_holder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);

		}
		// create client proxy for existing server object
		TCComponent comp = getTCComponent(uid_holder, ctype_holder);
		// A proxy for an existing role; no create event is fired because nothing new is made.
		return (TCComponentRole) comp; // cast client proxy to Role
	}
}
