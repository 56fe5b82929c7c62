/*
 * Declares project operations: assigning and removing objects, copying, creating and modifying
 * projects, and finding projects for assignment. Copy, create and modify all return the _2012_09
 * ProjectOpsResponse, and the assign-or-remove call returns ServiceData.
 */
package com.teamcenter.services.loose.core._2017_05;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.soa.client.model.ServiceData;
import java.util.Map;

public interface ProjectLevelSecurity
{
    public ServiceData assignOrRemoveObjectsFromProjects(ProjectLevelSecurity.ProjectAssignOrRemoveInput[] projectAssignOrRemoveInputs);

    public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects2(ProjectLevelSecurity.CopyProjectsInfo2[] copyProjectsInfo2s);

    public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects2(ProjectLevelSecurity.ProjectInformation2[] projectInformation2s);

    public ProjectLevelSecurity.ProjectsOutputResponse getProjectsForAssignOrRemove(ProjectLevelSecurity.ProjectsInput[] projectsInputs);

    public com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects2(ProjectLevelSecurity.ModifyProjectsInfo2[] modifyProjectsInfo2s);

    public class CopyProjectsInfo2
    {
    }

    public class ModifyProjectsInfo2
    {
        public String clientId = "";
        public ProjectLevelSecurity.ProjectInformation2 projectInfo;
        /**
         * Typed Object and null by default, so any value compiles here.
         */
        public Object sourceProject;
    }

    /**
     * The four arrays start empty, so an array left unset means nothing to assign or remove on
     * that side. contextInfo stays null until set, and processAsynchronously defaults to false.
     */
    public class ProjectAssignOrRemoveInput
    {
        public ProjectLevelSecurity.PropagationConfigurationContext contextInfo;
        public TCComponent[] objectsForAssignment = new TCComponent[0];
        public TCComponent[] objectsToRemoveFromProjects = new TCComponent[0];
        public boolean processAsynchronously;
        public TCComponentProject[] projectsForRemoval = new TCComponentProject[0];
        public TCComponentProject[] projectsToAssign = new TCComponentProject[0];
    }

    public class ProjectInformation2
    {
        /**
         * propertyMap has no initializer, so unlike most maps in these structures it is null until
         * assigned.
         */
        public Map<String, String[]> propertyMap;
    }

    public class ProjectsInput
    {
    }

    public class ProjectsOutputResponse
    {
    }

    public class PropagationConfigurationContext
    {
        /**
         * Both ints default to 0 until set.
         */
        public int depth;
        public int typeOption;
    }
}
