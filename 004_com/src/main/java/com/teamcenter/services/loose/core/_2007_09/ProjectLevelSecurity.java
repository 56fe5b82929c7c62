/*
 * Declares one operation that assigns or removes objects and returns ServiceData; the seven nested
 * types declare no fields, and several share names with types in other ProjectLevelSecurity
 * interfaces.
 */
package com.teamcenter.services.loose.core._2007_09;

import com.teamcenter.soa.client.model.ServiceData;

public interface ProjectLevelSecurity
{
    public ServiceData assignOrRemoveObjects(ProjectLevelSecurity.AssignedOrRemovedObjects[] assignedOrRemovedObjectss);

    public class AssignedOrRemovedObjects
    {
    }

    public class CopyProjectsInfo
    {
    }

    public class ModifyProjectsInfo
    {
    }

    public class ProjectClientId
    {
    }

    public class ProjectInformation
    {
    }

    public class ProjectsInput
    {
    }

    public class UserProjectsInfoInput
    {
    }
}
