/*
 * Picks the implementation of the organization-management contract for a connection. It returns
 * the REST stub when the binding name matches "REST" in any letter case, and otherwise throws
 * IllegalArgumentException naming the binding.
 */
package com.teamcenter.services.internal.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.administration._2011_06.OrganizationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class OrganizationManagementService implements OrganizationManagement
{
    public static OrganizationManagementService getService(Connection connection)
    {
        // Case-insensitive, so "rest" and "Rest" also select the stub.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new OrganizationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
