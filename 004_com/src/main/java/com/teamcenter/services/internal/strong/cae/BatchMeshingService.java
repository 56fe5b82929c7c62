/*
 * Abstract base for the batch meshing interface; its static getService picks a binding stub from
 * the connection.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.services.internal.strong.cae._2011_06.BatchMeshing;
import com.teamcenter.soa.client.Connection;

public abstract class BatchMeshingService implements BatchMeshing
{

    public BatchMeshingService()
    {
    }

    public static BatchMeshingService getService(Connection localConnection)
    {
        // The binding is compared ignoring case, so REST or rest both give the stub; any other,
        // such as SOAP, throws IllegalArgumentException with the message The SOAP binding is not
        // supported.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
            return new BatchMeshingRestBindingStub(localConnection);
        else
            throw new IllegalArgumentException((new StringBuilder()).append("The ").append(localConnection.getBinding()).append(" binding is not supported.").toString());
    }
}
