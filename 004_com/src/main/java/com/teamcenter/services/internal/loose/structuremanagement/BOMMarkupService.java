/*
 * Abstract front for BOM markup creation. getService returns the REST stub for a REST connection
 * and rejects every other binding, and CreateBOMMarkup carries the call's service data back.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

public abstract class BOMMarkupService
{
    public static BOMMarkupService getService(Connection connection)
    {
        // The binding is matched ignoring case. Any other binding throws IllegalArgumentException
        // naming it, so no null is ever returned.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new BOMMarkupRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract BOMMarkupService.CreateBOMMarkup createBOMMarkup(BOMMarkup.CreateBOMMarkupParam[] createBOMMarkupParams);

    public static class CreateBOMMarkup
    {
        public ServiceData serviceData;
    }
}
