/*
 * Abstract envelope service. getService accepts only the REST binding, in any letter case, and
 * returns EnvelopeRestBindingStub; any other binding throws IllegalArgumentException naming it.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class EnvelopeService
{
    public static EnvelopeService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new EnvelopeRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes the envelopes as model objects and returns the kernel ServiceData type.
     */
    public abstract ServiceData sendAndDeleteEnvelopes(ModelObject[] modelObjects);
}
