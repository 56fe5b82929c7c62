/*
 * Looks up organization objects for the project filters: groups and roles by a name pattern
 * through the class service, and group members through the organization management service. Every
 * method is static and uses a session and class service read once when the class is initialized,
 * so ProjectManager must already hold a session by then. Each lookup logs or prints its failure
 * and returns an empty result instead of throwing.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.services.internal.rac.administration.OrganizationManagementService;
import com.teamcenter.services.internal.rac.administration._2012_10.OrganizationManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class OrgSearchHelper {
	final static String GROUPCLASS = "Group";//$NON-NLS-1$
	final static String ROLECLASS = "ROLE";//$NON-NLS-1$
	final static String USERCLASS = "User";//$NON-NLS-1$
	final static String ROLENAME = "role_name";//$NON-NLS-1$
	/**
	 * Static fields initialize in order, so this session is set before clsService below is derived
	 * from it.
	 */
	final static TCSession session = ProjectManager.getInstance().getTCSession();
	final static TCClassService clsService = session.getClassService();
	
	private static OrgSearchHelper instance = null;
	private static final Logger logger = Logger.getLogger(OrgSearchHelper.class);
	
	/**
	 * Lazily creates the single instance; the methods below are static and don't read it.
	 */
	public static OrgSearchHelper getInstance()
	{
		if(instance == null)
		{
			instance = new OrgSearchHelper();
		}
		return instance;
	}
	/**
	 * Asks the organization service for group members matching userID, sent as both user ID and
	 * user name, with inactive members and subgroups included; a null groupName or roleName is
	 * passed through as given. The values of the returned group element map are copied into the
	 * list in the map's iteration order. Any exception is printed and leaves the list empty.
	 */
	public static ArrayList<OrganizationManagement.GroupElement> queryOrganizationData(String userID,String groupName,String roleName)
	{
        ArrayList<OrganizationManagement.GroupElement> userObjects = new ArrayList<OrganizationManagement.GroupElement>(0);
        	
        try {
            OrganizationManagement orgService = OrganizationManagementService.getService(session);
            OrganizationManagement.OrganizationMembersInput orgMembersInput = new OrganizationManagement.OrganizationMembersInput();
            orgMembersInput.userID = userID;
            orgMembersInput.userName = userID;
            orgMembersInput.groupName = groupName;
            orgMembersInput.roleName = roleName;
            orgMembersInput.includeInactive = true;
            orgMembersInput.includeSubGroups=true;
            
            Set<? extends Map.Entry<?, ?>> tt = orgService.getOrganizationGroupMembers(orgMembersInput).groupElementMap.entrySet();              
            for (Map.Entry<?, ?> entry : tt) 
            {
            	userObjects.add((OrganizationManagement.GroupElement) entry.getValue());
            }
            return userObjects;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return userObjects;
        
	}

	/**
	 * Finds Group objects whose name attribute matches filterString; a TCException is logged and
	 * gives an empty array. Arrays.copyOf with TCComponentGroup[].class requires every found
	 * component to be a group, or it throws ArrayStoreException.
	 */
	public static TCComponentGroup[] searchGroupComponents(String filterString)
	{
		TCComponentGroup[] groups = new TCComponentGroup[0];

		
		TCComponent[] comp = new TCComponent[0];
		try {
			comp = clsService.findByClass(GROUPCLASS, "name", filterString); //$NON-NLS-1$
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		
		groups= Arrays.copyOf(comp, comp.length, TCComponentGroup[].class);
		
		return groups;
	}
	
	/**
	 * Same lookup as searchGroupComponents, but on the ROLE class matched against role_name.
	 */
	public static TCComponentRole[] searchRoleComponents(String filterString)
	{
		TCComponentRole[] roles = new TCComponentRole[0];


		TCComponent[] comp = new TCComponent[0];
		try {
			comp = clsService.findByClass(ROLECLASS, ROLENAME, filterString);
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		
		roles= Arrays.copyOf(comp, comp.length, TCComponentRole[].class);

		
		return roles;
	}
	/**
	 * Flattens into one array the group members returned by queryOrganizationData when
	 * filterString is used as the user ID. A null or empty filter, no group element, or an
	 * exception all give an empty array.
	 */
	public static TCComponentGroupMember[] searchGroupMemberComponents(String filterString)
	{
		TCComponentGroupMember[] roles = new TCComponentGroupMember[0];
		if(filterString==null)
		{
			return roles;
		}
		else if(filterString.length()==0)
		{
			return roles;
		}
		
		try
        {
            ArrayList<OrganizationManagement.GroupElement> userObjects = queryOrganizationData(filterString, null,null);
            if (!userObjects.isEmpty()) 
            {
            	List<TCComponentGroupMember> groupMembersList = new ArrayList<>();
                for (OrganizationManagement.GroupElement objects : userObjects) 
                {
                    com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] allObjesList = objects.members;
                    for(com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers elements : allObjesList) 
                    {
                    	// Members of each role are appended in the order the service lists them; a
                    	// member appearing under two roles is kept twice.
                    	List<TCComponentGroupMember> users =new ArrayList<TCComponentGroupMember>( Arrays.asList(elements.members));
                    	groupMembersList.addAll(users);
                    }
                    // Only the members of the first group element are returned
                    return groupMembersList.toArray(new TCComponentGroupMember[groupMembersList.size()]);
                }
             }
         } 
		 catch (Exception e) 
		 {
             e.printStackTrace();
         }
		return roles;
	}
}
