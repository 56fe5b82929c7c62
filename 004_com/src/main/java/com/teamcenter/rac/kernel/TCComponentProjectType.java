package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.ProjectLevelSecurityService;
import com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity;
import com.teamcenter.soaictstubs.ICCTProject;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side type for TC_Project. Creation, copying, lookup, team handling and most assignment or
 * removal go through the ICCTProject stub. The typeOption/depth overloads use the
 * ProjectLevelSecurity service.
 */
public class TCComponentProjectType extends TCComponentType {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentProjectType.class);
    /** The system name of this type */
    public static final String PROJECT_TYPE = "TC_Project";

    /** Max sizes of project id, name and description */
    public static final short PROJECT_ID_SIZE = 64;
    public static final short PROJECT_NAME_SIZE = 32;
    public static final short PROJECT_DESC_SIZE = 240;
    
    /** Chunk sizes of projects and objects for assign/remove operations */
    public static final int PROJECT_ASSIGN_REMOVE_LIMIT = 50;
    public static final int PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT = 150;

    //Service operation: assign Or remove
    private int ASSIGN = 0;
    private int REMOVE = 1;
	
    /**
     * Create a new <TT>TCComponentProject</TT> object.
     * 
     * @param projectID
     *            the project ID
     * @param projectName
     *            the name of the project
     * @param projectDescription
     *            the description of project
     * @param teamMembers
     *            the team of the engineering project, the array of items this
     *            project is about
     * @param projectAdmin
     *            the user of administrator of the project
     * @param projectTeam
     *            the team of assorted users in this project
     * @return the newly created TCComponentProject object
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public TCComponentProject create(String projectID, String projectName, String projectDescription, 
        TCComponent teamMembers[], TCComponentUser projectAdmin, TCComponentUser projectTeam[])throws TCException
    {
        Object obj = null;
        ICCTProject stub = (ICCTProject)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        // teamMembers, projectTeam, their entries and projectAdmin must be non-null. Uids are sent
        // in array order, and empty arrays are allowed.
        int memberCount = teamMembers.length;
        String memberUids[] = new String[memberCount];
        for(int j = 0; j < memberCount; j++)
            memberUids[j] = teamMembers[j].getUid();

        int teamCount = projectTeam.length;
        String teamUids[] = new String[teamCount];
        for(int l = 0; l < teamCount; l++)
            teamUids[l] = projectTeam[l].getUid();

        try
        {
            stub.create(projectID, projectName, projectDescription, 
                memberUids, projectAdmin.getUid(), teamUids, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The server reports a failed creation by returning NULLUID. Then null is returned and no
        // create event is fired.
        if(TCComponent.NULLUID.equals(uidHolder.value))
            return null;
        TCComponentProject project = (TCComponentProject)getTCComponent(uidHolder, typeHolder);
        // Listeners are told only after the component has been built from the returned uid and
        // type.
        project.fireComponentCreateEvent();
        return project;
    }
    
    /**
     * Copy an existing project.
     * 
     * @param projectToCopy
     *            the project to Copy
     * @param copyProjectId
     *            the id of the project to copy
     * @param copyProjectName
     *            the name of the project to copy
     * @param copyProjectDescription
     *            the description of the project to copy
     * @param copyProjectTeamMembers
     *            the team of the engineering project to copy ,the array of items
     *            this project is about
     * @param copyProjectAdmin
     *            the user who administrates the copied project
     * @param projectTeam
     *            users who are members in this projects
     * @return the newly created - copied TCComponentProject
     * @exception TCException
     *                Thrown if TCSession has failed for any reason
     */
    public TCComponentProject copy(TCComponentProject projectToCopy, 
        String copyProjectId, String copyProjectName, String copyProjectDescription,
        TCComponent copyProjectTeamMembers[], TCComponentUser copyProjectAdmin, TCComponentUser projectTeam[])
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        // The arrays and their entries must be non-null. The source project is passed by uid only.
        int memberCount = copyProjectTeamMembers.length;
        String memberUids[] = new String[memberCount];
        for(int j = 0; j < memberCount; j++)
            memberUids[j] = copyProjectTeamMembers[j].getUid();

        int teamCount = projectTeam.length;
        String teamUids[] = new String[teamCount];
        for(int l = 0; l < teamCount; l++)
            teamUids[l] = projectTeam[l].getUid();

        try
        {
            ((ICCTProject)getStub()).copy(projectToCopy.getUid(), copyProjectId, copyProjectName, 
                copyProjectDescription, memberUids, copyProjectAdmin.getUid(), teamUids, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentProject newProject = (TCComponentProject)getTCComponent(uidHolder, typeHolder);
        // A copy is announced as a newly created component, just as in create.
        newProject.fireComponentCreateEvent();
        return newProject;
    }
    
    /**
     * Return a project given its Identifier.
     * 
     * @param projectID
     *            the Identifier of the TC_Project to find.
     * @return the found TCComponentProject
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public TCComponentProject find(String projectID)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTProject)getStub()).find(projectID, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentProject)getTCComponent(uidHolder, typeHolder);
    }
    
    /**
     * Returns the set of all Project objects that belong to the database.
     * 
     * @return the set of all Project objects that belong to the database
     * @exception TCException
     *                Thrown if TCSession has failed for any reason
     */
    @Override
    public TCComponent[] extent()
        throws TCException
    {
        // With a null user the 3-argument query runs with no user and no role filter.
        return extent(null, true);
    }
    
    
    /**
     * Returns the set of projects that the given user belongs to or has
     * administartion rights on.
     * 
     * @param user
     *            the user
     * @param checkAssignedProjects
     *            whether we want only the projects to which the user is
     *            assigned
     * @return the set of projects that the given user belongs to or has
     *         administartion rights on
     * @exception TCException
     *                Thrown if TCSession has failed for any reason
     */
    public TCComponentProject[] extent(final TCComponentUser user, boolean checkAssignedProjects)
        throws TCException
    {
        TCComponentProject projects[] = null;
        // Only with a user and checkAssignedProjects is the user's "user_projects" relation read
        // directly. The server query is skipped, and the result is null if the relation gives
        // null.
        if(user != null && checkAssignedProjects)
        {
            final TCComponent[] projectComps = user.getRelatedComponents ("user_projects");
            if ( projectComps != null )
            	{
            	projects =  new TCComponentProject [projectComps.length];
            for (int ii = 0; ii < projectComps.length; ii++) 
            	projects[ii] = (TCComponentProject)projectComps[ii];
            }
            return projects;
        }else
        {
            // A null user, or checkAssignedProjects false, goes to the server query with no
            // project role.
            projects = extent(user, checkAssignedProjects, null);
            return projects;
        }
        
    }
    
    /**
     * Returns the list of projects (accessible to the user) that belong to the
     * given user and given project role.
     * 
     * @param user
     *            the user object whose project membership needs to be fetched
     * @param checkAssignedProjects
     *            if <code>true</code> then check for object's being assigned
     *            to project.
     * @param projectRoleName
     *            project role
     * @return the list of projects (accessible to the user) that belong to the
     *         given user and given project role.
     * @exception TCException
     *                Thrown if TCSession has failed for any reason
     * 
     */
    public TCComponentProject[] extent(TCComponentUser user, boolean checkAssignedProjects, String projectRoleName)
            throws TCException
    {
        uidSeqValue_uHolder projTag = new uidSeqValue_uHolder();
        uidSeqValue_uHolder returnedObjType = new uidSeqValue_uHolder();
        
        ICCTProject propSrv = (ICCTProject)getStub();
        
        
        try
        {
            // A null user is sent as a null uid instead of a user uid.
            propSrv.findProjects(user==null?null:user.getUid(), checkAssignedProjects, projectRoleName, projTag, returnedObjType);
        }catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        TCComponent[] projsFound = getAccessibleComponents(projTag, returnedObjType);
        
        TCComponentProject[] projects = null;
        
        // The result is null, not an empty array, when nothing accessible is returned.
        if(projsFound != null)
        {
        	projects =  new TCComponentProject [projsFound.length];
        	 for (int ii = 0; ii < projsFound.length; ii++) 
             	projects[ii] = (TCComponentProject)projsFound[ii];
        }
        return projects;
    }
    
    /**
     * Assigns the Items objects to the Project object.
     * 
     * @param project
     *            the TCComponentProject to own the (new) objects
     * @param component
     *            the TCComponent to be owned by the TCComponentProject
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProject(TCComponentProject project, 
        TCComponent component)
        throws TCException
    {
        return assignToProjects(new TCComponentProject[] {
            project
        }, new TCComponent[] {
            component
        });
    }
    
    /**
     * Assigna Items objects to a Project object.
     * 
     * @param project
     *            the TCComponentProject to own the (new) objects
     * @param components
     *            the TCComponent array to be owned by the TCComponentProject
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProject(TCComponentProject project, TCComponent components[])
        throws TCException
    {
        return assignToProjects(new TCComponentProject[] {
            project
        }, components);
    }
    
    /**
     * Assigns the Items objects to the Project objects.
     * 
     * @param projects
     *            the TCComponentProject array to own the (new) objects
     * @param component
     *            the TCComponent to be owned by the TCComponentProjects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProjects(TCComponentProject projects[], TCComponent component)
        throws TCException
    {
        return assignToProjects(projects, new TCComponent[] {
            component
        });
    }
    
    /**
     * Assigns the Items objects to the Project objects.
     * 
     * @param aprojectsToAssign
     *            the TCComponentProject array to own the (new) objects
     * @param aobjectsForAssignment
     *            the TCComponent array to be owned by the TCComponentProjects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProjects(TCComponentProject aprojectsToAssign [], TCComponent aobjectsForAssignment [])
    throws TCException
    {
    	// Scope 0 is the default for the overloads without a scope argument.
    	return assignToProjects (aprojectsToAssign, aobjectsForAssignment, 0);
    }  
    
    /**
     * Assigns the Items objects to the Project objects.
     * 
     * @param aprojectsToAssign
     *            the TCComponentProject array to own the (new) objects
     * @param aobjectsForAssignment
     *            the TCComponent array to be owned by the TCComponentProjects
     * @param scope
     *            the scope to propagate
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProjects(TCComponentProject aprojectsToAssign [], TCComponent aobjectsForAssignment [],
    		int scope)
    throws TCException
    {
        int nProjects = aprojectsToAssign.length;
        String projectUids[] = new String[nProjects];
        
        for(int j = 0; j < nProjects; j++)
        {
            projectUids[j] = aprojectsToAssign[j].getUid();
        }
        
        int nObjects = aobjectsForAssignment.length;
        ArrayList<String> alUids = new ArrayList<String>();
        String objectUids[] = null;
        for(int k = 0; k < nObjects; k++)
        {
	        	// Pseudo folders are replaced by their children
	        	if(!(aobjectsForAssignment[k] instanceof TCComponentPseudoFolder)){
					alUids.add(aobjectsForAssignment[k].getUid());
				}else{
					AIFComponentContext[] children = aobjectsForAssignment[k].getChildren() ;
					if( children !=null){
						for(AIFComponentContext comp : children)
						{
							alUids.add(comp.getComponent().getUid());
						}
					}
				}
        }
         // When no uid is left to assign (no objects, or only empty pseudo folders), no service
         // call is made and null is returned.
         if( alUids.isEmpty())
        	return null ;
         objectUids = new String[alUids.size()];
         alUids.toArray(objectUids);
         // Chunking depends on the uid count after pseudo folders are expanded, so one pseudo
         // folder with many children can push the call into chunks.
         if (projectUids != null && projectUids.length >= PROJECT_ASSIGN_REMOVE_LIMIT && objectUids != null && objectUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT)
         {
        	 return assignOrRemoveProjectsInChunks(aobjectsForAssignment, scope, projectUids, objectUids, ASSIGN);
         }
        
        String result[] = null;
        ICCTProject stub = (ICCTProject)getStub();
        try
        {
            // An empty project array also skips the call, and the result stays null.
            if(projectUids.length > 0 && objectUids.length > 0) {
                stringValueSeq_tHolder resultHolder = new stringValueSeq_tHolder();
                stub.assignToProjects(projectUids, objectUids, scope, resultHolder);
                result = resultHolder.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        return result;
    }
    
    /**
     * Assign or Remove Projects in the chunks
     * 
     * 
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    private String[] assignOrRemoveProjectsInChunks( TCComponent[] aobjectsForAssignmentOrRemoval, int scope, String[] projectUids,
    		String[] objectUids, int assignOrRemove)   throws TCException
    {
    	String [] result = null;
    	ICCTProject stub = (ICCTProject)getStub();
         
        String errorStr = null;
        
    	ArrayList <String> errorStringsList = new ArrayList <String>();
    	// The helper checks the same threshold its callers use. Only with at least 50 projects and
    	// more than 150 objects does it split the work; otherwise nothing is sent and it returns
    	// null. For example, 120 projects and 400 objects give project chunks of 50, 50 and 20 and
    	// object chunks of 150, 150 and 100. That is nine service calls, each pairing one project
    	// chunk with one object chunk.
    	if (projectUids != null && projectUids.length >= PROJECT_ASSIGN_REMOVE_LIMIT && objectUids != null && objectUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT )
    	{
    		 int sIndex = 0;
             while (sIndex < projectUids.length)
             {
            	 // The last chunk takes whatever is left, so 120 projects end with a chunk of 20
            	 // instead of copying past the end of the array.
            	 int size = PROJECT_ASSIGN_REMOVE_LIMIT;
            	 if (sIndex + size > projectUids.length)
            	 size = projectUids.length - sIndex;
            	
            	 String projUids [] = new String [size];
            	 System.arraycopy(projectUids, sIndex, projUids, 0, size);
            	 sIndex = sIndex + size;
            	    // The object index restarts at 0 for every project chunk, so every object is
            	    // sent together with every project chunk.
            	    int cIndex = 0;
 	                while (cIndex < objectUids.length)
 	                {
 	                	int csize = PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT;
 	                	if (cIndex + csize > objectUids.length)
 	                	csize = objectUids.length - cIndex;
 	                	
 	                	String objUids [] = new String [csize];
 	                	System.arraycopy(objectUids, cIndex, objUids, 0, csize);
 	                	cIndex = cIndex + csize; 
 	                	stringValueSeq_tHolder resultHolder = new stringValueSeq_tHolder();
 	                    // A failure in one chunk is logged and collected, not rethrown at once, so
 	                    // the remaining chunks are still sent.
 	                    try
 	                    {
 	                    	if (assignOrRemove == ASSIGN)
 	                    	stub.assignToProjects(projUids, objUids, scope, resultHolder);
 	                    	else if (assignOrRemove == REMOVE)
 	                    	stub.removeFromProjects(projUids, objUids, scope, resultHolder);
 	                    }
 	                    catch(Exception exception)
 	                    {
 	                    	// Log and continue with the remaining chunks
 	                    	m_tcLogger.error(exception.getLocalizedMessage(), exception);
 	                    	if (errorStr == null)
 	                    	errorStr = "";
 	                    	errorStr = errorStr.concat(String.valueOf(exception.getLocalizedMessage()) + System.getProperty("line.separator"));
 	                    } 
 	                    String [] errorsArr = resultHolder.value;
 	                    if (errorsArr != null && errorsArr.length > 0)
 	                    {
 	                    	// Each non-empty entry becomes a line "(n): message", where n is its
 	                    	// 1-based position in this chunk's result. The numbers restart at 1
 	                    	// for every chunk.
 	                    	StringBuilder errorSb = new StringBuilder();
 	                    	for (int ii = 0; ii < errorsArr.length; ii++)
 	                    	{
 	                    		if (errorsArr[ii] != null && errorsArr[ii].length() > 0)
 	                    		{
 	                    			errorSb.append("(");
 	                    			errorSb.append(ii + 1);
 	                    			errorSb.append("): ");
 	                    			errorSb.append(errorsArr[ii]);
 	                    			errorStringsList.add(errorsArr[ii]);
 	                    			errorSb.append(System.getProperty("line.separator"));
 	                    		}
 	                    	}
 	                    	
 	                    	if (errorStr == null)
 	                    	errorStr = "";
 	                    	errorStr = errorStr.concat(errorSb.toString());
 	                    }
 	                } 
             }
            
    	}
        
        // Errors from all chunks are raised together as one TCException, only after every chunk
        // has been sent. With no errors the method returns null.
        if (errorStr != null)
        {
        	throw new TCException (errorStr);
        }
    	return result;
    }
    
    /**
     * Assigns through the project-level security service instead of the ICCTProject stub.
     * typeOption and depth go unchanged into the propagation settings, and there is no chunking on
     * this path.
     */
    public String[] assignToProjects(TCComponentProject projectsToAssign[], TCComponent objectsForAssignment[], int typeOption, int depth) throws TCException {
    	ProjectLevelSecurityService ps = ProjectLevelSecurityService.getService(getSession().getSoaConnection());
    	// All projects and objects go into a single input, so the server receives one request.
    	ProjectLevelSecurity.ProjectAssignOrRemoveInput[] inputs = new ProjectLevelSecurity.ProjectAssignOrRemoveInput[1];
    	String returnedValue[] = null;
		try{
			   inputs[0] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput();
			   inputs[0].contextInfo = new ProjectLevelSecurity.PropagationConfigurationContext();
			   inputs[0] .contextInfo.depth = depth;
			   inputs[0]. contextInfo .typeOption = typeOption;
			   inputs[0].objectsForAssignment = objectsForAssignment;
			   // The request is not processed asynchronously, so the partial errors read below
			   // belong to this request.
			   inputs[0].processAsynchronously = false;
			   inputs[0].projectsToAssign = projectsToAssign;
			   com.teamcenter.soa.client.model.ServiceData sData = ps.assignOrRemoveObjectsFromProjects(inputs);
			   // Messages of all partial errors are flattened in order into one array. With no
			   // partial errors the result is null, not an empty array.
			   if (sData.sizeOfPartialErrors() > 0)
			   {
				   ArrayList<String> msgList = new ArrayList<String>();
				   for (int i=0; i < sData.sizeOfPartialErrors(); ++i)
				   {
					   	String[] msgs = sData.getPartialError(i).getMessages();
						   for (int pe=0; msgs != null && pe < msgs.length; ++pe)
							msgList.add(msgs[pe]);
				   }
				   returnedValue = new String[msgList.size()];
				   msgList.toArray(returnedValue);
			   }
		}
		catch(Exception except){
			throw TCComponent.handleException(except);
		}		
		return returnedValue;
	}    
    
    
    /**
     * Assigns the Items objects to the Project objects.
     * 
     * @param projects
     *            the TCComponentProject array to own the (new) objects
     * @param objectUids
     *            the uids of the objects to be owned by the TCComponentProjects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] assignToProjects(TCComponentProject projects[], String objectUids[])
        throws TCException
    {
        int i = projects.length;
        String projectUids[] = new String[i];
        for(int j = 0; j < i; j++)
            projectUids[j] = projects[j].getUid();

        String result[] = null;
        ICCTProject stub = (ICCTProject)getStub();
        try
        {
            if(projectUids.length > 0 && objectUids.length > 0)
            {
                stringValueSeq_tHolder resultHolder = new stringValueSeq_tHolder();
                // Object uids are sent exactly as given: no pseudo folder expansion, no chunking,
                // and scope 0.
                stub.assignToProjects(projectUids, objectUids, 0, resultHolder);
                result = resultHolder.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return result;
    }
    
    /**
     * Removes the specified objects from the specified project.
     * 
     * @param projectToRemoveFrom
     *            the project from which the specified objects will be removed
     * @param components
     *            the TCComponent array that will be remove from the specified
     *            project
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] removeFromProject(TCComponentProject projectToRemoveFrom, TCComponent components[])
        throws TCException
    {
        return removeFromProjects(new TCComponentProject[] {
            projectToRemoveFrom
        }, components, 0);
    }
    
    /**
     * Removes the specified objects from the specified projects.
     * 
     * @param aprojectsForRemoval
     *            the projects from which the specified objects will be removed
     * @param objectsToRemoveFromProjects
     *            the TCComponent array that will be remove from the specified
     *            projects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] removeFromProjects(TCComponentProject aprojectsForRemoval [],
    		TCComponent objectsToRemoveFromProjects[])
    throws TCException
    {
    	// Scope 0 is the default here as well.
    	return removeFromProjects (aprojectsForRemoval, objectsToRemoveFromProjects, 0);
    }
    
    /**
     * Removes the specified objects from the specified projects.
     * 
     * @param aprojectsForRemoval
     *            the projects from which the specified objects will be removed
     * @param objectsToRemoveFromProjects
     *            the TCComponent array that will be remove from the specified
     *            projects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] removeFromProjects(TCComponentProject aprojectsForRemoval [], TCComponent objectsToRemoveFromProjects[], int scope)
    throws TCException
    {
        // Projects and objects are converted to uids first, and the thresholds below are checked
        // on these counts.
        int iTCCPlen = aprojectsForRemoval.length;
        String projectUids[] = new String[iTCCPlen];
        for (int i =0; i <iTCCPlen; i++)
      	  projectUids[i] = aprojectsForRemoval[i].getUid();
        
        int iTCC2len = objectsToRemoveFromProjects.length;
        String objectUids[] = new String [iTCC2len];
        for (int i = 0; i <iTCC2len; i++)
      	  objectUids[i] = objectsToRemoveFromProjects[i].getUid();
        	
        // The same thresholds as for assignment switch to chunked removal: at least 50 projects
        // and more than 150 objects. Pseudo folders are not expanded here, so every component is
        // sent by its own uid.
        if (projectUids != null && projectUids.length >= PROJECT_ASSIGN_REMOVE_LIMIT 
        		&& objectUids != null && objectUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT){
        	return assignOrRemoveProjectsInChunks(objectsToRemoveFromProjects, scope, projectUids, objectUids, REMOVE);
        }

    	String result[] = null;
        ICCTProject stub = (ICCTProject)getStub();
        try
        {
            // With no projects or no objects, the service is not called and null is returned.
            if(projectUids.length > 0 && objectUids.length > 0)
            {
                stringValueSeq_tHolder resultHolder = new stringValueSeq_tHolder();
                stub.removeFromProjects(projectUids, objectUids, scope, resultHolder);
                result = resultHolder.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        return result;
    }  
    
    /**
     * This is the removal counterpart of the service-based assignment overload. It sends one
     * synchronous request carrying all projects and objects, and typeOption and depth become the
     * propagation settings.
     */
    public String[] removeFromProjects(TCComponentProject projectsForRemoval [], TCComponent objectsToRemoveFromProjects[], 
    		int typeOption, int depth) throws TCException
	{
    	String returnedValue[] = null;
		ProjectLevelSecurityService ps = ProjectLevelSecurityService.getService(getSession().getSoaConnection());
		try{
			ProjectLevelSecurity.ProjectAssignOrRemoveInput[] inputs = new ProjectLevelSecurity.ProjectAssignOrRemoveInput[1];
			inputs[0] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput();
			inputs[0].contextInfo = new ProjectLevelSecurity.PropagationConfigurationContext();
			inputs[0].contextInfo.depth = depth;
			inputs[0].contextInfo.typeOption = typeOption;
			inputs[0].objectsToRemoveFromProjects = objectsToRemoveFromProjects;
			inputs[0].processAsynchronously = false;
			inputs[0].projectsForRemoval = projectsForRemoval;
			com.teamcenter.soa.client.model.ServiceData sData = ps.assignOrRemoveObjectsFromProjects(inputs);

			  // Partial error messages are flattened in order. With none the result is null.
			  if (sData.sizeOfPartialErrors() > 0)
			  {
			      ArrayList<String> msgList = new ArrayList<String>();
			      for (int i = 0; i < sData.sizeOfPartialErrors(); ++i)
			      {
		  			String[] msgs = sData.getPartialError(i).getMessages();
		  			for (int pe = 0; msgs != null && pe < msgs.length; ++pe)
		  			msgList.add(msgs[pe]);
			      }
			      returnedValue = new String[msgList.size()];
			      msgList.toArray(returnedValue);
			   }
		}
		catch(Exception except){
			throw TCComponent.handleException(except);
		}
		return returnedValue;
	}    
    
    /**
     * Removes the specified objects from the specified projects.
     * 
     * @param aprojectsForRemoval
     *            the projects from which the specified objects will be removed
     * @param objectUids
     *            the uids of the objects that will be remove from the specified
     *            projects
     * @return the array of invalid types.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public String[] removeFromProjects(TCComponentProject aprojectsForRemoval[], String objectUids[])
        throws TCException
    {
        int i = aprojectsForRemoval.length;
        String projectUids[] = new String[i];
        for(int j = 0; j < i; j++) {
        	projectUids[j] = aprojectsForRemoval[j].getUid();
        } 
        String result[] = null;
        ICCTProject stub = (ICCTProject)getStub();
        try
        {
            if(projectUids.length > 0 && objectUids.length > 0)
            {
                stringValueSeq_tHolder resultHolder = new stringValueSeq_tHolder();
                    // Uids are sent as given, with scope 0 and no chunking, whatever their count.
                    stub.removeFromProjects(projectUids, objectUids, 0, resultHolder);
                result = resultHolder.value;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return result;
    }
    
    /**
     * Returns the team of the given project: team members, team leader and
     * team users.
     * 
     * @param project
     *            the project whose team is returned
     * @return an List(TCComponent[] teamMembers,TCComponentUser
     *         teamleader,TCComponentUser[] teamUsers)
     * @exception TCException
     *                Thrown if TCSession has failed for any reason
     */
    
    public List<Object> getTeam(TCComponentProject project)
        throws TCException
        {
        ICCTProject stub = (ICCTProject)getStub();
        uidSeqValue_uHolder memberTagHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder memberTypeHolder = new uidSeqValue_uHolder();
        StringHolder leaderTagHolder = new StringHolder();
        StringHolder leaderTypeHolder = new StringHolder();
        uidSeqValue_uHolder userTagHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userTypeHolder = new uidSeqValue_uHolder();
        try
        {
            stub.getTeam(project.getUid(), memberTagHolder, memberTypeHolder, leaderTagHolder, leaderTypeHolder, 
                userTagHolder, userTypeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        TCComponent members[] = getAccessibleComponents(memberTagHolder, memberTypeHolder);

        TCComponentUser leader = (TCComponentUser)getTCComponent(leaderTagHolder, leaderTypeHolder);

        TCComponent userComps[] = getAccessibleComponents(userTagHolder, userTypeHolder);
        TCComponentUser users[] = null;
        if(userComps != null)
        {
            users = new TCComponentUser[userComps.length];
            for(int i = 0; i < userComps.length; i++)
                users[i] = (TCComponentUser)userComps[i];

        }
        // Callers read this list by position: 0 is the TCComponent[] members, 1 the leader, 2 the
        // TCComponentUser[] users. Users is null when userComps is null.
        List<Object> projectTeam = new ArrayList<Object>();
        projectTeam.add(members);
        projectTeam.add(leader);
        projectTeam.add(users);
        return projectTeam;
        }
    
    
    /**
     * Modify team members.
     * 
     * @param project
     *            the project to modify
     * @param teamMembers
     *            the new teammembers
     * @param admin
     *            the new leader
     * @param projectTeam
     *            the new members
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public void modifyTeam(TCComponentProject project, TCComponent teamMembers[], TCComponentUser admin,
        TCComponentUser projectTeam[])
        throws TCException
    {
        ICCTProject stub = (ICCTProject)getStub();
        // The arrays, their entries and admin must be non-null, because every uid is read before
        // the call.
        int i = teamMembers.length;
        String memberUids[] = new String[i];
        for(int j = 0; j < i; j++)
            memberUids[j] = teamMembers[j].getUid();

        int k = projectTeam.length;
        String teamUids[] = new String[k];
        for(int l = 0; l < k; l++)
            teamUids[l] = projectTeam[l].getUid();

        try
        {
            stub.modifyTeam(project.getUid(), memberUids, admin.getUid(), teamUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
    
    /**
     * Check whether or not TCComponent is part of the privileged team.
     * 
     * @param item
     *            item to check
     * @param admin
     *            the owner of the item
     * @return true/false whether the TCComponent is part of privileged team.
     * @exception TCException
     *                Thrown if TCSession has failed
     */
    public boolean isPrivilegedMember(TCComponent item, TCComponentUser admin)
        throws TCException
    {
        TCComponentProject aprojects[] = null;
        // Only projects where admin holds the role "Project Author" are checked. The result is
        // true only if item equals one of them, and false when there are none.
        aprojects = extent(admin, false, "Project Author");
        boolean flag = false;
        for(int j = 0; aprojects != null && j < aprojects.length; j++)
            if(aprojects[j].equals(item))
                flag = true;

        return flag;
    }



}
