/*
 * Returns a REST stub for the connection and declares the abstract deep-copy information lookup
 * over an array of keys, which the concrete stub must implement.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2008_06.DeepCopyRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class DeepCopyRulesService implements com.teamcenter.services.strong.businessmodeler._2008_06.DeepCopyRules
{
    /**
     * Only the REST binding is served.
     */
    public static DeepCopyRulesService getService(Connection connection)
    {
        // The binding name is compared without case; other bindings throw
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DeepCopyRulesRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract DeepCopyRules.DeepCopyInfoResponse getDeepCopyInfo( DeepCopyRules.DeepCopyInfoKey[] infoKeys );
}
