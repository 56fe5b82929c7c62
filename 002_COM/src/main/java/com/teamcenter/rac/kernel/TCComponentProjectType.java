package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.services.loose.core.ProjectLevelSecurityService;
import com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soaictstubs.ICCTProject;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * TCComponentProjectType represents the TC Project type in the client tier.
 * This class creates a TCComponentProject object in the client tier. Generally,
 * the TCComponentProject is stored in the database and retrieved from the
 * database by
 * using various means (e.g., project id, iman_relation, etc.).
 * It defines the creation, retrieval, team management, and
 * membership of TCComponentProject objects.
 *
 */
public class TCComponentProjectType extends TCComponentType
{
    public final static String PROJECT_TYPE = "TC_Project";
    /**
     * The ID, name and description sizes are exposed as constants only; this class does not check
     * input against them.
     */
    public final static short PROJECT_ID_SIZE = 64;
    public final static short PROJECT_NAME_SIZE = 32;
    public final static short PROJECT_DESC_SIZE = 240;
    /**
     * Chunking applies only when there are at least 50 projects and more than 150 objects. Below
     * either limit, a single server call is made.
     */
    public static final int PROJECT_ASSIGN_REMOVE_LIMIT = 50;
    public static final int PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT = 150;
    /**
     * Mode selectors for assignOrRemoveProjectsInChunks.
     */
    private int ASSIGN = 0;
    private int REMOVE = 1;

