/*
 * Static helpers for finding which projects a user may assign and for deciding when project pages
 * appear. getUserPrivilegedProjects reads a validation preference to choose between insert and
 * refer privilege, optionally narrows the result by hierarchy, loads project properties in
 * batches, and drops invisible or inactive projects. Other helpers read project_list from a source
 * object for Save As, read a create-input type constant, filter projects down to those with no
 * parent, and hold a shared project-administrator list. The preference lookups all use the same
 * location value, 4.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectUtil {

	private static final Logger m_logger = Logger.getLogger(ProjectUtil.class);

	private static final String TC_SHOW_ALL_USER_PROJECTS = "TC_show_all_user_projects";

    private static final String TC_PROJECT_VALIDATE_CONDITIONS = "TC_project_validate_conditions";

	private static final String TC_ASSIGN_TO_SOURCE_OBJECT = "TC_assign_to_source_object_projects_on_save_as";

	private static final String PROJECT_LIST_PROPERTY = "project_list";

	/**
	 * Shared static state: the setter stores the caller's list reference as is, and the getter
	 * returns that same reference, or null if it was never set.
	 */
	private static  List<String>  projAdminProjects;

    /**
     * Returns an array containing the projects assigned to the source object
     *
     * @param sourceObject
     * @return projects assigned to sourcObject
     * @throws TCException
     */
    public static TCComponentProject[] getProjectsAssignedForSourceObject(TCComponent sourceObject) throws TCException
    {
        // Returns null, not an empty array, when the source is null or the Save As preference is
        // not true.
        TCComponentProject projects[] = null;
        if(sourceObject != null && assignSourceProjectOnSaveAs())
        	projects = getSelectedProjects(sourceObject);
        return projects;
    }

    /**
     * Check preference "TC_assign_to_source_object_projects_on_save_as" set to true or not.
     */
    private static boolean assignSourceProjectOnSaveAs()
    {
        TCPreferenceService srv = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        return srv.isTrue(4, TC_ASSIGN_TO_SOURCE_OBJECT);
    }

    private static TCComponentProject[] getSelectedProjects(TCComponent sourceObject) throws TCException {
		TCComponent[] projCom = null;
		// Falls back to the underlying component only when the object itself returns null for
		// project_list.
		projCom = sourceObject.getReferenceListProperty(PROJECT_LIST_PROPERTY);
		if(projCom == null)
			projCom = sourceObject.getUnderlyingComponent().getReferenceListProperty(PROJECT_LIST_PROPERTY);
		TCComponentProject[] projObjects = new TCComponentProject[projCom.length];
		for (int i = 0; i < projCom.length; i++) {
			// Every element of project_list is cast, so each must be a project.
			projObjects[i] = (TCComponentProject) projCom[i];
		}
		return projObjects;
	}

    /**
	 * This method calls {@link ProjectLevelSecurityService#getUserProjects(UserProjectsInfoInput[])}
	 * to get project identifiers for the passed user objects.
	 *
	 * @param user:
	 *        Returns all the projects (or programs) to which user is related.
	 * @param activeProjectsOnly:
	 *        If set to true, only the active projects are returned.
	 * @param privilegedProjectsOnly:
	 *        If set to true, only those projects are returned for which user has insert privilege.
	 *        If set to false, all the projects for which user has refer privilege are returned.
	 * @param programsOnly:
	 *        return programs
	 */
	private static TCComponentProject[] getProjectsForUser( TCComponentUser user, boolean activeProjectsOnly, boolean privilegedProjectsOnly,
			boolean programsOnly, TCSession session ) {
		// Starts as an empty array so a response with no user entries yields zero projects instead
		// of null.
		TCComponentProject[] projects = new TCComponentProject[0];
		ProjectLevelSecurity.UserProjectsInfoInput input = new ProjectLevelSecurity.UserProjectsInfoInput();
		input.user = user;
		input.activeProjectsOnly = activeProjectsOnly;
		input.privilegedProjectsOnly = privilegedProjectsOnly;
		input.programsOnly = programsOnly;
		input.clientId = "Call getProjectsForUser() at " + new Date();

		ProjectLevelSecurity.UserProjectsInfoResponse response = ProjectLevelSecurityService.getService( session )
				.getUserProjects( new ProjectLevelSecurity.UserProjectsInfoInput[] { input } );

		// Only the first partial error is logged and shown to the user; processing continues with
		// whatever project data came back.
		if( response.serviceData.sizeOfPartialErrors() != 0 ) {
			String[] szMsg = response.serviceData.getPartialError( 0 ).getMessages();
			m_logger.error( Arrays.toString( szMsg ) );
			MessageBox.post( AIFUtility.getActiveDesktop(), new TCException( szMsg ) );
		}
		// A single input is sent, so only the first user entry is read.
		if( response.userProjectInfos.length > 0 ) {
			ProjectLevelSecurity.ProjectInfo[] infos = response.userProjectInfos[0].projectsInfo;
			int projectCount = infos.length;
			ArrayList<TCComponentProject> projlist = new ArrayList<TCComponentProject>( projectCount );
			for( int j = 0; j < projectCount; ++j ) {
				projlist.add( infos[j].project );
			}
			projects = new TCComponentProject[projectCount];
			projlist.toArray( projects );
		}
		return projects;
	}

    private static int getValidateProjectConditions()
    {
    	TCPreferenceService srv = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    	// Falls back to 0 when the preference is unset, which leads getUserPrivilegedProjects to
    	// request insert privilege.
    	return srv.getInt(4, TC_PROJECT_VALIDATE_CONDITIONS, 0);
    }

    private static boolean showAllUserPrivProjects()
    {
    	TCPreferenceService srv = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    	Boolean result = srv.getLogicalValueAtLocation(TC_SHOW_ALL_USER_PROJECTS, TCPreferenceService.TCPreferenceLocation.convertLocation(4));
    	// An unset preference counts as true, so all projects are shown by default.
    	boolean showAllProjects = true;
    	if(result != null)
    		showAllProjects = result.booleanValue();

    	return showAllProjects;
    }

    static boolean isPagetoBeAdded(TCComponentType type, TCSession session, String clientScopeURI) {
		String isEnableAssignProject = null;
		try {
			// Resolves the type named by the type's clientScopeURI constant, then reads that
			// type's Fnd0EnableAssignProjects constant.
			isEnableAssignProject = session.getTypeComponent(type.getConstant(clientScopeURI))
					.getConstant("Fnd0EnableAssignProjects");
		} catch (TCException e) {
			Logger.getLogger(ProjectPageGeneratorForCreate.class).error(e.getLocalizedMessage(), e);
		}
		// A missing value or a logged lookup failure leaves null, and parseBoolean(null) is false,
		// so the page is withheld in both cases.
		return Boolean.parseBoolean(isEnableAssignProject);

	}
	
	
	public static List<String> getPAProjectList(){
		return projAdminProjects;
	}
	
	public static void setPAProjectList(List<String> paProjectList){
		 projAdminProjects=paProjectList;
	}

	private static final Logger logger = Logger.getLogger(ProjectUtil.class);
	/**
	 * Returns a list that is possibly empty but never null; callers cast its elements to
	 * TCComponentProject.
	 */
	public static ArrayList getUserPrivilegedProjects(TCSession session, boolean assignHierchicalMode)
    {
        int projValDefault     = getValidateProjectConditions();
        ArrayList<TCComponent> projTableList    = new ArrayList<TCComponent>();
        try {
            TCComponentProject []projects = null;
            // Values 1 and 2 ask only for refer privilege (privilegedProjectsOnly false); any
            // other value asks for insert privilege. Active projects are requested in both cases.
            if(projValDefault == 1 || projValDefault == 2 )
                projects = ProjectSelectionPanel.getProjectsForUser(session.getUser(), true, false, false, session);
            else
                projects = ProjectSelectionPanel.getProjectsForUser(session.getUser(), true, true, false, session);
            ArrayList<TCComponent> projTableTempList = new ArrayList<TCComponent>();
            for (int i = 0; projects!=null && i< projects.length ; i++)
                projTableTempList.add(projects[i]);

            // Hierarchical filtering fills projTableList from the unfiltered list; otherwise the
            // unfiltered list is used directly.
            if(!assignHierchicalMode && ProjectSelectionPanel.showStrictHierarchicalMode())
                ProjectSelectionPanel.populateProjectsForHierarchicalMode(session, projTableTempList,projTableList);
            else
                projTableList =projTableTempList;

            if(projTableList.size() > 0)
            {
                final  int totalUnits = projTableList.size();
                // Loads properties in chunks of 5000; for 12000 projects the batches are 5000,
                // 5000 and 2000, leaving workDone at 5000, 10000 and 12000.
                int interval = 5000;
                int workDone = 0;
                // load the basic project properties in batches
                while (workDone < totalUnits)
                {
                	int done = 0;
                	try{
	                	List<TCComponent> list = new ArrayList<>();
	                    for (int i = workDone; i < projTableList.size() && done < interval; ++i, ++done)
	                    	list.add(projTableList.get(i));
	    
	                    // workDone is advanced before the server call, so a failed batch is logged
	                    // and skipped instead of being retried forever.
	                    workDone += done;
	    				TCComponentType.getPropertiesSet(list, new String[] {"project_id","project_name"});
	                }
	                catch(Exception exe)
					{
	                	logger.error(exe.getClass().getName(), exe);
					}
                }
                // Preloads both flags in one bulk call, so the per-project getTCProperty calls
                // below can read them without separate fetches.
                ProjectDataPanel.loadPropertiesInBulk(projTableList, new String[]{"is_visible","is_active"} );
                
                ArrayList<Object> projInactiveList = new ArrayList<>();
                for(TCComponentProject pro: (List<TCComponentProject>) (List<?>) projTableList)
                {
                	TCProperty tcpIsVisible = null;
                	TCProperty tcpIsActive = null;
                	try{
                		tcpIsVisible = pro.getTCProperty("is_visible"); 
                		tcpIsActive = pro.getTCProperty("is_active"); 
                	}
                	catch(Exception exe)
					{
	                	logger.error(exe.getClass().getName(), exe);
					}
                	
                	// A project that is both invisible and inactive is added twice; removeAll
                	// removes every matching entry, so this is harmless. A project whose
                	// properties failed to load keeps null flags and stays in the list.
                	if (tcpIsVisible != null && !tcpIsVisible.getLogicalValue())
                		projInactiveList.add(pro);
                	
                	if (tcpIsActive != null && !tcpIsActive.getLogicalValue())
                		projInactiveList.add(pro);
                    
                }
                
                if(!projInactiveList.isEmpty())
                	projTableList.removeAll(projInactiveList);
            }

        } catch (TCException exe) {
        	logger.error(exe.getClass().getName(), exe);

        }

        return projTableList;
    }
	
/**
     * Returns an array of TCObjects of type TCComponentProject that are top level projects
     */
     
      public static TCComponentProject[] getTopLevelProjects(TCComponentProject[] projects){
          // Returns null if the parent lookup fails, and an empty array if no project qualifies.
          TCComponentProject filteredProjects[] = null;
          String projData[][] = null;
          try {            
              projData = TCComponentType.getPropertiesSet(Arrays.asList(projects),new String[] {"fnd0Parent"}); 
          } catch (TCException e) {
              Logger.getLogger(ProjectUtil.class).error(e.getLocalizedMessage(), e);
              return filteredProjects;
          }
          List<TCComponent> topProjects = new ArrayList<TCComponent>();
          for(int j=0; (projData != null && j < projData.length); j++){
              // Row j of projData corresponds to projects[j]; a null or empty fnd0Parent marks a
              // top-level project.
              if(projData[j][0] == null || projData[j][0].isEmpty()){
                  topProjects.add(projects[j]);
              }
          }
          filteredProjects = topProjects.toArray(new TCComponentProject[topProjects.size()]);
          return filteredProjects;
      }

}
