/*
 * Gathers and caches the logged-in user's data for the user settings dialog. loadData must run
 * first: it sets the user, loads and sorts the group-to-role table, then uses it to filter work
 * contexts, and it also reads organizations, replica status, name, image and the store-and-forward
 * preference. The getters return these cached fields, which stay null or false until loadData has
 * filled them. Projects, volumes, the default project and DBA status are fetched on demand through
 * SOA services. getProjects caches the user-wide project list in m_userProjects, and getProjects
 * and getValidWorkContexts both depend on the group-to-role table that loadGroups fills.
 */
package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.internal.rac.administration.VolumeManagementService;
import com.teamcenter.services.internal.rac.administration._2016_09.VolumeManagement;
import com.teamcenter.services.internal.rac.administration._2016_09.VolumeManagement.VolumeInfoResponse;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.ProjectInfo;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfo;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoInput;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class UserSettingDialogDataModel {

	
	private final TCSession						m_session;
	private TCComponentUser						m_user;
	private String								m_currentUserId;
	private String								m_currentName;
	private String								m_userGeography;
	private ImageIcon							m_userImage;
	private TCComponentPerson					m_person;
	/**
	 * Maps each group the user belongs to onto that user's roles in it; its keys form m_groups.
	 */
	private Map<TCComponentGroup, List<TCComponentRole>>	m_grpRoleTable;
	private TCComponentGroup[]					m_groups;
	private TCComponentWorkContext[]			m_workContexts;
	private TCComponent[]						m_organizations;
	/**
	 * Set to true in loadData when the user's owning_site property is not empty.
	 */
	private boolean 							m_replicaUser = false;
	private boolean								m_storeAndForward = false;

	private static final String TC_STORE_AND_FORWARD = "TC_Store_and_Forward";
	/**
	 * The cached user-wide project list. getProjects removes invisible projects from this same
	 * list, because the list it returns is this object.
	 */
	private List<TCComponentProject>	        m_userProjects;


	
	public UserSettingDialogDataModel(TCSession session) {
		m_session = session;		
	}
	
	/**
	 * The order matters: m_user must be set before any read, and loadGroups must run before
	 * getValidWorkContexts because that method reads m_groups and m_grpRoleTable. An exception at
	 * any step is only logged, so the fields after it keep their earlier values.
	 */
	public void loadData() {
		try {
			m_user = m_session.getUser();
			m_user
		    .getTCProperties( new String[] { "user_id", "person", "owning_site", "work_contexts", "default_group", "volume" } ); //NOI18N
			
			m_currentUserId = m_user.getProperty( "user_id" );
			m_userGeography = m_user.getProperty( "fnd0UserDeclaredGeography" );
			m_person = (TCComponentPerson) m_user.getRelatedComponent( "person" );
			// load group
			loadGroups();
			// load organization
			loadOrganizations();
			// a user owned by another site is a replica
			String owning_site = m_user.getProperty( "owning_site" );
			// A null or empty owning_site leaves m_replicaUser false.
			if( owning_site != null && !owning_site.isEmpty() ) {
				m_replicaUser = true;
			}

			// validate work_contexts
			m_workContexts = getValidWorkContexts();
			m_currentName = m_person.getProperty("user_name");
			
			m_userImage = m_user.getUserImage();
			// check TC_Store_and_Forward
			Boolean tcStoreAndForward = OSGIUtil.getService(Activator.getDefault(),
					TCPreferenceService.class).getLogicalValue(TC_STORE_AND_FORWARD);
			// A missing preference comes back as null, and Boolean.TRUE.equals turns that into
			// false.
			m_storeAndForward = Boolean.TRUE.equals(tcStoreAndForward);
		} catch (Exception e) {
			Logger.getLogger(UserSettingDialogDataModel.class).error(e.getLocalizedMessage(),e);
		}
		
	}
	
    /**
     * Keeps each work context whose settings are modifiable. A fixed context with a group is kept
     * only if the user is in that group and, when a role is set, the table lists that role under
     * that group. A fixed context with only a role is kept if any of the user's groups has that
     * role, and one with neither is always kept. Example: a fixed context with group G and role R
     * is dropped when G maps to [S]. A null array from the user gives an empty result.
     */
    private TCComponentWorkContext[] getValidWorkContexts() throws TCException
    {

        TCComponentWorkContext workContexts[] = m_user.getWorkContexts();
        List<TCComponentWorkContext> tempList = new ArrayList<TCComponentWorkContext>();
        if (workContexts != null)
        {

            // Loads the three properties for all contexts in one batch before the loop reads them.
            TCComponentType.getTCPropertiesSet(Arrays.asList(workContexts), new String[]
            { "setting_modifiable", "group", "role" });
            for (TCComponentWorkContext workContext : workContexts)
            {
                if (workContext.getLogicalProperty("setting_modifiable"))
                {
                    tempList.add(workContext);
                }
                else
                {
                    TCComponentGroup group = workContext.getGroup();
                    TCComponentRole role = workContext.getRole();
                    if (group != null)
                    {
                        if (Arrays.asList(m_groups).contains(group) && (role == null || (m_grpRoleTable.get(group) != null && m_grpRoleTable.get(group).contains(role))))
                        {
                            tempList.add(workContext);
                        }
                    }
                    else if (role != null)
                    {
                        if (!getGroupsForRoles(role).isEmpty())
                        {
                            tempList.add(workContext);
                        }
                    }
                    else
                    {
                        tempList.add(workContext);
                    }
                }

            }

        }

        return tempList.toArray(new TCComponentWorkContext[tempList.size()]);
    }
	
	public TCComponentUser getUser()
	{
		return m_user;
	}
	
	public TCComponentPerson getPerson() {
		return m_person;
	}
	
	public TCSession getSession() {
		return m_session;
	}
	
	public String getCurrentUserId() {
	    return m_currentUserId;
	}
	
	public String getCurrentName() {
		return m_currentName;
	}
	
	public ImageIcon getUserImage() {
		return m_userImage;
	}
	
    /**
     * Returns the default_group reference, or null after logging when the property read throws
     * TCException.
     */
    public TCComponentGroup getDefaultGroup() {
        TCComponentGroup tccomponentgroup = null;
        try {
            tccomponentgroup = (TCComponentGroup) m_user.getTCProperty("default_group").getReferenceValue();
        } catch (TCException e) {
            Logger.getLogger(UserSettingDialogDataModel.class).error(e.getLocalizedMessage(), e);
        }
        return tccomponentgroup;
    }
	
	/**
	 * Same pattern as getDefaultGroup, but for the volume property.
	 */
	public TCComponentVolume getDefaultVolume() {
		TCComponentVolume tccomponentvolume = null;
		try {
			tccomponentvolume = (TCComponentVolume) m_user.getTCProperty("volume").getReferenceValue();
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogDataModel.class).error(e.getLocalizedMessage(),e);
		}
		return tccomponentvolume;
	}
	
	public String getGeography() {
		return m_userGeography;
	}
	
    private void loadGroups()
    {

        // The table is fetched only once; later calls reuse it and only rebuild the group array.
        if (m_grpRoleTable == null)
        {
            m_grpRoleTable = m_user.getGroupRolesTable();
        }
        if (m_grpRoleTable != null)
        {
            // The group array is sized from the map and sorted with ArraySorter, so getGroups
            // returns it in that order.
            m_groups = m_grpRoleTable.keySet().toArray(new TCComponentGroup[m_grpRoleTable.size()]);
            ArraySorter.sort(m_groups);
        }

    }
    
    /**
     * Collects every group whose role list contains the role; the result is empty when none match.
     * m_grpRoleTable must already be set by loadGroups.
     */
    public List<TCComponentGroup> getGroupsForRoles(TCComponentRole role)
    {
        List<TCComponentGroup> groups = new ArrayList<TCComponentGroup>();
        for (Map.Entry<TCComponentGroup, List<TCComponentRole>> entry : m_grpRoleTable.entrySet())
        {
            if (entry.getValue() != null && entry.getValue().contains(role))
            {
                groups.add(entry.getKey());
            }
        }
        return groups;
    }
	
	public TCComponentWorkContext[] getWorkContexts() {
		return m_workContexts;
	}
	public Map<TCComponentGroup, List<TCComponentRole>> getGrpRoleTable() {
		return m_grpRoleTable;
	}

	public TCComponentGroup[] getGroups() {
		return m_groups;
	}
	
	/**
	 * A null group means the session's current group. On TCException the result stays false.
	 */
	public boolean isDBA( TCComponentGroup inGroup )
	{
		boolean dba = false;
		TCComponentGroup group = inGroup;
		try {
			if (group == null) {
				group = m_session.getCurrentGroup();
			}
			dba = group.isDBA();
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogDataModel.class).error(e.getLocalizedMessage(),e);
		}
		
		// This is a reference comparison, so the UserDBA event with the verdict is fired only when
		// the group checked is the very object returned for the current group.
		if ( group == m_session.getCurrentGroup() ) 
		{
	         ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/UserDBA", "verdict", dba);
		}
		return dba;
	}
	
	/**
	 * Runs only when the session displays organizations. It looks up a saved query by the name the
	 * text service gives for k_find_organizations, runs it with no entries and sorts any results
	 * with Arrays.sort.
	 */
	private void loadOrganizations() throws Exception {
		if (m_session.displayOrganization()) {
			TCComponentQueryType qtype = (TCComponentQueryType) m_session
					.getTypeComponent("ImanQuery");
			TCComponentQuery query = (TCComponentQuery) qtype
					.find(m_session.getTextService().getTextValue(
							"k_find_organizations"));
			if (query != null) {
				m_organizations = query
						.execute(new String[0], new String[0]);
				if (m_organizations != null) {
					Arrays.sort(m_organizations);
				}
			}
		}
	}
	
	public TCComponent[] getOrganizations() {
		return m_organizations;
	}
	
	public boolean isReplicatedUser() {
		return m_replicaUser;
	}
	
	/**
	 * Gets the validate project conditions level preference
	 * 
	 * @return Condition Validate Level
	 */
	private int getValidateProjectConditions() {
		Integer validateLevel = m_session.getPreferenceService().getIntegerValue(
                "TC_project_validate_conditions");
		// When the preference is missing, the level defaults to 0.
		return validateLevel != null ? validateLevel : 0;
	}
	

	/**
	 * With no group or role, or when the show-all preference is not switched off, the user-wide
	 * list is used. It is built once and then served from m_userProjects. Otherwise the projects
	 * for that group and role come from the service. In both cases invisible projects are removed.
	 * If a TCException occurs before a list is obtained, the result is null.
	 */
	public List<TCComponentProject> getProjects(TCComponentGroup group,
			TCComponentRole role) {
		List<TCComponentProject> vecProj = null;
		try {
			int validCondition = getValidateProjectConditions();
			final boolean showStrictHierarchicalMode = showStrictHierarchicalMode();
			if (showAllUserPrivProjects() || group == null || role == null) {
				if (m_userProjects == null) {					
					// Levels 1 and 2 ask for active projects without the privileged-only filter;
					// any other level, including the default 0, asks for privileged projects only.
					if (validCondition == 1 || validCondition == 2){
						 //call SOA for active projects, privileges = false
						vecProj = getProjectsForUser( m_user, true, false, showStrictHierarchicalMode );
        			}else {
        			//call SOA for active projects, privileges = true
						vecProj = getProjectsForUser( m_user, true, true, showStrictHierarchicalMode );
					}
					m_userProjects = vecProj ;
				}else {
					vecProj = m_userProjects;
				}					
			} else {
				 vecProj = getProjectsForGroupMember(getUser(), group, role);
			}

			TCProperty[][] projProps = TCComponentType.getTCPropertiesSet( vecProj, new String[] { "is_visible" } );
			
			// Walking from the end keeps each remaining index matching its row in projProps.
			// Example: removing index 3 of 5 does not shift indexes 0 to 2, which are still to be
			// read.
			for(int jj = vecProj.size() - 1; jj >= 0; jj--) {
				boolean isVisible = projProps[jj][0].getLogicalValue();
				if( ! isVisible) {
					vecProj.remove(jj);
				}	
			}			
			
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogDataModel.class).error(e.getLocalizedMessage(),e);
		}
		return vecProj;
	}

	private boolean showStrictHierarchicalMode() {
		Boolean showStrictHierarchicalMode = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class).getLogicalValue("TC_use_strict_program_project_hierarchy");
        if (showStrictHierarchicalMode != null) {
            // A missing preference means strict hierarchy mode is off.
            return showStrictHierarchicalMode ? true : false;
        }
        return false;
    }
	

	private List<TCComponentProject> getProjectsForGroupMember(TCComponentUser user,
			TCComponentGroup group, TCComponentRole role) throws TCException {
		
		  LoadProjectDataForUserResponse response = ProjectLevelSecurityService.getService(m_session).loadProjectDataForUser(user, group, role);
		  SoaUtil.checkPartialErrors(response.serviceData);
		  // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
		  // getProjects removes entries from the result.
		  return new ArrayList<TCComponentProject>(Arrays.asList(response.applicableProjects));
	}
	
   public TCComponentProject getDefaultProject( TCComponentUser user, TCComponentGroup group, TCComponentRole role) throws TCException
   {
        LoadProjectDataForUserResponse response = ProjectLevelSecurityService.getService(m_session).getDefaultProject(user, group, role);
        SoaUtil.checkPartialErrors( response.serviceData );
        // Returns the first applicable project, or null when the response lists none.
        return response.applicableProjects.length > 0 ? response.applicableProjects[ 0 ] : null;
   }
	
	private List<TCComponentProject> getProjectsForUser(TCComponentUser user, final boolean activeProjectsOnly,
    		final boolean privilegedProjectsOnly, final boolean programsOnly) throws TCException {		
		UserProjectsInfoInput userProjectsRequest = new UserProjectsInfoInput();
		userProjectsRequest.user = user;
		userProjectsRequest.activeProjectsOnly = activeProjectsOnly;
		userProjectsRequest.privilegedProjectsOnly = privilegedProjectsOnly;
		userProjectsRequest.programsOnly = programsOnly;
		// The client id carries the current time, so each request gets a different id.
		userProjectsRequest.clientId = "Call getUserProjects() at " + new Date();
		UserProjectsInfoInput[] userProjectArray = new UserProjectsInfoInput[] {userProjectsRequest};

		// Call the SOA
		UserProjectsInfoResponse userProjectInfoResponse = ProjectLevelSecurityService.getService(m_session).getUserProjects(userProjectArray);
		SoaUtil.checkPartialErrors(userProjectInfoResponse.serviceData);
		List<TCComponentProject> userProjectsList = new ArrayList<TCComponentProject>(0);

		// Extract the project objects from the returned data.
		for (UserProjectsInfo userProjInfo : userProjectInfoResponse.userProjectInfos) {
			for ( ProjectInfo projInfo : userProjInfo.projectsInfo) {
				userProjectsList.add(projInfo.project);
			}
		}
		return userProjectsList;
	}
	
	/**
	 * Holds the result of getVolumes: the accessible volumes plus the default and default local
	 * volumes.
	 */
	class VolumeInfoBean {
		List<TCComponentVolume> availableVolumes;
		TCComponentVolume defaultVolume;
		TCComponentVolume defaultLocalVolume;
		
		public List<TCComponentVolume> getAvailableVolumes() {
			return availableVolumes;
		}

		public void setAvailableVolumes(List<TCComponentVolume> availableVolumes) {
			this.availableVolumes = availableVolumes;
		}

		public TCComponentVolume getDefaultVolume() {
			return defaultVolume;
		}

		public void setDefaultVolume(TCComponentVolume defaultVolume) {
			this.defaultVolume = defaultVolume;
		}

		public TCComponentVolume getDefaultLocalVolume() {
			return defaultLocalVolume;
		}

		public void setDefaultLocalVolume(TCComponentVolume defaultLocalVolume) {
			this.defaultLocalVolume = defaultLocalVolume;
		}
		
	}
	
	public VolumeInfoBean getVolumes(TCComponent group) throws TCException {
		// The group argument is cast to TCComponentGroup, so it must be a group.
		VolumeInfoResponse response = ((VolumeManagement)VolumeManagementService.getService(m_session)).getAccessibleVolumes(m_user, (TCComponentGroup) group);
		// A null volume array becomes an empty list. The list keeps the service's order and cannot
		// grow or shrink.
		List<TCComponentVolume> sortedVolumes = Arrays.asList(response.accessibleVolumes != null ? response.accessibleVolumes : new TCComponentVolume[0]);
		VolumeInfoBean vib = new VolumeInfoBean();
		vib.setAvailableVolumes(sortedVolumes);
		vib.setDefaultVolume(response.defaultVolume);
		vib.setDefaultLocalVolume(response.defaultLocalVolume);
		// Partial errors are checked after the bean is built, so an error throws and the bean is
		// never returned.
		SoaUtil.checkPartialErrors(response.serviceData);
		return vib;
	}
	
	 private boolean showAllUserPrivProjects() {
	        Boolean showAll = OSGIUtil.getService(Activator.getDefault(),
	                TCPreferenceService.class).getLogicalValue("TC_show_all_user_projects");
	        // Only an explicit false hides projects; a missing preference or true both give true.
	        if(showAll != null && !showAll) {
	        	return false;
	        } else {
	        	return true;
	        }
	    }
	 
	 /**
	  * Reflects the TC_Store_and_Forward preference as read by loadData; false before loadData
	  * runs.
	  */
	 public boolean isStoreAndForwardEnabled() {
		 return m_storeAndForward;
	 }
}
