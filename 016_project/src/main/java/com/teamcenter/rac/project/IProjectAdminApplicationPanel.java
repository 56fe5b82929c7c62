package com.teamcenter.rac.project;

import com.teamcenter.rac.kernel.TCComponentProject;

/**
 * A panel or view of the project administration application that shows the projects: it is told
 * of the projects created, deleted, modified and copied (see ProjectManager's project change
 * listeners) and of the end of an operation.
 */
public interface IProjectAdminApplicationPanel
{
    void projectCreated(TCComponentProject project);

    void projectDeleted(TCComponentProject project, String projectID);

    void projectModified(TCComponentProject project, String oldID, String updatedProjectID);

    void projectCopied(TCComponentProject fromProject, TCComponentProject newProject);

    void clearOperation();

    void clearProjectsTreeSelection();
}
