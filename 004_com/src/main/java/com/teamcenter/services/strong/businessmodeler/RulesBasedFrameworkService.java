/*
 * Maps a connection to its REST stub and declares one abstract rule execution that the concrete
 * stub created here must implement.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2007_06.RulesBasedFramework;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class RulesBasedFrameworkService implements com.teamcenter.services.strong.businessmodeler._2007_06.RulesBasedFramework
{
    /**
     * Only the REST binding is served.
     */
    public static RulesBasedFrameworkService getService(Connection connection)
    {
        // Case is ignored, each call returns a new stub, and any other binding name throws
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new RulesBasedFrameworkRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes the BOM line as a UID string rather than a BOMLine object, together with an array of
     * name-value pairs.
     */
    public abstract RulesBasedFramework.ExecuteRbfRulesResponse executeRbfRules( String bomlineUID, RulesBasedFramework.RbfNameValue[] nameValues );
}
