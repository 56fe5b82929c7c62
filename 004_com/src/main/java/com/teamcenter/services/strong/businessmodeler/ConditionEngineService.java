/*
 * Picks the client implementation of condition evaluation from the connection's binding name, and
 * declares that operation as abstract for the concrete subclass to supply.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2008_06.ConditionEngine;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ConditionEngineService implements com.teamcenter.services.strong.businessmodeler._2008_06.ConditionEngine
{
    /**
     * Only the REST binding is served.
     */
    public static ConditionEngineService getService(Connection connection)
    {
        // The name match ignores case, so "REST" and "rest" both pick the stub, and each call
        // builds a new stub. Any other binding throws IllegalArgumentException with the name in
        // its message.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ConditionEngineRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ConditionEngine.EvaluateConditionsResponse evaluateConditions( ConditionEngine.ConditionInput[] conditionElements);
}