    /**
     * Creates a new TCComponentProject object based on the arguments.
     * If the project ID or PRoject Name already exists,
     * this method will throw the TCException.
     * @param project_id The project ID
     * @param name The name of the project
     * @param description The description of the project
     * @param objects The array of TCComponent objects for the member_of relation
     * @param owner The Project owner
     * @param admins The array of TCComponentUser objects
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public TCComponentProject create(String project_id, String name, String description, TCComponent[] objects, TCComponentUser owner, TCComponentUser[] admins) throws TCException
    {
    	// objects, admins and owner must not be null. Empty arrays are allowed and send empty UID
    	// lists.
    	ICCTProject proj = (ICCTProject) getStub();

        StringHolder tmpUID = new StringHolder();
        StringHolder newClass = new StringHolder();

        int size = objects.length;
        String objUIDs[] = new String[size];
        for(int i = 0; i < size; i++)
            objUIDs[i] = objects[i].getUid();

        size = admins.length;
        String adminUIDs[] = new String[size];
        for(int i = 0; i < size; i++)
            adminUIDs[i] = admins[i].getUid();

        try
        {
            proj.create(project_id, name, description, objUIDs, owner.getUid(), adminUIDs, tmpUID, newClass);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

        if(tmpUID.value == TCComponent.NULLUID)
            return null;

		TCComponentProject newProject = (TCComponentProject) getTCComponent(tmpUID, newClass);
        // The create event is fired so open views can show the new project.
        newProject.fireComponentCreateEvent();
		return newProject;
	}

    /**
     * Creates a Copy of a project to a new Project based on the arguments.
     * If the project ID or Project Name already exists,
     * this method will throw the TCException.
     * @param project_to_copy The old project to wich the new project will be copied
     * @param project_id The project ID
     * @param name The name of the project
     * @param description The description of the project
     * @param objects The array of TCComponent objects for the member_of relation
     * @param owner The Project owner
     * @param admins The array of TCComponentUser objects
         * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public TCComponentProject copy(TCComponentProject project_to_copy, String project_id, String name,
			String description, TCComponent[] objects, TCComponentUser owner, TCComponentUser[] admins) throws TCException
    {
        StringHolder tmpUID = new StringHolder();
        StringHolder newClass = new StringHolder();

        int i = objects.length;
        String objUIDs[] = new String[i];
        for(int j = 0; j < i; j++)
            objUIDs[j] = objects[j].getUid();

        i = admins.length;
        String adminUIDs[] = new String[i];
        for(int j = 0; j < i; j++)
            adminUIDs[j] = admins[j].getUid();

        try
        {
            ICCTProject proj = (ICCTProject) getStub();
            // The copy is built from project_to_copy's UID with the same member and admin inputs
            // as create.
            proj.copy(project_to_copy.getUid(), project_id, name, description, objUIDs, owner.getUid(), adminUIDs, tmpUID,
                    newClass);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

		TCComponentProject newProject = (TCComponentProject) getTCComponent(tmpUID, newClass);
        newProject.fireComponentCreateEvent();
		return newProject;
    }


    /**
     * Finds project based on the project ID.
     * This method returns null when there is no project found in the database.
     * Project ID is unique on in the database.
     * @param project_id The project ID
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public TCComponentProject find(String project_id) throws TCException
    {
        StringHolder project = new StringHolder();
        StringHolder classname = new StringHolder();

        try
        {
        	ICCTProject proj = (ICCTProject) getStub();
        	proj.find(project_id, project, classname);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

		return (TCComponentProject) getTCComponent(project, classname);
    }


    /**
     *
     * This is defined in the super class. Find all active TCComponentProject objects in the database.
     * @return Array of TCCcomponentProject, null if no TCComponentProject found.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    @Override
    public TCComponent[] extent() throws TCException
    {
    	// With no user and active set, this asks the server for all active projects.
    	return extent(null, true);
    }


    /**
     *
     * Find all TCComponentProject in the database. This method uses TCComponent's getAccessibleComponents()
     * to return the TCComponentProject objects available in the database. If the 'isActive' argument is true,
     * then only active projects of the user are returned, otherwise, the inactive projects of the user are returned.
     * @param user The TCComponentUser object.
     * @param isActive Indicates whether the project is active or not.
     * @return Array of TCCcomponentProject, null if no TCComponentProject found.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public TCComponentProject[] extent(TCComponentUser user, boolean isActive)  throws TCException
    {
    	TCComponentProject array[] = null;
    	// An active query for a given user reads the user's "user_projects" relation, not the
    	// server project search. If that relation returns null, null is returned with no server
    	// query.
    	if( user != null && isActive )
    	{
    		TCComponent[] projList =  user.getRelatedComponents("user_projects");
    		if( projList != null )
    		{
    			array = new TCComponentProject[ projList.length ];
    			for( int i=0; i<projList.length; i++ )
    				array[i] = (TCComponentProject)projList[i];
    			return array;
    		}
		}
    	else
    		array = extent( user, isActive, null );

        return array;
    }


    /**
     *
     * Find all TCComponentProject in the database. This method uses TCComponent's getAccessibleComponents()
     * to return the TCComponentProject objects available in the database. If the 'isActive' argument is true,
     * then only active projects of the user are returned, otherwise, the inactive projects of the user are returned.
     * @param user The TCComponentUser object.
     * @param isActive Indicates whether the project is active or not.
     * @param role The role of the user in the projects.
     * @return Array of TCCcomponentProject, null if no TCComponentProject found.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public TCComponentProject[] extent(TCComponentUser user, boolean isActive, String role)  throws TCException
    {

        uidSeqValue_uHolder tmpUIDs = new uidSeqValue_uHolder();
        uidSeqValue_uHolder classnames = new uidSeqValue_uHolder();
        try
        {
            ICCTProject project = (ICCTProject) getStub();
        	project.findProjects(user == null ? null : user.getUid(), isActive, role, tmpUIDs, classnames);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

        // Only components resolved from the returned UIDs are kept. If none resolve, the result is
        // null, not an empty array.
        TCComponent comp[] = getAccessibleComponents(tmpUIDs, classnames);
       	TCComponentProject array2[] = null;
        if(comp != null)
        {
            array2 = new TCComponentProject[comp.length];
            for(int i = 0; i < comp.length; i++)
                array2[i] = (TCComponentProject)comp[i];
        }
        return array2;
    }

    /**
     * Assigns a single object or pseudo folder to a project.
     * @param project The TCComponentProject object.
     * @param comp The TCComponent to be assigned as a member_of relation onto the the TCComponentProject object.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProject( TCComponentProject project, TCComponent comp ) throws TCException
	{
		TCComponentProject[] projectArray = new TCComponentProject[1];
		projectArray[0] = project;

		TCComponent[] compArray = new TCComponent[1];
		compArray[0] = comp;

		return assignToProjects( projectArray, compArray );
	}

    /**
     * Assigns an array of object or pseudo folder to a project.
     * @param project The TCComponentProject object.
     * @param compArray The Array of TCComponent objects.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProject( TCComponentProject project, TCComponent[] compArray ) throws TCException
	{
		TCComponentProject[] projectArray = new TCComponentProject[1];
		projectArray[0] = project;

		return assignToProjects( projectArray, compArray );
	}

    /**
     * Assigns a single object to an array of project.
     * @param project_array The array of TCComponentProjec objects.
     * @param comp The TCComponent object to be assigned as a member_of relation onto the array of TCComponentProject objects.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProjects(TCComponentProject[] project_array, TCComponent comp) throws TCException
	{
		TCComponent[] compArray = new TCComponent[1];
		compArray[0] = comp;

		return assignToProjects( project_array, compArray );
	}

    /**
     * Assigns an array of objects to an array of project.
     * @param project_array The array of TCComponentProjec objects.
     * @param compArray The array of TCComponent objects.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProjects(TCComponentProject[] project_array, TCComponent[] compArray) throws TCException
	{
		return assignToProjects( project_array, compArray, 0 );
	}

    /**
     * Assigns an array of objects to an array of projects. Pseudo folders are replaced by their children.
     * @param projArr The array of TCComponentProjec objects.
     * @param components The array of TCComponent objects.
     * @param cascade_option Indicates how the objects will be assigned to the project.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProjects(TCComponentProject[] projArr, TCComponent[] components, int cascade_option) throws TCException
	{
		int size = projArr.length;
        String uids[] = new String[size];
        for( int i=0; i<size; i++ )
            uids[i] = projArr[i].getUid();
        size = components.length;
        List<String> uidLst = new ArrayList<String>();

        for( int j=0; j<size; j++ )
        {
        	// Pseudo folders are not sent themselves; their direct children are sent in their
        	// place. A pseudo folder with no children adds nothing.
        	if( !( components[j] instanceof TCComponentPseudoFolder))
        		uidLst.add( components[j].getUid() );
        	else
        	{
        		AIFComponentContext[] children = components[j].getChildren();
        		if( children != null )
        		{
        			for (AIFComponentContext child : children)
							uidLst.add((child.getComponent()).getUid());
        		}
        	}
        }
        // If expansion leaves no objects, null is returned before any server call.
        if (uidLst.isEmpty())
        	return null;
        String objUids[] = new String[uidLst.size()];
        uidLst.toArray(objUids);

        // The chunk path gets the expanded object UIDs, so pseudo-folder children count toward the
        // 150-object limit.
        if( uids != null && uids.length >= PROJECT_ASSIGN_REMOVE_LIMIT
        		&& objUids != null && objUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT )
        	return assignOrRemoveProjectsInChunks(components,cascade_option,uids, objUids,ASSIGN);

        ICCTProject project = (ICCTProject)getStub();

    	try
        {
    		// nothing to send to the server
    		if (uids.length <= 0 || objUids.length <= 0)
    			return null;

    		stringValueSeq_tHolder stringSeqHolder = new stringValueSeq_tHolder();
            project.assignToProjects(uids,objUids,cascade_option,stringSeqHolder);

    		// The array holds any messages the server reported for this assignment.
    		return stringSeqHolder.value;
        }
        catch(Exception t)
        {
            throw handleException(t);
        }
    }

    /**
     * Utility method to assign or remove components in project in chunks.
     * Errors reported by the server for all chunks are collected and thrown together.
     */
    private String[] assignOrRemoveProjectsInChunks(TCComponent components[], int cascade_option, String uids[], String objUids[], int mode )
			throws TCException {
    	ICCTProject project = (ICCTProject)getStub();
        List<String> errorLst = new ArrayList<String>();
        if( uids != null && uids.length >= PROJECT_ASSIGN_REMOVE_LIMIT
        		&& objUids != null && objUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT )
        {
        	String exceptionString = null;
	        int uidOffset = 0;

	        while( uidOffset < uids.length )
	        {
	        	int limitSize = PROJECT_ASSIGN_REMOVE_LIMIT;
	        	// The last block takes the remainder, e.g. 120 − 100 = 20 project UIDs.
	        	if( uidOffset + limitSize > uids.length )
	    		{
	    			limitSize = uids.length-uidOffset;
	    		}
	        	String strArr[] = new String[limitSize];
	        	System.arraycopy(uids, uidOffset , strArr, 0, limitSize );
	        	uidOffset += limitSize;
	        	int objectOffset = 0;
	        	// The object offset resets for each project block, so every project block sees all
	        	// objects.
	        	while( objectOffset < objUids.length )
		        {
	        		int objectLimitSize = PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT;
			    	if( objectOffset + objectLimitSize > objUids.length )
					{
	        			objectLimitSize = objUids.length-objectOffset;
					}
			    	String objStrArr[] = new String[objectLimitSize];
			    	System.arraycopy(objUids, objectOffset , objStrArr, 0, objectLimitSize );
			    	objectOffset += objectLimitSize;
		        	stringValueSeq_tHolder stringSeqHolder = new stringValueSeq_tHolder();
		        	try
		            {
		        		if( mode == ASSIGN)
		        			project.assignToProjects(strArr,objStrArr,cascade_option,stringSeqHolder);
		        		else if( mode == REMOVE)
		        			project.removeFromProjects(strArr,objStrArr,cascade_option,stringSeqHolder);
		            }
		            catch(Exception t)
		            {
		                Logger.getLogger(com.teamcenter.rac.kernel.TCComponentProjectType.class).error(t.getLocalizedMessage(), t);
		                if (exceptionString == null)
		                    exceptionString = "";
		                exceptionString = exceptionString.concat(String.valueOf(t.getLocalizedMessage()) + System.getProperty("line.separator"));
		            }
	        		String arr[] = stringSeqHolder.value;
		            if (arr != null && arr.length > 0)
		        	{
		        		StringBuilder msgs = new StringBuilder();
		        		for (int i= 0; i< arr.length; i++)
		        		{
		        			if (arr[i] != null && arr[i].length() > 0)
		        			{
		    					msgs.append("(");
		    					// Numbering restarts at (1) for each chunk and counts the position
		    					// in that chunk's reply, empty entries included.
		    					msgs.append(i+1);
		    					msgs.append("): ");
		    					msgs.append(arr[i]);
		                        errorLst.add(arr[i]);
		    					msgs.append(System.getProperty("line.separator") );
		        			}
		        		}
		                if (exceptionString == null)
		                    exceptionString = "";
		                exceptionString = exceptionString.concat(msgs.toString());
		        	}
		        }
		    }
            // Messages from all chunks are thrown together only after every chunk has been sent,
            // so one failing chunk does not stop the others.
            if (exceptionString != null)
                throw new TCException(exceptionString);
	    }
        else
        	return null;
        return null;
	}

