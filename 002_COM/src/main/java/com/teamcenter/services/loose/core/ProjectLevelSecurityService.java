/*
 * Declares the project-level security operations as one abstract service that combines versioned
 * interfaces, and hands out a concrete instance through getService. The factory reads the
 * connection's binding and returns a REST binding stub, so calls on the returned object go through
 * that subclass. Newer operation forms sit beside the older ones rather than replacing them: copy,
 * create and modify each have a second form with 2017_05 inputs but the same 2012_09 response
 * type, and getUserProjects has a second form with extra flags.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Implements eight versioned ProjectLevelSecurity interfaces at once, so the abstract methods
 * below are named with their full version package to tell the same-named nested types apart.
 */
public abstract class ProjectLevelSecurityService implements com.teamcenter.services.loose.core._2007_09.ProjectLevelSecurity, com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity, com.teamcenter.services.loose.core._2016_10.ProjectLevelSecurity, com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity, com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity, com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity, com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity
{
    /**
     * Only the REST binding is served.
     */
    public static ProjectLevelSecurityService getService(Connection connection)
    {
        // The match ignores case, so "rest" also selects the stub. A null binding string throws
        // NullPointerException here.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ProjectLevelSecurityRestBindingStub(connection);
        // The message repeats the binding as given; for example, a "SOAP" binding gives "The SOAP
        // binding is not supported."
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData assignOrRemoveObjects(com.teamcenter.services.loose.core._2007_09.ProjectLevelSecurity.AssignedOrRemovedObjects[] cdNeutralObjects);

    /**
     * This method and getDefaultProject take the same three ModelObject arguments in the same
     * order and return the same 2009_04 response type.
     */
    public abstract com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse loadProjectDataForUser(ModelObject loginUserPU, ModelObject loginTeamMemberPU, ModelObject clientTypePU);

    public abstract com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse getUserProjects(com.teamcenter.services.loose.core._2009_10.ProjectLevelSecurity.UserProjectsInfoInput[] input);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.CopyProjectsInfo[] input);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectInformation[] input);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse getProjectTeams(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectClientId[] projects);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects(com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ModifyProjectsInfo[] input);

    public abstract com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse getDefaultProject(ModelObject loginUserPU, ModelObject loginTeamMemberPU, ModelObject clientTypePU);

    /**
     * Like assignOrRemoveObjects, this returns only ServiceData, with no typed payload.
     */
    public abstract ServiceData assignOrRemoveObjectsFromProjects(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectAssignOrRemoveInput[] input);

    /**
     * The "2" forms of copy, create and modify take 2017_05 input types but return the 2012_09
     * ProjectOpsResponse, so their callers read results exactly as for the first forms.
     */
    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.CopyProjectsInfo2[] input);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectInformation2[] input);

    public abstract com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsOutputResponse getProjectsForAssignOrRemove(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectsInput[] input);

    public abstract com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects2(com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2[] input);

    public abstract ServiceData changeOwningProgram(com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.ChangeOwningProgramInput2[] input);

    /**
     * The five flags are all boolean and positional. Swapping two of them still compiles, so
     * callers must keep the order getPrivilege, includeWSO, includeING, includeProgram,
     * onlySubTeams.
     */
    public abstract com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserProjectsResponse getUserProjects2(com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserGroupRoleInfo[] input, boolean getPrivilege, boolean includeWSO, boolean includeING, boolean includeProgram, boolean onlySubTeams);

    public abstract ServiceData addOrRemoveProjectMembers(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.AddOrRemoveProjectMemberInput[] input);

    public abstract com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedResponse getFirstLevelProjectTeamStructure(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectTeamPagedInput input);

    /**
     * Both arguments are int, so passing priv before numProjects compiles without warning.
     */
    public abstract com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.UserProjectsAndPrivilegeResponse getModifiableProjects(int numProjects, int priv);

    public abstract ServiceData setUserPrivilege(com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.SetPrivilegeForUserInput[] input);

    public abstract com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ProjectPrivilegeResponse getPrivilegeInProjects(ModelObject[] in);

    /**
     * The parent node is passed twice, as a ModelObject and as a GroupRoleNode, together with an
     * int index.
     */
    public abstract com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.ChildStructureResponse getProjectTeamChildNodes(ModelObject parNodeObj, com.teamcenter.services.loose.core._2020_01.ProjectLevelSecurity.GroupRoleNode parNode, int index);
}
