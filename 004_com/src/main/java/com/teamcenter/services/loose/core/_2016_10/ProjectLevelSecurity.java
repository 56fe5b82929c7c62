/*
 * Declares getDefaultProject taking three model objects and returning the project-data response
 * type of another ProjectLevelSecurity interface.
 */
package com.teamcenter.services.loose.core._2016_10;

import com.teamcenter.soa.client.model.ModelObject;

public interface ProjectLevelSecurity
{
    public com.teamcenter.services.loose.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse getDefaultProject(ModelObject modelObject, ModelObject modelObject1, ModelObject modelObject2);
}
