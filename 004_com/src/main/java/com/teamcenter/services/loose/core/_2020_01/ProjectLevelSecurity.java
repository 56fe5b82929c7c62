package com.teamcenter.services.loose.core._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
* This service provides interfaces for managing project team members and user - project level privileges. Use cases : 1.	Retrieve user - project privilege of all modifiable projects for current user. 2.	Retrieve project team members and subteams structure paged. 3.	Loading project team structure on demand - load child nodes in an individual group or group & role node. 4.	Set user's project privilege. 5.	Add and remove members, groups or groups & roles into a project.
*/
@XMLNamespace("http://teamcenter.com/Schemas/Core/2020-01/ProjectLevelSecurity")
public interface ProjectLevelSecurity
{

    /**
     * Add or remove members from the project team. Add or remove project members is indicated by addOrRemove (true for add, false for remove).
     * 
     * @param inputs Describe an individual project for adding or removing project members.
     * <br>
     * @return Service data.
     */
    @InputParam(names={"inputs"}) public ServiceData addOrRemoveProjectMembers(AddOrRemoveProjectMemberInput[] inputs);


    /**
     * Get the project team structure paged.
     * 
     * @param input input
     * <br>
     * @return Team structure for the group, group role and the group members.
     * <br>
     */
    @InputParam(names={"input"}) public ProjectTeamPagedResponse getFirstLevelProjectTeamStructure(ProjectTeamPagedInput input);


    /**
     * Get the modifiable projects of the user, paged.
     * 
     * @param startIndex Index of the first project returned
     * @param pageSize Size of the page to be returned.
     *  <br>
     * @return List of modifiable project.
     * <br>
     */
    @InputParam(names={"startIndex","pageSize"}) public UserProjectsAndPrivilegeResponse getModifiableProjects(int startIndex, int pageSize);


    /**
     * Set user privileges into projects.
     * 
     * @param inputs inputs
     * <br>
     * @return Service data.
     */
    @InputParam(names={"inputs"}) public ServiceData setUserPrivilege(SetPrivilegeForUserInput[] inputs);


    /**
     * Return member privilege in input projects.
     * 
     * @param projects projects
     * <br>
     * @return Project and privilege information.
     * <br>
     */
    @InputParam(names={"projects"}) public ProjectPrivilegeResponse getPrivilegeInProjects(ModelObject[] projects);


    /**
     * Load child nodes of an input group or group role node in a project structure.
     * 
     * @param project project
     * @param node node
     * @param depth depth
     * <br>
     * @return Child structure of the node.
     */
    @InputParam(names={"project","node","depth"}) public ChildStructureResponse getProjectTeamChildNodes(ModelObject project, GroupRoleNode node, int depth);


