package com.teamcenter.services.loose.core._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Core/2018-11/ProjectLevelSecurity")
public interface ProjectLevelSecurity
{

    /**
     * This operation assigns the input objects to the specified owning program.
     * 
     * @param chgOwnProgramInput An array of ChangeOwningProgramInput2 structures, each holding the owning program and the objects to assign to it.
     * @return Response object.
     */
    @InputParam(names={"chgOwnProgramInput"}) public ServiceData changeOwningProgram(ChangeOwningProgramInput2[] chgOwnProgramInput);


    /**
     * This operation finds out the object projects for the given users, groups and roles.
     * 
     * @param userInfoList A list of users, groups, and roles for which you want to find corresponding object projects.
     * @param activeProjectsOnly Flag to return only active object projects.
     * @param visibleProjectsOnly Flag to return only visible object projects.
     * @param privilegedProjectsOnly Flag to return only privileged projects.
     * @param programsOnly Flag to return only programs.
     * @param programsAndTheChildProjects Flag to return the programs together with their child projects.
     * @return Response object.
     */
    @InputParam(names={"userInfoList","activeProjectsOnly","visibleProjectsOnly","privilegedProjectsOnly","programsOnly","programsAndTheChildProjects"}) public UserProjectsResponse getUserProjects2(UserGroupRoleInfo[] userInfoList, boolean activeProjectsOnly, boolean visibleProjectsOnly, boolean privilegedProjectsOnly, boolean programsOnly, boolean programsAndTheChildProjects);


    /**
     * One owning program and the objects to assign to it. owningProgram starts null and
     * inputObjects starts as an empty array.
     */
    public static class ChangeOwningProgramInput2 {
       /**
        * The Project to assign the objects.
        */
       public ModelObject owningProgram = null; 
       /**
        * An array of objects to assign with the object projects.
        */
       public ModelObject[] inputObjects = new ModelObject[0]; 
       
    }
    /**
     * All three references start null and may be set independently. The 2020-01
     * ProjectLevelSecurity UserProjectsAndPrivilege reuses this type, so changes here reach that
     * response too.
     */
    public static class UserGroupRoleInfo {
       /**
        * User object for user information.
        */
       public ModelObject tcUser = null; 
       /**
        * Group object for group information.
        */
       public ModelObject tcGroup = null; 
       /**
        * Role object for role information.
        */
       public ModelObject tcRole = null; 
       
    }
    /**
     * Pairs one user, group and role entry with its projects. userGroupRole starts as a new empty
     * UserGroupRoleInfo rather than null, and projects starts as an empty array.
     */
    public static class UserProjects {
       /**
        * UserGroupRole information.
        */
       public UserGroupRoleInfo userGroupRole = new UserGroupRoleInfo(); 
       /**
        * List of object projects associated with this user.
        */
       public ModelObject[] projects = new ModelObject[0]; 
       
    }
    /**
     * userProjectList starts empty, not null.
     */
    public static class UserProjectsResponse {
       /**
        * List of object projects for given list of users.
        */
       public UserProjects[] userProjectList = new UserProjects[0]; 
       /**
        * Null until the response is filled in.
        */
       public ServiceData serviceData;
    }
}
