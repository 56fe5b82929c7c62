/*
 * Abstract entry point for the authorization check. getService returns an
 * AuthorizationRestBindingStub for a REST connection and throws IllegalArgumentException naming
 * any other binding.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2007_06.Authorization;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class AuthorizationService
{
    public static AuthorizationService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new AuthorizationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * The three model objects and the name-info array are sent in this order. The response holds
     * one output per rule asked.
     */
    public abstract Authorization.CheckAuthorizationAccessResponse checkAuthorizationAccess(ModelObject modelObject, ModelObject modelObject1, ModelObject modelObject2, Authorization.NameInfo[] nameInfos);
}
