/*
 * Abstract entry point for the user-consent operations. getService returns the REST stub for a
 * REST connection, ignoring letter case, and rejects other bindings with IllegalArgumentException.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2018_11.OrganizationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class OrganizationManagementService
{
    public static OrganizationManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new OrganizationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract OrganizationManagement.UserConsentStatementResponse getUserConsentStatement();

    /**
     * Returns nothing, so a caller learns of failure only through an exception.
     */
    public abstract void recordUserConsent(boolean boolean0);
}
