/*
 * Declares one lookup of user project information from an array of inputs; both nested types
 * declare no fields.
 */
package com.teamcenter.services.loose.core._2009_10;

public interface ProjectLevelSecurity
{
    public ProjectLevelSecurity.UserProjectsInfoResponse getUserProjects(ProjectLevelSecurity.UserProjectsInfoInput[] userProjectsInfoInputs);

    public class UserProjectsInfoInput
    {
    }

    public class UserProjectsInfoResponse
    {
    }
}
