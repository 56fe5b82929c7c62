/*
 * Abstract entry point for the IRM privilege check. getService chooses the REST stub. The class
 * also holds CheckAccessorsPrivileges, the response that wraps the privilege reports.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2006_03.IRM;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class IRMService
{
    public static IRMService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new IRMRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract IRMService.CheckAccessorsPrivileges checkAccessorsPrivileges(ModelObject modelObject, ModelObject[] modelObjects, String[] strings);

    public static class CheckAccessorsPrivileges
    {
        /**
         * Starts as an empty array, not null, so callers can loop over it when no reports are set.
         */
        public IRM.PrivilegeReport[] privilegeReports = new IRM.PrivilegeReport[0];
    }
}