    /**
     * Assigns an array of objects to an array of projects.
     * @param projArr The array of TCComponentProjec objects.
     * @param compArr The array of TCComponent objects.
     * @param typeOption Indicates whether the objects to be pasted are to be pasted by reference or by value.
     * @param depth Indicates the depth within an assembly from compArr where the objects in projArr will be propagated.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProjects(TCComponentProject[] projArr, TCComponent[] compArr, int typeOption, int depth)
					throws TCException
	{
        // Uses the ProjectLevelSecurity SOA service, not the stub. typeOption and depth control
        // how far the assignment is propagated through assemblies.
        String messages[] = null;

        ProjectLevelSecurityService pservice =
            ProjectLevelSecurityService.getService(getSession().getSoaConnection());
        try
    	{
			ProjectLevelSecurity.ProjectAssignOrRemoveInput inputs[] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput[1];
			inputs[0] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput();
			inputs[0].contextInfo = new ProjectLevelSecurity.PropagationConfigurationContext();
			inputs[0].contextInfo.depth = depth;
			inputs[0].contextInfo.typeOption = typeOption;
			inputs[0].objectsForAssignment = compArr;
			// The request runs synchronously, so partial errors come back in this reply.
			inputs[0].processAsynchronously = false;
			inputs[0].projectsToAssign = projArr;

			ServiceData sData = pservice.assignOrRemoveObjectsFromProjects(inputs);

    		// Messages from all partial errors are flattened into one array. Null means the
    		// service reported none.
    		if( sData.sizeOfPartialErrors() > 0 )
    		{
    			List<String> msgList= new ArrayList<String>();
                for (int i=0; i<sData.sizeOfPartialErrors(); i++)
                {
                	String nextMessages[] = sData.getPartialError(i).getMessages();

                	for( int k=0; nextMessages != null && k<nextMessages.length; k++ )
                		msgList.add(nextMessages[k]);
                }
                messages = new String[msgList.size()];
                msgList.toArray(messages);
    		}
    	}
        catch(Exception t)
        {
            throw handleException(t);
        }
        return messages;

	}

    /**
     * Assigns an array of objects to an array of project.
     * @param project_array The array of TCComponentProjec objects.
     * @param compArray The array of TCComponent object UIDs.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] assignToProjects(TCComponentProject[] project_array, String[] compArray) throws TCException
	{

		int size = project_array.length;
        String uids[] = new String[size];

        for(int j = 0; j < size; j++)
            uids[j] = project_array[j].getUid();

        ICCTProject project = (ICCTProject)getStub();
    	String arr[] = null;
    	try
        {
    		if (uids.length > 0 && compArray.length > 0)
    		{
    			stringValueSeq_tHolder stringSeqHolder = new stringValueSeq_tHolder();
                project.assignToProjects(uids,compArray,0,stringSeqHolder);
    			arr = stringSeqHolder.value;
    		}
        }
        catch(Exception t)
        {
            throw handleException(t);
        }
        return arr;
	}

    /**
     * Removes an array of objects from a single project.
     * @param project The TCComponentProject object.
     * @param compArray The array of TCComponent objects.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] removeFromProject(TCComponentProject project, TCComponent[] compArray) throws TCException
	{
		TCComponentProject[] projectArray = new TCComponentProject[1];
		projectArray[0] = project;

		// A single project always uses cascade option 0.
		return removeFromProjects(projectArray, compArray, 0);

	}

    /**
     * Removes an array of objects from an array of projects.
     * @param projArr The array of TCComponentProjec objects.
     * @param compArr The array of TCComponent objects.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] removeFromProjects(TCComponentProject[] project_array, TCComponent[] compArray) throws TCException
	{
		return removeFromProjects(project_array, compArray, 0);

	}

    /**
     * Removes an array of objects from an array of projects.
     * @param projArr The array of TCComponentProjec objects.
     * @param compArr The array of TCComponent objects.
     * @param cascade_option Indicates how the objects will be removed from the project.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] removeFromProjects(TCComponentProject[] projArr, TCComponent[] compArr, int cascade_option) throws TCException
	{
		// Unlike assign, pseudo folders are not expanded here. Each component's own UID is sent.
		int size = projArr.length;
        String uids[] = new String[size];
        for(int i = 0; i < size; i++)
            uids[i] = projArr[i].getUid();
        size = compArr.length;
        String objUids[] = new String[size];
        for(int j = 0; j < size; j++)
            objUids[j] = compArr[j].getUid();
        // The same 50-project and 150-object limits as assign decide whether removal is chunked.
        if( uids != null && uids.length >= PROJECT_ASSIGN_REMOVE_LIMIT
        		&& objUids != null && objUids.length > PROJECT_ASSIGN_REMOVE_OBJECTS_LIMIT )
        	return assignOrRemoveProjectsInChunks(compArr,cascade_option,uids, objUids,REMOVE);


        ICCTProject project = (ICCTProject)getStub();

    	String arr[] = null;
    	try
        {
    		// Empty project or object lists return null without a server call.
    		if (uids.length > 0 && objUids.length > 0)
    		{
    			stringValueSeq_tHolder stringSeqHolder = new stringValueSeq_tHolder();
                project.removeFromProjects(uids,objUids,cascade_option,stringSeqHolder);
        		arr = stringSeqHolder.value;
    		}
        }
        catch(Exception t)
        {
            throw handleException(t);
        }
        return arr;
	}


    /**
     * Removes an array of objects from an array of projects.
     * @param projectsForRemoval The array of TCComponentProjec objects.
     * @param objectsToRemoveFromProjects The array of TCComponent objects.
     * @param typeOption Indicates whether to remove objects from the project 'by reference' or 'by value'
     * @param depth Indicates the depth within an assembly from objectsToRemoveFromProjects where the removal will be propagated.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] removeFromProjects(TCComponentProject[] projectsForRemoval, TCComponent[] objectsToRemoveFromProjects, int typeOption, int depth)
					throws TCException
	{
        // The SOA counterpart of removal, sharing the same input structure as assign but filling
        // the removal fields. Null means no partial errors.
        String messages[] = null;

    	ProjectLevelSecurityService pservice =
        ProjectLevelSecurityService.getService(getSession().getSoaConnection());

        try
    	{
            ProjectLevelSecurity.ProjectAssignOrRemoveInput inputs[] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput[1];
        	inputs[0] = new ProjectLevelSecurity.ProjectAssignOrRemoveInput();
        	inputs[0].contextInfo = new ProjectLevelSecurity.PropagationConfigurationContext();
        	inputs[0].contextInfo.depth = depth;
        	inputs[0].contextInfo.typeOption = typeOption;
			inputs[0].objectsToRemoveFromProjects = objectsToRemoveFromProjects;
			inputs[0].processAsynchronously = false;
			inputs[0].projectsForRemoval = projectsForRemoval;

            ServiceData sData = pservice.assignOrRemoveObjectsFromProjects(inputs);

    		if( sData.sizeOfPartialErrors() > 0 )
    		{
    			List<String> msgList= new ArrayList<String>();
                for (int i=0; i<sData.sizeOfPartialErrors(); i++)
                {
                	String nextMessages[] = sData.getPartialError(i).getMessages();

                	for( int k=0; nextMessages != null && k<nextMessages.length; k++ )
                		msgList.add(nextMessages[k]);
                }
                messages = new String[msgList.size()];
                msgList.toArray(messages);
    		}
    	}
        catch(Exception t)
        {
            throw handleException(t);
        }
        return messages;

	}

    /**
     * Removes an array of objects from an array of projects.
     * @param project_array The array of TCComponentProjec objects.
     * @param compArray The Array of TCComponent object UIDs.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public String[] removeFromProjects(TCComponentProject[] project_array, String[] compArray) throws TCException
	{

		int size = project_array.length;
        String uids[] = new String[size];

        for(int j = 0; j < size; j++)
            uids[j] = project_array[j].getUid();

        ICCTProject project = (ICCTProject)getStub();
    	String arr[] = null;
    	try
        {
    		if (uids.length > 0 && compArray.length > 0)
    		{
    			stringValueSeq_tHolder stringSeqHolder = new stringValueSeq_tHolder();
                project.removeFromProjects(uids,compArray,0,stringSeqHolder);
                arr = stringSeqHolder.value;
    		}
        }
        catch(Exception t)
        {
            throw handleException(t);
        }
        return arr;
	}

    /**
    *
    * Returns the team definition of this project. The list has this format:
    * 0 - a list of all common members (TCComponentUser, TCComponentGroup, TCComponentForm
    *       or TCComponentProject)
    * 1 - the project owner TCComponentUser
    * 2 - a list of all admins (TCComponentUser, TCComponentGroup or TCComponentForm)
    *
    * @return List
    * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
    */
    public List<Object> getTeam(TCComponentProject project) throws TCException
    {
        // project must not be null. Each list entry is null when nothing resolves for that part.
        ICCTProject ctProject = (ICCTProject)getStub();

        uidSeqValue_uHolder projectMembers = new uidSeqValue_uHolder();
        uidSeqValue_uHolder projectMemberClasses = new uidSeqValue_uHolder();
        StringHolder owner = new StringHolder();
        StringHolder ownerClass = new StringHolder();
        uidSeqValue_uHolder admins = new uidSeqValue_uHolder();
        uidSeqValue_uHolder adminClasses = new uidSeqValue_uHolder();
        TCComponent members[] = null;
        TCComponentUser projOwner = null;
        TCComponent adminComps[] = null;
        TCComponentUser adminUsers[] = null;

        try
        {
        	ctProject.getTeam(project.getUid(), projectMembers, projectMemberClasses, owner, ownerClass, admins, adminClasses);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

        members = getAccessibleComponents(projectMembers, projectMemberClasses);
        projOwner = (TCComponentUser)getTCComponent(owner, ownerClass);
        adminComps = getAccessibleComponents(admins, adminClasses);
        adminUsers = null;
        if(adminComps != null)
        {
            adminUsers = new TCComponentUser[adminComps.length];
            for(int i = 0; i < adminComps.length; i++)
                adminUsers[i] = (TCComponentUser)adminComps[i];
        }
        // The indexes are fixed: 0 members, 1 owner, 2 admins. Callers read them by position.
        List<Object> list = new ArrayList<Object>();
        list.add(0, members);
        list.add(1, projOwner);
        list.add(2, adminUsers);
        return list;
    }

    /**
    *
    * Sets the team definition of this project. The arguments have this format:
    * projectMembers - a list of all common members (TCComponentUser, TCComponentGroup,
    *                   TCComponentGroupMember or TCComponentProject)
    * projectAdmin - the project owner (TCComponentUser)
    * admins - a list of all admins (TCComponentUser)
    *
    * @param project
    * @param projectMembers
    * @param projectAdmin
    * @param admins
    * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
    */
    public void modifyTeam(TCComponentProject project, TCComponent[] projectMembers,
						   TCComponentUser projectAdmin, TCComponentUser[] admins)
											throws TCException
    {
        // projectMembers, admins and projectAdmin must not be null. Empty arrays send empty UID
        // lists.
        ICCTProject proj = (ICCTProject)getStub();

        int number_of_members = projectMembers.length;
        String uids[] = new String[number_of_members];
        for(int i = 0; i < number_of_members; i++)
            uids[i] = projectMembers[i].getUid();
        number_of_members = admins.length;
        String admin_uids[] = new String[number_of_members];
        for(int j = 0; j < number_of_members; j++)
            admin_uids[j] = admins[j].getUid();

        try
        {
            proj.modifyTeam(project.getUid(), uids, projectAdmin.getUid(), admin_uids);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }
    }

    /**
     *
     * Checks if the specified member is a "privileged" user. Privileged users are those who
     * can make changes to the specified object.
     * @param comp The specified TCComponent object
     * @param user The specified TCComponentUser object.
     * @exception TCException Thrown as a result of an error encountered by the Teamcenter Server.
     */
    public boolean isPrivilegedMember(TCComponent comp, TCComponentUser user)  throws TCException
	{
		// Searches projects where the user has the "Project Author" role, with isActive false, and
		// reports whether comp is one of them. Comparison uses equals on the project components.
		TCComponentProject[] projects = extent( user, false, "Project Author" );

		boolean isMember = false;

		for( int i=0; projects != null && i<projects.length ; i++ )
		{
			if( projects[i].equals(comp) )
				isMember = true;
		}
		return isMember;
	}

}
