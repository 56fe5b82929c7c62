/*
 * Abstract front for net occurrence effectivity lookups. getService returns the REST stub for a
 * REST connection and throws for any other binding.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2016_10.Effectivity;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class EffectivityService
{
    public static EffectivityService getService(Connection connection)
    {
        // Matched ignoring case. Any other binding throws IllegalArgumentException naming it,
        // never returning null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new EffectivityRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Effectivity.NetEffectivityResponse getUnitNetOccurrenceEffectivity(ModelObject[] modelObjects);
}
