/*
 * Sends the one organization-groups operation over the REST sender and returns the typed response.
 * The constructor fixes the connection and its sender. Each call then pushes a request id,
 * invokes, rethrows a ServiceException reply, empties the client data model unless caching is on,
 * casts the result, and pops the id.
 */
package com.teamcenter.services.internal.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.administration._2011_06.OrganizationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of OrganizationManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class OrganizationManagementRestBindingStub extends OrganizationManagementService
{
    private Sender restSender;
    private Connection localConnection;

    public OrganizationManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public OrganizationManagement.GetOrganizationGroupResponse getOrganizationGroups(OrganizationManagement.GetGroupsForRoleInput[] getGroupsForRoleInputs)
    {
        // Pushed before the try, so every exit from the try, normal or thrown, reaches the
        // matching pop in finally.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Administration-2011-06-OrganizationManagement", "getOrganizationGroups", new Object[] { getGroupsForRoleInputs }, OrganizationManagement.class);
            // Rethrown unchecked with the same message and the original as cause, because this
            // method declares no checked exception.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string "true" keeps cached objects. A value such as "TRUE" fails the
            // case-sensitive equals, so the model is cleared.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Any other result type fails here with a ClassCastException.
            return (OrganizationManagement.GetOrganizationGroupResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