    /**
     * Adding and removing share one structure and are told apart only by addOrRemove. That field
     * is a primitive boolean defaulting to false, so an input that never sets it asks for removal.
     * gms, groups and groupRoles are separate lists, and all start empty.
     */
    public static class AddOrRemoveProjectMemberInput {
       /**
        * Project to add members to or remove from.
        */
       public ModelObject project = null; 
       /**
        * Group member list.
        */
       public ModelObject[] gms = new ModelObject[0]; 
       /**
        * Add group to or remove from the project.
        */
       public ModelObject[] groups = new ModelObject[0]; 
       /**
        * Add group and role pair to or remove from the project.
        */
       public GroupRoleNode[] groupRoles = new GroupRoleNode[0]; 
       /**
        * If true, add the members to the project. If false, remove the members from the project.
        */
       public boolean addOrRemove; 
       
    }
    /**
     * Returns the same tree in two shapes: flat childGroups and childGroupMap, which maps a parent
     * group to its immediate child groups. All arrays start empty and the map starts empty.
     */
    public static class ChildStructureResponse {
       /**
        * List of deselectable group nodes.
        */
       public GroupNodeWithChildren[] childGroups = new GroupNodeWithChildren[0]; 
       /**
        * List of deselectable group&role nodes.
        */
       public GroupRoleNodeWithChildren[] childRoles = new GroupRoleNodeWithChildren[0]; 
       /**
        * List of member that can be individually selected.
        */
       public GroupMemberPrivilege[] childGroupMembers = new GroupMemberPrivilege[0]; 
       /**
        * Map from parent group node to its immediate children groups.
        */
       public Map<ModelObject,GroupNodeWithChildren[]> childGroupMap = new HashMap<ModelObject,GroupNodeWithChildren[]>(); 
       /**
        * Named sd here, unlike the serviceData field of the other responses. It has no initializer
        * and stays null until set.
        */
       public ServiceData sd;
    }
    /**
     * privilege is a primitive int reading 0 if unset, and isRemovable defaults to false. No named
     * constants for privilege values appear here.
     */
    public static class GroupMemberPrivilege {
       /**
        * Group member object.
        */
       public ModelObject groupmember = null; 
       /**
        * Privilege of the group member in the project.
        */
       public int privilege; 
       /**
        * Flag that indicates whether the member can be removed.
        */
       public boolean isRemovable; 
       
    }
    /**
     * isRemovable is a primitive boolean defaulting to false. tcGroup starts null.
     */
    public static class GroupNode {
       /**
        * The group.
        */
       public ModelObject tcGroup = null; 
       /**
        * Flag that indicates whether can be deselected.
        */
       public boolean isRemovable; 
       
    }
    /**
     * childGroups holds plain GroupNode entries, not GroupNodeWithChildren, so they carry no
     * children of their own. childRoles does carry its members.
     */
    public static class GroupNodeWithChildren {
       /**
        * Deselectable group.
        */
       public GroupNode groupNode = new GroupNode(); 
       /**
        * List of immediate children nodes under the group.
        */
       public GroupNode[] childGroups = new GroupNode[0]; 
       /**
        * List of group&role nodes under the group.
        */
       public GroupRoleNodeWithChildren[] childRoles = new GroupRoleNodeWithChildren[0]; 
       
    }
    /**
     * Serves as an output node and as input, as the node argument of getProjectTeamChildNodes and
     * in the groupRoles and groupRoleNode lists. isRemovable therefore travels in requests as
     * well, defaulting to false.
     */
    public static class GroupRoleNode {
       /**
        * The group.
        */
       public ModelObject tcGroup = null; 
       /**
        * A role belonging to the group.
        */
       public ModelObject tcRole = null; 
       /**
        * Flag that indicates whether can be deselected.
        */
       public boolean isRemovable; 
       
    }
    /**
     * groupRole starts as a new empty GroupRoleNode rather than null, and groupmemberList starts
     * as an empty array.
     */
    public static class GroupRoleNodeWithChildren {
       /**
        * Deselectable group&role.
        */
       public GroupRoleNode groupRole = new GroupRoleNode(); 
       /**
        * List of members in the group&role node.
        */
       public GroupMemberPrivilege[] groupmemberList = new GroupMemberPrivilege[0]; 
       
    }
    /**
     * privilege is a primitive int and reads 0 if never assigned.
     */
    public static class ProjectAndPrivilege {
       /**
        * Project object found.
        */
       public ModelObject project = null; 
       /**
        * Project Privilege on project found.
        */
       public int privilege; 
       
    }
    /**
     * projectPrivilege starts as an empty array.
     */
    public static class ProjectPrivilegeResponse {
       /**
        * Project and Privilege information.
        */
       public ProjectAndPrivilege[] projectPrivilege = new ProjectAndPrivilege[0]; 
       /**
        * Null until the response is filled in.
        */
       public ServiceData serviceData;
    }
    /**
     * startIndex and pageSize are primitive ints that both default to 0, so callers must set
     * pageSize explicitly. quickLoad defaults to false. project starts null.
     */
    public static class ProjectTeamPagedInput {
       /**
        * Input project object needed to get the project team structure.
        */
       public ModelObject project = null; 
       /**
        * Index of the first member returned.
        */
       public int startIndex; 
       /**
        * Size of the page to be returned.
        */
       public int pageSize; 
       /**
        * If true, load without members.
        */
       public boolean quickLoad; 
       
    }
    /**
     * totalMemberCount and endIndex are ints defaulting to 0. structuredGroupMembers is typed
     * GroupRoleNode, so despite its name it holds group and role pairs, not group member objects.
     */
    public static class ProjectTeamPagedResponse {
       /**
        * Total member count in the project team structure.
        */
       public int totalMemberCount; 
       /**
        * Index of the last member returned.
        */
       public int endIndex; 
       /**
        * List of groups in current project structure.
        */
       public GroupNode[] groups = new GroupNode[0]; 
       /**
        * List of group and role pairs in the project structure.
        */
       public GroupRoleNode[] structuredGroupMembers = new GroupRoleNode[0]; 
       /**
        * No initializer, so this is null until set.
        */
       public ServiceData serviceData;
    }
    /**
     * One privilegeStatus applies to every entry in users, groupNode and groupRoleNode of this
     * input. Targets needing different privileges need separate inputs. privilegeStatus defaults
     * to 0.
     */
    public static class SetPrivilegeForUserInput {
       /**
        * Project to be set privileges.
        */
       public ModelObject project = null; 
       /**
        * Group members to set privilege into project.
        */
       public ModelObject[] users = new ModelObject[0]; 
       /**
        * Group to set privilege into project.
        */
       public GroupNode[] groupNode = new GroupNode[0]; 
       /**
        * Group&Role to set privilege into project.
        */
       public GroupRoleNode[] groupRoleNode = new GroupRoleNode[0]; 
       /**
        * Privilege to set into the project.
        */
       public int privilegeStatus; 
       
    }
    /**
     * userGroupRole reuses the 2018-11 UserGroupRoleInfo type and starts as a new empty instance.
     * totalProjectCount and endIndex default to 0, and projects starts as an empty array.
     */
    public static class UserProjectsAndPrivilege {
       /**
        * Input group, role and user to get project and privilege in it.
        */
       public com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserGroupRoleInfo userGroupRole = new com.teamcenter.services.loose.core._2018_11.ProjectLevelSecurity.UserGroupRoleInfo(); 
       /**
        * Total number of projects.
        */
       public int totalProjectCount; 
       /**
        * Index of the last project returned.
        */
       public int endIndex; 
       /**
        * Project list in output response.
        */
       public ProjectAndPrivilege[] projects = new ProjectAndPrivilege[0]; 
       
    }
    public static class UserProjectsAndPrivilegeResponse {
       /**
        * Starts as an empty array, not null.
        */
       public UserProjectsAndPrivilege[] userProjects = new UserProjectsAndPrivilege[0]; 
       /**
        * No initializer, so this is null until the response is filled in.
        */
       public ServiceData serviceData;
    }
}
