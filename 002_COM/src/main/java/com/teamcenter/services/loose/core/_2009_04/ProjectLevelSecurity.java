/*
 * Declares loadProjectDataForUser, which takes three ModelObjects and returns a response type that
 * has no fields.
 */
package com.teamcenter.services.loose.core._2009_04;

import com.teamcenter.soa.client.model.ModelObject;

public interface ProjectLevelSecurity
{
    public ProjectLevelSecurity.LoadProjectDataForUserResponse loadProjectDataForUser(ModelObject modelObject, ModelObject modelObject1, ModelObject modelObject2);

    public class LoadProjectDataForUserResponse
    {
    }
}
