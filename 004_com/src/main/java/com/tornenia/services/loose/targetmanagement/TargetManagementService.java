/*
 * Abstract client facade for target management in the loose package. getService returns a REST
 * stub for a REST connection and throws for any other binding. Its single operation creates target
 * elements from an array of inputs.
 */
package com.tornenia.services.loose.targetmanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.tornenia.services.loose.targetmanagement._2016_05.TargetManagement;

public abstract class TargetManagementService implements com.tornenia.services.loose.targetmanagement._2016_05.TargetManagement
{
    /**
     * Only the REST binding is served.
     */
    public static TargetManagementService getService(Connection connection)
    {
        // The binding check ignores case. A null binding throws NullPointerException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new TargetManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData createTargetElements(TargetManagement.TargetElementCreateInput[] createInputs);
}
