/*
 * Client-side wrapper for a role object. It reads and renames the role through its "role_name"
 * property and finds the users, group members and groups tied to the role. Renames and description
 * changes go through TCComponentRoleType, which calls the server stub, then updates the cached
 * property and fires a change event. Group queries go to the group member type or to the
 * organization SOA service.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.services.internal.loose.administration.OrganizationManagementService;
import com.teamcenter.services.internal.loose.administration._2011_06.OrganizationManagement;

public class TCComponentRole extends TCComponent {
	public static final String PROP_ROLE_NAME = "role_name";

	public TCComponentUser[] getUsers(TCComponentGroup group) throws TCException {
		// The role type asks the server stub for users holding this role in the given group, then
		// casts each returned component to a user.
		return ((TCComponentRoleType)getTypeComponent()).getUsers(this, group);
	}

	public TCComponentGroupMember[] getGroupMembers(TCComponentGroup group) throws TCException{
		TCTypeService tctypeservice = getSession().getTypeService();
		TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType)tctypeservice.getTypeComponent(com.teamcenter.rac.kernel.TCComponentGroupMemberType.TYPE_NAME);
		return groupMemberType.getGroupMembers(null, group, this);
	}


	public TCComponentGroup[] getAllGroups() throws TCException
	{
		OrganizationManagement orgService = OrganizationManagementService.getService(getSession().getSoaConnection());

		// The service takes an array of inputs. This builds a single entry for this role with
		// includeOrgTree false, so the result is read from outputs[0].
		OrganizationManagement.GetGroupsForRoleInput ret[] = new OrganizationManagement.GetGroupsForRoleInput[1];

		OrganizationManagement.GetGroupsForRoleInput uIn =new OrganizationManagement.GetGroupsForRoleInput(); 
		uIn.role=this;
		uIn.includeOrgTree=false;
		ret[0] =uIn;

		OrganizationManagement.GetOrganizationGroupResponse response = orgService.getOrganizationGroups(ret);
		// Partial errors are raised here, before outputs[0] is read.
		SoaUtil.checkPartialErrors(response.serviceData);
		OrganizationManagement.GetOrganizationGroupOutput out = response.outputs[0];
		TCComponentGroup allGroups[] = new TCComponentGroup[out.groups.length];
		System.arraycopy(out.groups, 0, allGroups, 0, out.groups.length);
		return allGroups;
	}
	
	 public String getRoleName() throws TCException
	    {
	        TCProperty tcproperty = getTCProperty(PROP_ROLE_NAME);
	        return tcproperty.getStringValue();
	    }
	@Override
	public boolean okToModify() throws TCException {
		// Always false, whatever the role's state.
		return false;
	}

	public void setRoleName(String roleName) throws TCException {
		String currentRoleName = getProperty(PROP_ROLE_NAME);
		// The check looks only at the current name and ignores case, so a role now named "dba" or
		// "Dba" is also refused.
		if(currentRoleName.equalsIgnoreCase("DBA"))
		{
			TCException tcexception = new TCException("You can not change role DBA's name.");
			throw TCComponent.handleException(tcexception);
		}
		((TCComponentRoleType)getTypeComponent()).setRoleName(this, roleName);
	}

	public void setRoleDescription(String description) throws TCException {
		((TCComponentRoleType)getTypeComponent()).setRoleDescription(this, description);
	}
}
