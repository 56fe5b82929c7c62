/*
 * Abstract front for setting end item effectivity groups. getService returns the REST stub for a
 * REST connection and rejects any other binding.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2009_10.EffectivitiesManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class EffectivitiesManagementService
{
    public static EffectivitiesManagementService getService(Connection connection)
    {
        // The binding is matched ignoring case. Other bindings throw IllegalArgumentException that
        // includes the binding name.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new EffectivitiesManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract void setEndItemEffectivityGroups(EffectivitiesManagement.EffectivityGroupInputInfo[] effectivityGroupInputInfos);
}
